/*
 * Names four codes, 0x00 to 0x03, for a special function setting as a frozen Niagara enum. Each
 * int constant is paired with one shared instance, and raw ordinals or tags resolve back to those
 * instances through the enum's range.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpSpecialFuncEnum extends BFrozenEnum
{
  //region Constants

  public static final int WIRE_OK            = 0x00;
  public static final int BLINK_MP_ADDRESS  = 0x01;
  public static final int ALWAYS_LIT         = 0x02;
  public static final int ALWAYS_OFF         = 0x03;

  public static final BScaMpSpecialFuncEnum wireOk = new BScaMpSpecialFuncEnum(WIRE_OK);
  public static final BScaMpSpecialFuncEnum blinkMpAddress = new BScaMpSpecialFuncEnum(BLINK_MP_ADDRESS);
  public static final BScaMpSpecialFuncEnum alwaysLit = new BScaMpSpecialFuncEnum(ALWAYS_LIT);
  public static final BScaMpSpecialFuncEnum alwaysOff = new BScaMpSpecialFuncEnum(ALWAYS_OFF);

  //endregion Constants

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpSpecialFuncEnum.class);

  //endregion Type

  //region Java Encoding

  /**
   * Return enum for the ordinal value.
   */
  public static BScaMpSpecialFuncEnum make(int ordinal)
  {
    // Looks up the ordinal in the range reached through wireOk and casts the entry back to this
    // type; the declared ordinals are 0 to 3.
    return (BScaMpSpecialFuncEnum)wireOk.getRange().get(ordinal, false);
  }

  /**
   * Return enum for the tag name.
   */
  public static BScaMpSpecialFuncEnum make(String tag)
  {
    return (BScaMpSpecialFuncEnum)wireOk.getRange().get(tag);
  }

  /**
   * Private constructor.
   */
  private BScaMpSpecialFuncEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * wireOk (0x00) is the default. It is declared after wireOk so that it is not null at class
   * initialisation.
   */
  public static final BScaMpSpecialFuncEnum DEFAULT = wireOk;

  //endregion Java Encoding
}
