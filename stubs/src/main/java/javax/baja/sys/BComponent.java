/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;

/** A component of the station tree: dynamic children and links, actions, topics, start and stop. */
public class BComponent extends BComplex
{
  public static final Type TYPE = Sys.loadType(BComponent.class);
  public Type getType() { return Sys.loadType(getClass()); }

  private volatile boolean running;
  /** Active links whose source is this component. */
  final List<BLink> outLinks = new CopyOnWriteArrayList<>();

  public boolean isComponent() { return true; }
  public boolean isRunning() { return running; }

  public void started() throws Exception {}
  public void stopped() throws Exception {}
  public void added(Property p, Context cx) {}
  public void removed(Property p, BValue old, Context cx) {}
  /** Asked before a child is removed; a throw refuses the removal. */
  public void checkRemove(Property p, Context cx) {}
  public boolean isParentLegal(BComponent parent) { return true; }

  /** Starts this component, then its descendants, then its links. */
  public void start()
  {
    if (running) return;
    running = true;
    try { started(); }
    catch (Exception e) { e.printStackTrace(); }
    for (BComponent c : getChildComponents()) c.start();
    for (BLink l : getLinks()) l.activate();
  }

  public void stop()
  {
    if (!running) return;
    running = false;
    for (BLink l : getLinks()) l.deactivate();
    for (BComponent c : getChildComponents()) c.stop();
    try { stopped(); }
    catch (Exception e) { e.printStackTrace(); }
  }

  void valueChanged(Property p, BValue old, BValue v, Context cx)
  {
    if (old instanceof BComponent && old != v) ((BComponent)old).stop();
    if (running && v instanceof BComponent) ((BComponent)v).start();
    super.valueChanged(p, old, v, cx);
    for (BLink l : outLinks) if (l.getSourceSlotName().equals(p.name)) l.propagate(v);
  }

  public Property add(String name, BValue v) { return add(name, v, 0, null, null); }
  public Property add(String name, BValue v, int flags) { return add(name, v, flags, null, null); }

  /** Adds a dynamic child; a taken name or an illegal parent throws. */
  public Property add(String name, BValue v, int flags, BFacets facets, Context cx)
  {
    vals();
    if (v instanceof BComponent && !((BComponent)v).isParentLegal(this))
      throw new IllegalArgumentException("Illegal parent " + getType() + " for " + v.getType());
    Property p = new Property(flags, v, facets);
    p.dynamic = true;
    synchronized (dyn)
    {
      if (name == null)
        for (int i = 1; getSlot(name = v.getType().getTypeName() + i) != null; i++) {}
      if (getSlot(name) != null) throw new IllegalArgumentException("Duplicate name: " + name);
      p.name = name;
      dyn.put(name, p);
    }
    vals().put(p, v);
    adopt(p, v);
    added(p, cx);
    if (running)
    {
      if (v instanceof BComponent) ((BComponent)v).start();
      if (v instanceof BLink) ((BLink)v).activate();
    }
    return p;
  }

  public void remove(String name) { remove((Property)getSlot(name), null); }
  public void remove(Property p) { remove(p, null); }
  public void remove(BComplex child) { remove(child.propInParent, null); }

  public void remove(Property p, Context cx)
  {
    if (p == null || !p.dynamic) throw new IllegalArgumentException("Not a dynamic slot: " + p);
    checkRemove(p, cx);
    BValue old = get(p);
    if (old instanceof BComponent) ((BComponent)old).stop();
    if (old instanceof BLink) ((BLink)old).deactivate();
    synchronized (dyn) { dyn.remove(p.name); }
    vals().remove(p);
    if (old instanceof BComplex) ((BComplex)old).parent = null;
    removed(p, old, cx);
  }

  /** Every component-valued property, frozen and dynamic. */
  public BComponent[] getChildComponents()
  {
    List<BComponent> list = new ArrayList<>();
    for (Property p : getPropertiesArray()) if (get(p) instanceof BComponent) list.add((BComponent)get(p));
    return list.toArray(new BComponent[0]);
  }

  public BLink[] getLinks()
  {
    List<BLink> list = new ArrayList<>();
    for (Property p : getDynamicPropertiesArray()) if (get(p) instanceof BLink) list.add((BLink)get(p));
    return list.toArray(new BLink[0]);
  }

  /** Calls the public method do + the capitalised action name, with the argument when it takes one. */
  public BValue invoke(Action a, BValue arg, Context cx)
  {
    if (arg == null && a.param != null) arg = a.param.newCopy();
    String n = "do" + Character.toUpperCase(a.name.charAt(0)) + a.name.substring(1);
    Method m = null;
    for (Method c : getClass().getMethods())
      if (c.getName().equals(n) && c.getParameterCount() <= 1 && (m == null || (c.getParameterCount() == 1) == (arg != null))) m = c;
    if (m == null) throw new IllegalStateException("No method " + n + " on " + getType());
    try
    {
      Object r = m.getParameterCount() == 1 ? m.invoke(this, arg) : m.invoke(this);
      return r instanceof BValue ? (BValue)r : null;
    }
    catch (InvocationTargetException e)
    {
      if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
      throw new IllegalStateException(e.getCause().toString(), e.getCause());
    }
    catch (IllegalAccessException e) { throw new IllegalStateException(e); }
  }

  /** Hands the event to the links whose source is this topic. */
  public void fire(Topic t, BValue event, Context cx)
  {
    for (BLink l : outLinks) if (l.getSourceSlotName().equals(t.name)) l.propagate(event);
  }

  public BLink linkTo(BComponent source, Slot sourceSlot, Slot targetSlot) { return linkTo(null, source, sourceSlot, targetSlot); }

  public BLink linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    source.getType().getSlots();
    getType().getSlots();
    BLink link = new BLink(source, sourceSlot.name, targetSlot.name);
    add(name, link);
    return link;
  }

  public BOrd getSlotPathOrd()
  {
    StringBuilder sb = new StringBuilder();
    for (BComplex c = this; c.parent != null; c = c.parent) sb.insert(0, "/" + c.propInParent.name);
    return BOrd.make("slot:" + (sb.length() == 0 ? "/" : sb.toString()));
  }

  /**
   * Unlike Niagara, whose nav ords begin with the local:| host part, this stub gives only
   * station:| followed by the slot path, so a component at /Drivers/Net yields
   * station:|slot:/Drivers/Net.
   */
  public BOrd getNavOrd() { return BOrd.make("station:|" + getSlotPathOrd()); }

  /** The agents registered on this type in the type registries. */
  public AgentList getAgents(Context cx)
  {
    AgentList list = new AgentList();
    for (String spec : Sys.getAgentsOn(getType())) list.add(spec);
    return list;
  }

  /**
   * This stub always returns an icon with an empty ord, whereas Niagara gives the icon belonging
   * to the component's type.
   */
  public BIcon getIcon() { return BIcon.make(""); }
  public String toString() { return getType() + " " + getSlotPathOrd(); }
}
