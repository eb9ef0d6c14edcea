/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public class Topic extends Slot
{
  Topic(int flags, BFacets facets) { super(flags, facets); }

  public boolean isTopic() { return true; }
}
