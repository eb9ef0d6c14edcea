/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The instances of a frozen enum type by ordinal and tag. */
public final class BEnumRange extends BSimple
{
  private static final Map<Type, BEnumRange> ranges = new ConcurrentHashMap<>();
  private final Type type;
  private final Map<Integer, BEnum> byOrdinal = new LinkedHashMap<>();
  private final Map<Integer, String> tags = new LinkedHashMap<>();

  private BEnumRange(Type type)
  {
    this.type = type;
    for (Field f : type.cls.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || f.getType() != type.cls) continue;
      try
      {
        f.setAccessible(true);
        BEnum e = (BEnum)f.get(null);
        if (e == null || byOrdinal.containsKey(e.getOrdinal()) || f.getName().equals("DEFAULT")) continue;
        byOrdinal.put(e.getOrdinal(), e);
        tags.put(e.getOrdinal(), f.getName());
      }
      catch (IllegalAccessException ex) { throw new IllegalStateException(ex); }
    }
  }

  public static BEnumRange make(Type type) { return ranges.computeIfAbsent(type, BEnumRange::new); }

  public BEnum get(int ordinal) { return get(ordinal, false); }

  public BEnum get(int ordinal, boolean dynamic)
  {
    BEnum e = byOrdinal.get(ordinal);
    if (e == null && !dynamic) throw new IllegalArgumentException("Invalid ordinal " + ordinal + " for " + type);
    return e;
  }

  public BEnum get(String tag)
  {
    for (Map.Entry<Integer, String> e : tags.entrySet()) if (e.getValue().equals(tag)) return byOrdinal.get(e.getKey());
    throw new IllegalArgumentException("Invalid tag " + tag + " for " + type);
  }

  public int[] getOrdinals() { return byOrdinal.keySet().stream().mapToInt(Integer::intValue).toArray(); }
  public boolean isOrdinal(int ordinal) { return byOrdinal.containsKey(ordinal); }
  public String getTag(int ordinal) { return tags.getOrDefault(ordinal, String.valueOf(ordinal)); }
  /**
   * The context is ignored here and the raw tag comes back, whereas Niagara looks the display text
   * up in the module lexicon.
   */
  public String getDisplayTag(int ordinal, Context cx) { return getTag(ordinal); }
  public String toString() { return type + tags.values().toString(); }
}
