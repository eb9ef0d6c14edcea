/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A value with slots: each instance holds its own property values and flags. */
public abstract class BComplex extends BValue
{
  BComplex parent;
  Property propInParent;
  private Map<Slot, BValue> vals;
  private final Map<Slot, Integer> flags = new ConcurrentHashMap<>();
  final Map<String, Property> dyn = new LinkedHashMap<>();

  /** Fills the frozen properties with their defaults, complex ones copied for this instance. */
  final synchronized Map<Slot, BValue> vals()
  {
    if (vals == null)
    {
      vals = new ConcurrentHashMap<>();
      for (Slot s : getType().getSlots())
        if (s.isProperty())
        {
          BValue v = ((Property)s).def;
          if (v instanceof BComplex) v = v.newCopy();
          if (v != null) { vals.put(s, v); adopt(s.asProperty(), v); }
        }
    }
    return vals;
  }

  final void adopt(Property p, BValue v)
  {
    if (v instanceof BComplex) { ((BComplex)v).parent = this; ((BComplex)v).propInParent = p; }
  }

  public BComplex getParent() { return parent; }
  public Property getPropertyInParent() { return propInParent; }
  public String getName() { return propInParent == null ? null : propInParent.name; }

  public Slot getSlot(String name)
  {
    Slot s = getType().getSlot(name);
    if (s != null) return s;
    synchronized (dyn) { return dyn.get(name); }
  }

  public Slot[] getSlotsArray()
  {
    List<Slot> list = new ArrayList<>(List.of(getType().getSlots()));
    synchronized (dyn) { list.addAll(dyn.values()); }
    return list.toArray(new Slot[0]);
  }

  public Property[] getPropertiesArray()
  {
    List<Property> list = new ArrayList<>();
    for (Slot s : getSlotsArray()) if (s.isProperty()) list.add((Property)s);
    return list.toArray(new Property[0]);
  }

  public Property[] getDynamicPropertiesArray()
  {
    synchronized (dyn) { return dyn.values().toArray(new Property[0]); }
  }

  public int getFlags(Slot s) { return flags.getOrDefault(s, s.flags); }
  public void setFlags(Slot s, int f) { setFlags(s, f, null); }
  /**
   * The context is ignored and nothing is notified, so only getFlags sees the change; in Niagara a
   * change of a component's slot flags is also reported as a flags-changed event.
   */
  public void setFlags(Slot s, int f, Context cx) { flags.put(s, f); }
  private final Map<Slot, BFacets> slotFacets = new ConcurrentHashMap<>();
  public BFacets getSlotFacets(Slot s) { return slotFacets.getOrDefault(s, s.facets); }
  public void setFacets(Slot s, BFacets f) { slotFacets.put(s, f); }

  public BValue get(Property p) { return vals().get(p); }
  public BValue get(String name) { Slot s = getSlot(name); return s != null && s.isProperty() ? get((Property)s) : null; }

  public int getInt(Property p) { return ((BInteger)get(p)).getInt(); }
  public long getLong(Property p) { return ((BLong)get(p)).getLong(); }
  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public double getDouble(Property p) { return ((BDouble)get(p)).getDouble(); }
  public String getString(Property p) { return ((BString)get(p)).getString(); }

  public void set(Property p, BValue v) { set(p, v, null); }
  public void set(String name, BValue v) { set((Property)getSlot(name), v, null); }

  /** Stores the value, then tells the owner through changed(prop, cx); an equal simple value changes nothing. */
  public void set(Property p, BValue v, Context cx)
  {
    if (v instanceof BSimple && v.equals(get(p))) return;
    BValue old = vals().put(p, v);
    adopt(p, v);
    valueChanged(p, old, v, cx);
  }

  void valueChanged(Property p, BValue old, BValue v, Context cx)
  {
    changed(p, cx);
    if (parent != null && !(this instanceof BComponent)) parent.valueChanged(propInParent, this, this, cx);
  }

  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  /** Called after a property of this instance was set. */
  public void changed(Property p, Context cx) {}

  /** A deep copy: a new instance with copies of every property value. */
  public BValue newCopy()
  {
    BComplex c = (BComplex)getType().getInstance();
    for (Slot s : getType().getSlots())
      if (s.isProperty())
      {
        BValue v = get((Property)s);
        c.vals().put(s, v == null ? null : v.newCopy());
        c.adopt((Property)s, c.vals().get(s));
      }
    flags.forEach(c.flags::put);
    if (c instanceof BComponent)
      for (Property p : getDynamicPropertiesArray())
        ((BComponent)c).add(p.name, get(p).newCopy(), getFlags(p), p.facets, null);
    return c;
  }

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(flags, def, facets); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return newProperty(flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return newProperty(flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, long def, BFacets facets) { return newProperty(flags, BLong.make(def), facets); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return newProperty(flags, BDouble.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return newProperty(flags, BString.make(def), facets); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets); }
  protected static Action newAction(int flags, BValue param, BFacets facets) { return new Action(flags, param, facets); }
  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets); }
}
