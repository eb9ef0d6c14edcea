package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpStateValEnum extends BFrozenEnum
{
  //region Constants

  public static final int OFF               = 0x00;
  public static final int ON                = 0x01;
  /**
   * NotAvailable (0x02) is a third state next to Off and On, so the value is not a plain boolean.
   * Code mapping it to true or false must handle 0x02.
   */
  public static final int NOT_AVAILABLE     = 0x02;

  public static final BScaMpStateValEnum Off = new BScaMpStateValEnum(OFF);
  public static final BScaMpStateValEnum On = new BScaMpStateValEnum(ON);
  public static final BScaMpStateValEnum NotAvailable = new BScaMpStateValEnum(NOT_AVAILABLE);

  //endregion Constants

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpStateValEnum.class);

  //endregion Type

  //region Java Encoding

  /**
   * Return enum for the ordinal value.
   */
  public static BScaMpStateValEnum make(int ordinal)
  {
    return (BScaMpStateValEnum)Off.getRange().get(ordinal, false);
  }

  /**
   * Return enum for the tag name.
   */
  public static BScaMpStateValEnum make(String tag)
  {
    return (BScaMpStateValEnum)Off.getRange().get(tag);
  }

  /**
   * Private constructor.
   */
  private BScaMpStateValEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The default is Off, code 0x00.
   */
  public static final BScaMpStateValEnum DEFAULT = Off;

  //endregion Java Encoding

}
