/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.baja.units.BUnit;

/** Immutable key to value map. */
public final class BFacets extends BSimple
{
  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;
  private final Map<String, BObject> map;

  private BFacets(Map<String, BObject> map) { this.map = map; }

  public static BFacets make(String key, BObject value)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    m.put(key, value);
    return new BFacets(m);
  }

  public static BFacets make(String key, int value) { return make(key, BInteger.make(value)); }
  public static BFacets make(String key, String value) { return make(key, BString.make(value)); }
  public static BFacets make(String key, boolean value) { return make(key, BBoolean.make(value)); }
  public static BFacets make(String key, double value) { return make(key, BDouble.make(value)); }

  public static BFacets make(BFacets f) { return f == null ? NULL : f; }

  /** The keys of both; where both hold a key, b wins. */
  public static BFacets make(BFacets a, BFacets b)
  {
    Map<String, BObject> m = new LinkedHashMap<>(a == null ? Map.of() : a.map);
    if (b != null) m.putAll(b.map);
    return new BFacets(m);
  }

  public static BFacets makeNumeric(BUnit units, int precision) { return make(make("units", units), make("precision", precision)); }

  public static BFacets makeNumeric(BUnit units, int precision, double min, double max)
  {
    return make(makeNumeric(units, precision), make(make("min", min), make("max", max)));
  }

  public static BFacets makeInt(BUnit units) { return make("units", units); }
  public static BFacets makeInt(BUnit units, int min, int max) { return make(makeInt(units), make(make("min", min), make("max", max))); }
  public static BFacets makeBoolean(String trueText, String falseText) { return make(make("trueText", trueText), make("falseText", falseText)); }
  public static BFacets makeEnum(BEnumRange range) { return make("range", range); }

  public BObject get(String key) { return map.get(key); }
  public String[] list() { return map.keySet().toArray(new String[0]); }

  public int geti(String key, int def)
  {
    BObject v = map.get(key);
    if (v instanceof BInteger) return ((BInteger)v).getInt();
    if (v instanceof BDouble) return (int)((BDouble)v).getDouble();
    return def;
  }

  /** The value as text. */
  public String gets(String key, String def)
  {
    BObject v = map.get(key);
    return v == null ? def : v.toString();
  }

  public boolean equals(Object o) { return o instanceof BFacets && ((BFacets)o).map.equals(map); }
  public int hashCode() { return map.hashCode(); }
  public String toString() { return map.toString(); }
}
