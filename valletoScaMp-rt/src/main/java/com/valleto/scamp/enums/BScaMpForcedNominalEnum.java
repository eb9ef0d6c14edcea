package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpForcedNominalEnum extends BFrozenEnum
{
  //region Constants

  public static final int NONE              = 0x00;
  /**
   * Codes jump from 0x00 to 0x07. Ordinals are device codes, not positions, so make(1) through
   * make(6) name no constant.
   */
  public static final int OPEN              = 0x07;
  public static final int FAST_CLOSE        = 0x08;

  public static final BScaMpForcedNominalEnum None = new BScaMpForcedNominalEnum(NONE);
  public static final BScaMpForcedNominalEnum Open  = new BScaMpForcedNominalEnum(OPEN);
  public static final BScaMpForcedNominalEnum FastClose  = new BScaMpForcedNominalEnum(FAST_CLOSE);

  //endregion Constants

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpForcedNominalEnum.class);

  //endregion Type

  //region Java Encoding

  /**
   * Return enum for the ordinal value.
   */
  public static BScaMpForcedNominalEnum make(int ordinal)
  {
    // All constants share one range, so looking up through None gives the same result as through
    // any other constant.
    return (BScaMpForcedNominalEnum)None.getRange().get(ordinal, false);
  }

  /**
   * Return enum for the tag name.
   */
  public static BScaMpForcedNominalEnum make(String tag)
  {
    return (BScaMpForcedNominalEnum)None.getRange().get(tag);
  }

  /**
   * Private constructor.
   */
  private BScaMpForcedNominalEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The default is None, code 0x00.
   */
  public static final BScaMpForcedNominalEnum DEFAULT = None;

  //endregion Java Encoding

}
