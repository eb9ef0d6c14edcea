/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

/**
 * A point with facets and an out value. For the writable points, out is the highest-priority
 * non-null input of in1..in16, else the fallback; an input at in1 or in8 marks out {overridden}.
 */
public abstract class BControlPoint extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.NULL, null);

  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }
  public BStatusValue getStatusValue() { return (BStatusValue)get("out"); }
  public BStatus getStatus() { return getStatusValue().getStatus(); }

  public void changed(Property p, Context cx)
  {
    if (getSlot("fallback") != null && (p.getName().equals("fallback") || p.getName().matches("in\\d+"))) recompute();
  }

  private void recompute()
  {
    BStatusValue src = null;
    int level = 1;
    for (; level <= 16 && src == null; level++)
    {
      BStatusValue v = (BStatusValue)get("in" + level);
      if (v != null && !v.getStatus().isNull()) src = v;
    }
    boolean overridden = src != null && (level - 1 == 1 || level - 1 == 8);
    if (src == null) src = (BStatusValue)get("fallback");
    BStatusValue out = (BStatusValue)src.newCopy();
    if (overridden) out.setStatus(BStatus.make(out.getStatus().getBits() | BStatus.OVERRIDDEN));
    BStatusValue cur = getStatusValue();
    if (cur != null && cur.getStatus().equals(out.getStatus()) && cur.valueToString().equals(out.valueToString())) return;
    set((Property)getSlot("out"), out, null);
  }
}
