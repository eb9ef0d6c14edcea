package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * There are only two codes, 0x10 and 0x11. Ordinals start at 0x10, so small values such as 0 or 1
 * are not members.
 */
public final class BScaMpResistanceEnum extends BFrozenEnum
{
  //region Constants

  public static final int RESISTANCE_850TO_1600OHM = 0x10;
  public static final int RESISTANCE_200TO_50000OHM = 0x11;

  public static final BScaMpResistanceEnum resistance850to1600Ohm = new BScaMpResistanceEnum(RESISTANCE_850TO_1600OHM);
  public static final BScaMpResistanceEnum resistance200to50000Ohm = new BScaMpResistanceEnum(RESISTANCE_200TO_50000OHM);

  //endregion Constants

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpResistanceEnum.class);

  //endregion Type

  //region Java Encoding

  /**
   * Return enum for the ordinal value.
   */
  public static BScaMpResistanceEnum make(int ordinal)
  {
    return (BScaMpResistanceEnum)resistance850to1600Ohm.getRange().get(ordinal, false);
  }

  /**
   * Return enum for the tag name.
   */
  public static BScaMpResistanceEnum make(String tag)
  {
    return (BScaMpResistanceEnum)resistance850to1600Ohm.getRange().get(tag);
  }

  /**
   * Private constructor.
   */
  private BScaMpResistanceEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * With no code 0, the default is the 850 to 1600 ohm setting, 0x10.
   */
  public static final BScaMpResistanceEnum DEFAULT = resistance850to1600Ohm;

  //endregion Java Encoding
}
