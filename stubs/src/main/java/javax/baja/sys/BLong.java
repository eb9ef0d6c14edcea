/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public final class BLong extends BSimple
{
  public static final BLong DEFAULT = new BLong(0L);
  private final long v;

  private BLong(long v) { this.v = v; }

  public static BLong make(long v) { return new BLong(v); }
  public long getLong() { return v; }
  public boolean equals(Object o) { return o instanceof BLong && java.util.Objects.equals(((BLong)o).v, v); }
  public int hashCode() { return java.util.Objects.hashCode(v); }
  public String toString() { return String.valueOf(v); }
}
