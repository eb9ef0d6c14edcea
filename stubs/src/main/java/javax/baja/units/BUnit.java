/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.units;

import javax.baja.sys.BSimple;

/** A unit by name. */
public final class BUnit extends BSimple
{
  public static final BUnit NULL = new BUnit("null");
  private final String name;

  private BUnit(String name) { this.name = name; }

  public static BUnit getUnit(String name) { return new BUnit(name); }
  public boolean equals(Object o) { return o instanceof BUnit && ((BUnit)o).name.equals(name); }
  public int hashCode() { return name.hashCode(); }
  public String toString() { return name; }
}
