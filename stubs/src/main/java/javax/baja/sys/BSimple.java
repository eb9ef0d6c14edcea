/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

/** Immutable value. */
public abstract class BSimple extends BValue
{
}
