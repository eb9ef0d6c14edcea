/*
 * Names the codes for resetting maintenance messages as a frozen Niagara enum, pairing each int
 * constant with one shared instance. Apart from none (0x00) and all (0xFF), each code is a single
 * bit from 0x01 to 0x80, so the eight single-bit codes OR together to 0xFF. The make methods map a
 * raw ordinal or a tag back to one of these instances.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpResetMmEnum extends BFrozenEnum
{
  //region Constants

  public static final int NONE              = 0x00;
  /**
   * 0xFF equals the OR of the eight single-bit codes below:
   * 0x01|0x02|0x04|0x08|0x10|0x20|0x40|0x80.
   */
  public static final int ALL               = 0xFF;
  public static final int HEAVY_USAGE       = 0x01;
  public static final int CONTROL_RANGE     = 0x02;
  public static final int OVERLOAD          = 0x04;
  public static final int SUPERCAP_MALFUNCTION = 0x08;
  public static final int SECURITY_RELEVANT = 0x10;
  public static final int DAMPER_TEST       = 0x20;
  public static final int DUCT_TEMPERATURE   = 0x40;
  public static final int NO_SMOKE_DETECTOR  = 0x80;

  public static final BScaMpResetMmEnum none = new BScaMpResetMmEnum(NONE);
  public static final BScaMpResetMmEnum all = new BScaMpResetMmEnum(ALL);
  public static final BScaMpResetMmEnum heavyUsage = new BScaMpResetMmEnum(HEAVY_USAGE);
  public static final BScaMpResetMmEnum controlRange = new BScaMpResetMmEnum(CONTROL_RANGE);
  public static final BScaMpResetMmEnum overload = new BScaMpResetMmEnum(OVERLOAD);
  public static final BScaMpResetMmEnum supercapMalfunction = new BScaMpResetMmEnum(SUPERCAP_MALFUNCTION);
  public static final BScaMpResetMmEnum securityRelevant = new BScaMpResetMmEnum(SECURITY_RELEVANT);
  public static final BScaMpResetMmEnum damperTest = new BScaMpResetMmEnum(DAMPER_TEST);
  public static final BScaMpResetMmEnum ductTemperature = new BScaMpResetMmEnum(DUCT_TEMPERATURE);
  public static final BScaMpResetMmEnum noSmokeDetector = new BScaMpResetMmEnum(NO_SMOKE_DETECTOR);

  //endregion Constants

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpResetMmEnum.class);

  //endregion Type

  //region Java Encoding

  /**
   * Return enum for the ordinal value.
   */
  public static BScaMpResetMmEnum make(int ordinal)
  {
    // Only the ten declared ordinals are in the range, so a combined mask such as 0x03 (heavyUsage
    // plus controlRange) has no instance of its own.
    return (BScaMpResetMmEnum)all.getRange().get(ordinal, false);
  }

  /**
   * Return enum for the tag name.
   */
  public static BScaMpResetMmEnum make(String tag)
  {
    return (BScaMpResetMmEnum)all.getRange().get(tag);
  }

  /**
   * Private constructor.
   */
  private BScaMpResetMmEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The default is all (0xFF), not none. It sits after the instances so that they are initialised
   * first.
   */
  public static final BScaMpResetMmEnum DEFAULT = all;

  //endregion Java Encoding

}
