/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public final class BBoolean extends BSimple
{
  public static final BBoolean DEFAULT = new BBoolean(false);
  private final boolean v;

  private BBoolean(boolean v) { this.v = v; }

  public static BBoolean make(boolean v) { return new BBoolean(v); }
  public boolean getBoolean() { return v; }
  public boolean equals(Object o) { return o instanceof BBoolean && java.util.Objects.equals(((BBoolean)o).v, v); }
  public int hashCode() { return java.util.Objects.hashCode(v); }
  public String toString() { return String.valueOf(v); }
}
