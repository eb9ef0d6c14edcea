/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public class Property extends Slot
{
  final BValue def;

  Property(int flags, BValue def, BFacets facets) { super(flags, facets); this.def = def; }

  public boolean isProperty() { return true; }
}
