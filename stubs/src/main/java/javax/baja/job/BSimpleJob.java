/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.job;

public abstract class BSimpleJob extends BJob
{
}
