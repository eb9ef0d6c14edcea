/*
 * Names four start-command codes as a frozen Niagara enum, pairing each int constant with one
 * shared instance that make returns for its ordinal or tag. Three of the codes, 0x55, 0x61 and
 * 0xAA, match those in BScaMpStartAdaptionEnum; 0x62 is added here, and there is no zero value.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpTestRunFireEnum extends BFrozenEnum
{

  //region Constants

  public static final int START_ADAPTION            = 0x55;
  public static final int START_FIRE_TEST_RUN       = 0x61;
  /**
   * This is the only code here that BScaMpStartAdaptionEnum does not share, and it sits right
   * after the fire test run code 0x61.
   */
  public static final int START_FREE_DAMPER_TEST    = 0x62;
  public static final int START_SYNCHRONISATION     = 0xAA;

  public static final BScaMpTestRunFireEnum StartAdaption  = new BScaMpTestRunFireEnum(START_ADAPTION);
  public static final BScaMpTestRunFireEnum StartFireTestRun = new BScaMpTestRunFireEnum(START_FIRE_TEST_RUN);
  public static final BScaMpTestRunFireEnum StartFreeDamperTest = new BScaMpTestRunFireEnum(START_FREE_DAMPER_TEST);
  public static final BScaMpTestRunFireEnum StartSynchronisation = new BScaMpTestRunFireEnum(START_SYNCHRONISATION);

  //endregion Constants

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpTestRunFireEnum.class);

  //endregion Type

  //region Java Encoding

  /**
   * Return enum for the ordinal value.
   */
  public static BScaMpTestRunFireEnum make(int ordinal)
  {
    return (BScaMpTestRunFireEnum)StartAdaption.getRange().get(ordinal, false);
  }

  /**
   * Return enum for the tag name.
   */
  public static BScaMpTestRunFireEnum make(String tag)
  {
    return (BScaMpTestRunFireEnum)StartAdaption.getRange().get(tag);
  }

  /**
   * Private constructor.
   */
  private BScaMpTestRunFireEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * With no NONE constant, StartAdaption (0x55) is the default. It must follow the instance
   * declarations to be non-null.
   */
  public static final BScaMpTestRunFireEnum DEFAULT = StartAdaption;

  //endregion Java Encoding

}
