/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** A type: module, name and the frozen slots that the class's static fields declare. */
public final class Type
{
  final Class<?> cls;
  final String module;
  final String name;
  private volatile Slot[] slots;

  Type(Class<?> cls, String module, String name) { this.cls = cls; this.module = module; this.name = name; }

  public String getModuleName() { return module; }
  public String getTypeName() { return name; }
  public Class<?> getTypeClass() { return cls; }
  public String toString() { return module + ":" + name; }
  public javax.baja.registry.TypeInfo getTypeInfo() { return new javax.baja.registry.TypeInfo(this); }
  public boolean is(Type t) { return t.cls.isAssignableFrom(cls); }

  /** The name split at each lower-to-upper case step: MpxSensorVoltagePoint gives Mpx Sensor Voltage Point. */
  public String getTypeDisplayName(Context cx) { return name.replaceAll("([a-z0-9])([A-Z])", "$1 $2"); }

  public BObject getInstance()
  {
    try
    {
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (Exception e) { throw new IllegalStateException("Cannot create " + this, e); }
  }

  /** Superclass slots first, then this class's static Property, Action and Topic fields in declaration order. */
  public Slot[] getSlots()
  {
    if (slots == null)
    {
      synchronized (this)
      {
        if (slots != null) return slots;
        List<Slot> list = new ArrayList<>();
        if (cls.getSuperclass() != null && BObject.class.isAssignableFrom(cls.getSuperclass()))
          for (Slot s : Sys.loadType(cls.getSuperclass()).getSlots()) list.add(s);
        for (Field f : cls.getDeclaredFields())
        {
          if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
          try
          {
            f.setAccessible(true);
            Slot s = (Slot)f.get(null);
            if (s == null || list.contains(s)) continue;
            if (s.name == null) s.name = f.getName();
            list.removeIf(o -> o.name.equals(s.name));
            list.add(s);
          }
          catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
        slots = list.toArray(new Slot[0]);
      }
    }
    return slots;
  }

  Slot getSlot(String n)
  {
    for (Slot s : getSlots()) if (s.name.equals(n)) return s;
    return null;
  }
}
