/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public final class BInteger extends BSimple
{
  public static final BInteger DEFAULT = new BInteger(0);
  private final int v;

  private BInteger(int v) { this.v = v; }

  public static BInteger make(int v) { return new BInteger(v); }
  public int getInt() { return v; }
  public int intValue() { return v; }
  public boolean equals(Object o) { return o instanceof BInteger && java.util.Objects.equals(((BInteger)o).v, v); }
  public int hashCode() { return java.util.Objects.hashCode(v); }
  public String toString() { return String.valueOf(v); }
}
