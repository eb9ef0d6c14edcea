/*
 * Names the command codes for starting an adaption, a test run or a synchronisation, plus NONE at
 * 0x00, as a frozen Niagara enum. The codes are not contiguous (0x00, 0x55, 0x61, 0xAA), so an
 * ordinal between them has no instance. make maps a declared ordinal or a tag back to its shared
 * instance.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpStartAdaptionEnum extends BFrozenEnum
{
  //region Constants

  public static final int NONE                      = 0x00;
  public static final int START_ADAPTION            = 0x55;
  public static final int START_TEST_RUN            = 0x61;
  public static final int START_SYNCHRONISATION     = 0xAA;

  public static final BScaMpStartAdaptionEnum None = new BScaMpStartAdaptionEnum(NONE);
  public static final BScaMpStartAdaptionEnum StartAdaption = new BScaMpStartAdaptionEnum(START_ADAPTION);
  public static final BScaMpStartAdaptionEnum StartTestRun = new BScaMpStartAdaptionEnum(START_TEST_RUN);
  public static final BScaMpStartAdaptionEnum StartSynchronisation = new BScaMpStartAdaptionEnum(START_SYNCHRONISATION);

  //endregion Constants

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpStartAdaptionEnum.class);

  //endregion Type

  //region Java Encoding

  /**
   * Return enum for the ordinal value.
   */
  public static BScaMpStartAdaptionEnum make(int ordinal)
  {
    // The range is reached through StartAdaption, and the entry is cast back to this type.
    return (BScaMpStartAdaptionEnum)StartAdaption.getRange().get(ordinal, false);
  }

  /**
   * Return enum for the tag name.
   */
  public static BScaMpStartAdaptionEnum make(String tag)
  {
    return (BScaMpStartAdaptionEnum)StartAdaption.getRange().get(tag);
  }

  /**
   * Private constructor.
   */
  private BScaMpStartAdaptionEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The default is StartAdaption (0x55) rather than None (0x00). It follows the instance
   * declarations so that it is non-null.
   */
  public static final BScaMpStartAdaptionEnum DEFAULT = StartAdaption;

  //endregion Java Encoding
}
