/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public class Action extends Slot
{
  final BValue param;

  Action(int flags, BValue param, BFacets facets) { super(flags, facets); this.param = param; }

  public boolean isAction() { return true; }
  public BValue getParameterDefault() { return param; }
}
