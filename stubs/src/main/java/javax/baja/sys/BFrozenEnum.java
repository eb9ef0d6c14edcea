/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

/** An enum whose range is its class's static final instances, tag = field name. */
public abstract class BFrozenEnum extends BEnum
{
  private final int ordinal;

  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }
  public BEnumRange getRange() { return BEnumRange.make(getType()); }
  public String getTag() { return getRange().getTag(ordinal); }
}
