/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public final class BString extends BSimple
{
  public static final BString DEFAULT = new BString("");
  private final String v;

  private BString(String v) { this.v = v; }

  public static BString make(String v) { return new BString(v); }
  public String getString() { return v; }
  public boolean equals(Object o) { return o instanceof BString && java.util.Objects.equals(((BString)o).v, v); }
  public int hashCode() { return java.util.Objects.hashCode(v); }
  public String toString() { return String.valueOf(v); }
}
