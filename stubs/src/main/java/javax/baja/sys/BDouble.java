/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public final class BDouble extends BSimple
{
  public static final BDouble DEFAULT = new BDouble(0.0);
  private final double v;

  private BDouble(double v) { this.v = v; }

  public static BDouble make(double v) { return new BDouble(v); }
  public double getDouble() { return v; }
  public boolean equals(Object o) { return o instanceof BDouble && java.util.Objects.equals(((BDouble)o).v, v); }
  public int hashCode() { return java.util.Objects.hashCode(v); }
  public String toString() { return String.valueOf(v); }
}
