/*
 * Lists the twelve output modes for U5 as a frozen Niagara enum, with ordinals running without a
 * gap from 0x00 to 0x0B. Each int constant is paired with one shared instance. The make methods
 * resolve a raw ordinal or a tag to that instance through the range reached via VolumetricFlow0.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpU5OutModeEnum extends BFrozenEnum
{
  //region Constants

  public static final int VOLUMETRIC_FLOW_0   = 0x00;
  public static final int POSITION_1          = 0x01;
  /**
   * Three ordinals, 0x02, 0x03 and 0x07, carry NotDefined names but are still full members of the
   * range.
   */
  public static final int NOT_DEFINED_2       = 0x02;
  public static final int NOT_DEFINED_3       = 0x03;
  public static final int SOFTSWITCH          = 0x04;
  public static final int ALARM_SIGNALS       = 0x05;
  /**
   * The digit in a name is not its ordinal: Position7 holds 0x06 and VolumetricFlow9 holds 0x08.
   */
  public static final int POSITION_7          = 0x06;
  public static final int NOT_DEFINED_8       = 0x07;
  public static final int VOLUMETRIC_FLOW_9   = 0x08;
  public static final int POSITION_4TO_20M_A  = 0x09;
  public static final int SETPOINT_FEEDBACK   = 0x0A;
  /**
   * 0x0B is the highest ordinal, so the twelve values fill 0 to 11.
   */
  public static final int NOT_AVAILABLE       = 0x0B;

  public static final BScaMpU5OutModeEnum VolumetricFlow0 = new BScaMpU5OutModeEnum(VOLUMETRIC_FLOW_0);
  public static final BScaMpU5OutModeEnum Position1 = new BScaMpU5OutModeEnum(POSITION_1);
  public static final BScaMpU5OutModeEnum NotDefined2 = new BScaMpU5OutModeEnum(NOT_DEFINED_2);
  public static final BScaMpU5OutModeEnum NotDefined3 = new BScaMpU5OutModeEnum(NOT_DEFINED_3);
  public static final BScaMpU5OutModeEnum Softswitch = new BScaMpU5OutModeEnum(SOFTSWITCH);
  public static final BScaMpU5OutModeEnum AlarmSignals = new BScaMpU5OutModeEnum(ALARM_SIGNALS);
  public static final BScaMpU5OutModeEnum Position7 = new BScaMpU5OutModeEnum(POSITION_7);
  public static final BScaMpU5OutModeEnum NotDefined8 = new BScaMpU5OutModeEnum(NOT_DEFINED_8);
  public static final BScaMpU5OutModeEnum VolumetricFlow9 = new BScaMpU5OutModeEnum(VOLUMETRIC_FLOW_9);
  public static final BScaMpU5OutModeEnum Position4to20mA = new BScaMpU5OutModeEnum(POSITION_4TO_20M_A);
  public static final BScaMpU5OutModeEnum SetpointFeedback = new BScaMpU5OutModeEnum(SETPOINT_FEEDBACK);
  public static final BScaMpU5OutModeEnum NotAvailable = new BScaMpU5OutModeEnum(NOT_AVAILABLE);

  //endregion Constants

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpU5OutModeEnum.class);

  //endregion Type

  //region Java Encoding

  /**
   * Return enum for the ordinal value.
   */
  public static BScaMpU5OutModeEnum make(int ordinal)
  {
    // Each of the twelve ordinals from 0 to 11 has an entry here, and the entry is cast back to
    // this type.
    return (BScaMpU5OutModeEnum)VolumetricFlow0.getRange().get(ordinal, false);
  }

  /**
   * Return enum for the tag name.
   */
  public static BScaMpU5OutModeEnum make(String tag)
  {
    return (BScaMpU5OutModeEnum)VolumetricFlow0.getRange().get(tag);
  }

  /**
   * Private constructor.
   */
  private BScaMpU5OutModeEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * VolumetricFlow0 (0x00) is the default. It must be declared above this line to be non-null.
   */
  public static final BScaMpU5OutModeEnum DEFAULT = VolumetricFlow0;

  //endregion Java Encoding

}
