/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

/** An ordinal with an optional range. */
public final class BDynamicEnum extends BEnum
{
  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, null);
  private final int ordinal;
  private final BEnumRange range;

  private BDynamicEnum(int ordinal, BEnumRange range) { this.ordinal = ordinal; this.range = range; }

  public static BDynamicEnum make(int ordinal) { return new BDynamicEnum(ordinal, null); }
  public static BDynamicEnum make(int ordinal, BEnumRange range) { return new BDynamicEnum(ordinal, range); }
  public int getOrdinal() { return ordinal; }
  public BEnumRange getRange() { return range; }
  public String getTag() { return range != null && range.isOrdinal(ordinal) ? range.getTag(ordinal) : String.valueOf(ordinal); }
  public boolean equals(Object o) { return o instanceof BEnum && ((BEnum)o).getOrdinal() == ordinal; }
  public int hashCode() { return ordinal; }
}
