/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public abstract class BValue extends BObject
{
  public BValue newCopy() { return this; }
}
