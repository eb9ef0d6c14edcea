/*
 * Fixed enumeration naming the kind of module built into a device, from NoModule at ordinal 0 to
 * ThirdParty at 15. The int constants mirror the ordinals of the instances so callers can switch
 * on getOrdinal(). The make methods convert a raw ordinal or a tag into the shared instance.
 * DEFAULT names NoModule as the starting value.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpBuiltinEnum
  extends BFrozenEnum
{
  /**
   * Ordinals run without gaps from 0 to 15, so every value fits in four bits. Spare13 and Spare14
   * occupy 13 and 14 to keep that run unbroken.
   */
  public static final int NO_MODULE = 0;
  public static final int SR_95 = 1;
  public static final int PHASE_CUT = 2;
  public static final int YBUILT_IN = 3;
  public static final int TEMP_MEASURING = 4;
  public static final int LON = 5;
  public static final int I4TO_20M_A = 6;
  public static final int BAE_2 = 7;
  public static final int LEN = 8;
  public static final int HARTMANN = 9;
  public static final int OHM_135 = 10;
  public static final int CAN = 11;
  public static final int EPIV = 12;
  public static final int SPARE_13 = 13;
  public static final int SPARE_14 = 14;
  public static final int THIRD_PARTY = 15;

  public static final BScaMpBuiltinEnum NoModule = new BScaMpBuiltinEnum(0);
  public static final BScaMpBuiltinEnum Sr95 = new BScaMpBuiltinEnum(1);
  public static final BScaMpBuiltinEnum PhaseCut = new BScaMpBuiltinEnum(2);
  public static final BScaMpBuiltinEnum YBuiltIn = new BScaMpBuiltinEnum(3);
  public static final BScaMpBuiltinEnum TempMeasuring = new BScaMpBuiltinEnum(4);
  public static final BScaMpBuiltinEnum Lon = new BScaMpBuiltinEnum(5);
  public static final BScaMpBuiltinEnum I4To20mA = new BScaMpBuiltinEnum(6);
  public static final BScaMpBuiltinEnum Bae2 = new BScaMpBuiltinEnum(7);
  public static final BScaMpBuiltinEnum Len = new BScaMpBuiltinEnum(8);
  public static final BScaMpBuiltinEnum Hartmann = new BScaMpBuiltinEnum(9);
  public static final BScaMpBuiltinEnum Ohm135 = new BScaMpBuiltinEnum(10);
  public static final BScaMpBuiltinEnum Can = new BScaMpBuiltinEnum(11);;
  public static final BScaMpBuiltinEnum Epiv = new BScaMpBuiltinEnum(12);
  public static final BScaMpBuiltinEnum Spare13 = new BScaMpBuiltinEnum(13);
  public static final BScaMpBuiltinEnum Spare14 = new BScaMpBuiltinEnum(14);
  /**
   * ThirdParty takes the highest ordinal, 15. Adding a kind above it needs a new int constant and
   * a new instance with matching values.
   */
  public static final BScaMpBuiltinEnum ThirdParty = new BScaMpBuiltinEnum(15);

//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type for this instance.
   */
  public Type getType() { return TYPE; }    
  public static final Type TYPE = Sys.loadType(BScaMpBuiltinEnum.class);

  /**
   * Factory method with ordinal.
   */
  public static BScaMpBuiltinEnum make(int ordinal)
  {
    // Looks the ordinal up in the range reached through NoModule. For example, make(6) returns
    // I4To20mA because that instance was built with ordinal 6.
    return (BScaMpBuiltinEnum)NoModule.getRange().get(ordinal, false);
  }
  
  /**
   * Factory method with tag string.
   */
  public static BScaMpBuiltinEnum make(String tag)
  {
    return (BScaMpBuiltinEnum)NoModule.getRange().get(tag);
  }
  
  /**
   * Private constructor.
   */
  private BScaMpBuiltinEnum(int ordinal)
  {
    super(ordinal);
  }
  
  public static final BScaMpBuiltinEnum DEFAULT = NoModule;

}
