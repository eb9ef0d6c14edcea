/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public abstract class Slot
{
  String name;
  final int flags;
  final BFacets facets;
  boolean dynamic;

  Slot(int flags, BFacets facets) { this.flags = flags; this.facets = facets == null ? BFacets.NULL : facets; }

  public String getName() { return name; }
  public BFacets getFacets() { return facets; }
  public boolean isProperty() { return false; }
  public boolean isAction() { return false; }
  public boolean isTopic() { return false; }
  public boolean isFrozen() { return !dynamic; }
  public Property asProperty() { return (Property)this; }
  public String toString() { return name; }
}
