/*
 * Defines seven fixed device profile codes, 1 through 7, as a frozen Niagara enum so they can be
 * stored and shown as enum values. Each int constant is paired with one shared instance built from
 * it. The two make methods turn a raw ordinal or a tag back into one of those instances through
 * the enum's range.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpProfileEnum extends BFrozenEnum
{

  //region Constants

  public static final int MP_DAMPER           = 0x01;
  public static final int MPL_DAMPER          = 0x02;
  public static final int VAV_CONTROLLER      = 0x03;
  public static final int FIRE_SMOKE_DAMPER   = 0x04;
  public static final int MPX_CONTROLLER      = 0x05;
  public static final int DATA_POOL_DEVICE    = 0x06;
  /**
   * Highest ordinal; the codes run from 1 to 7 with no value at 0.
   */
  public static final int UNKNOWN_TYPE        = 0x07;

  public static final BScaMpProfileEnum MpDamper = new BScaMpProfileEnum(MP_DAMPER);
  public static final BScaMpProfileEnum MplDamper = new BScaMpProfileEnum(MPL_DAMPER);
  public static final BScaMpProfileEnum VavController = new BScaMpProfileEnum(VAV_CONTROLLER);
  public static final BScaMpProfileEnum FireSmokeDamper = new BScaMpProfileEnum(FIRE_SMOKE_DAMPER);
  public static final BScaMpProfileEnum MpxController = new BScaMpProfileEnum(MPX_CONTROLLER);
  public static final BScaMpProfileEnum DataPoolDevice = new BScaMpProfileEnum(DATA_POOL_DEVICE);
  public static final BScaMpProfileEnum UnknownType = new BScaMpProfileEnum(UNKNOWN_TYPE);

  //endregion Constants

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpProfileEnum.class);

  //endregion Type

  //region Java Encoding

  /**
   * Return enum for the ordinal value.
   */
  public static BScaMpProfileEnum make(int ordinal)
  {
    // The range is reached through MpDamper, and the cast narrows the looked-up entry to this
    // type.
    return (BScaMpProfileEnum)MpDamper.getRange().get(ordinal, false);
  }

  /**
   * Return enum for the tag name.
   */
  public static BScaMpProfileEnum make(String tag)
  {
    return (BScaMpProfileEnum)MpDamper.getRange().get(tag);
  }

  /**
   * Private constructor.
   */
  private BScaMpProfileEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Must stay below the instance declarations, because static fields initialise in textual order;
   * placed above MpDamper it would be null.
   */
  public static final BScaMpProfileEnum DEFAULT = MpDamper;

  //endregion Java Encoding

}
