/*
 * Fixed enumeration of device categories, from None at 0 through Mpl at 9. Hex int constants
 * mirror the instance ordinals so a category number can be compared or switched on directly. The
 * make methods turn a raw ordinal or a tag back into the shared instance, and DEFAULT is None.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpDevcatEnum
  extends BFrozenEnum
{
  /**
   * Ordinals run without gaps from 0x00 to 0x09. A new category needs both an int constant and an
   * instance built with the same value.
   */
  public static final int NONE = 0x00;
  public static final int UNI_IO = 0x01;
  public static final int AIR =  0x02;
  public static final int VALVE_LINEAR = 0x03;
  public static final int VALVE_ROTARY = 0x04;
  public static final int WINDOW = 0x05;
  public static final int FIRE_SMOKE = 0x06;
  public static final int SENSOR= 0x07;
  public static final int VAV = 0x08;
  public static final int MPL = 0x09;

  public static final BScaMpDevcatEnum None =    new BScaMpDevcatEnum(0);
  public static final BScaMpDevcatEnum UniIo =   new BScaMpDevcatEnum(1);
  public static final BScaMpDevcatEnum Air =     new BScaMpDevcatEnum(2);
  public static final BScaMpDevcatEnum ValveLinear =  new BScaMpDevcatEnum(3);
  public static final BScaMpDevcatEnum ValveRotary = new BScaMpDevcatEnum(4);
  public static final BScaMpDevcatEnum Window =  new BScaMpDevcatEnum(5);
  public static final BScaMpDevcatEnum FireSmoke =  new BScaMpDevcatEnum(6);
  public static final BScaMpDevcatEnum Sensor =  new BScaMpDevcatEnum(7);
  public static final BScaMpDevcatEnum Vav =  new BScaMpDevcatEnum(8);
  public static final BScaMpDevcatEnum Mpl =  new BScaMpDevcatEnum(9);
  
//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type for this instance.
   */
  public Type getType() { return TYPE; }    
  public static final Type TYPE = Sys.loadType(BScaMpDevcatEnum.class);

  /**
   * Factory method with ordinal.
   */
  public static BScaMpDevcatEnum make(int ordinal)
  {
    // Resolves through the range reached from None. For example, make(4) returns ValveRotary,
    // since that instance was constructed with ordinal 4.
    return (BScaMpDevcatEnum)None.getRange().get(ordinal, false);
  }
  
  /**
   * Factory method with tag string.
   */
  public static BScaMpDevcatEnum make(String tag)
  {
    return (BScaMpDevcatEnum)None.getRange().get(tag);
  }
  
  /**
   * Private constructor.
   */
  private BScaMpDevcatEnum(int ordinal)
  {
    super(ordinal);
  }
  
  public static final BScaMpDevcatEnum DEFAULT = None;
}
