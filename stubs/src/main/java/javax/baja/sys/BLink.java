/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

import javax.baja.naming.BOrd;

/**
 * A link, added on its target. Property to property copies on start and on every change; property
 * to action invokes with the new value on every change; topic to action invokes with the event.
 */
public class BLink extends BStruct
{
  public static final Property sourceOrd = newProperty(0, BOrd.make(""), null);
  public static final Property sourceSlotName = newProperty(0, "", null);
  public static final Property targetSlotName = newProperty(0, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Type TYPE = Sys.loadType(BLink.class);
  public Type getType() { return TYPE; }

  /** The source of a link made by linkTo, held directly. */
  private BComponent source;
  private BComponent active;

  public BLink() {}

  public BLink(BOrd sourceOrd, String sourceSlot, String targetSlot, boolean enabled)
  {
    set(BLink.sourceOrd, sourceOrd);
    setString(sourceSlotName, sourceSlot, null);
    setString(targetSlotName, targetSlot, null);
    setBoolean(BLink.enabled, enabled, null);
  }

  BLink(BComponent source, String sourceSlot, String targetSlot)
  {
    this(source.getNavOrd(), sourceSlot, targetSlot, true);
    this.source = source;
  }

  public BOrd getSourceOrd() { return (BOrd)get(sourceOrd); }
  public String getSourceSlotName() { return getString(sourceSlotName); }
  public String getTargetSlotName() { return getString(targetSlotName); }
  public boolean getEnabled() { return getBoolean(enabled); }

  void activate()
  {
    if (!getEnabled() || active != null) return;
    BComponent src = source;
    if (src == null)
    {
      BObject o = getSourceOrd().get();
      if (!(o instanceof BComponent)) { System.out.println("link source not found: " + getSourceOrd()); return; }
      src = (BComponent)o;
    }
    active = src;
    src.outLinks.add(this);
    Slot s = src.getSlot(getSourceSlotName());
    if (s != null && s.isProperty() && getTarget().getSlot(getTargetSlotName()) instanceof Property)
      propagate(src.get((Property)s));
  }

  void deactivate()
  {
    if (active != null) active.outLinks.remove(this);
    active = null;
  }

  private BComponent getTarget() { return (BComponent)getParent(); }

  void propagate(BValue v)
  {
    BComponent target = getTarget();
    if (target == null) return;
    Slot t = target.getSlot(getTargetSlotName());
    if (t instanceof Property) target.set((Property)t, v == null ? null : v.newCopy(), null);
    else if (t instanceof Action) target.invoke((Action)t, v, null);
  }
}
