/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A set of flags, named through its type's Support table. */
public abstract class BBitString extends BSimple
{
  private static final Map<BBitString, BBitString> interned = new ConcurrentHashMap<>();

  public abstract boolean getBit(int ordinal);
  public abstract int[] getOrdinals();
  public abstract String getTag(int ordinal);
  public abstract BBitString getInstance(int[] ordinals);

  /** The one shared instance equal to this one. */
  public BBitString intern()
  {
    BBitString prev = interned.putIfAbsent(this, this);
    return prev != null ? prev : this;
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (int o : getOrdinals()) if (getBit(o)) sb.append(sb.length() == 0 ? "" : ",").append(getTag(o));
    return "{" + sb + "}";
  }

  /** The ordinals and tags of a bit string type. */
  public static class Support
  {
    private final Map<Integer, String> tags = new LinkedHashMap<>();

    public Support(BBitString instance) {}

    public void add(int ordinal, String tag) { tags.put(ordinal, tag); }
    public int[] getOrdinals() { return tags.keySet().stream().mapToInt(Integer::intValue).toArray(); }
    public boolean isOrdinal(int ordinal) { return tags.containsKey(ordinal); }
    public String getTag(int ordinal) { return tags.get(ordinal); }
    public String getDisplayTag(int ordinal, Context cx) { return tags.get(ordinal); }
    public boolean isTag(String tag) { return tags.containsValue(tag); }

    public int tagToOrdinal(String tag)
    {
      for (Map.Entry<Integer, String> e : tags.entrySet()) if (e.getValue().equals(tag)) return e.getKey();
      throw new IllegalArgumentException("Invalid tag " + tag);
    }
  }
}
