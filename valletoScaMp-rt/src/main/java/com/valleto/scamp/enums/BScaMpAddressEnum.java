/*
 * Fixed Niagara enumeration of device addresses. Ordinal 0 marks an unused slot, ordinals 1
 * through 16 each select one numbered address, and 17 is the broadcast address, the same value
 * BScaMpCommEnum holds as PP_BROADCAST (0x11). Each int constant matches the ordinal of the
 * instance beside it, so code can compare or switch on getOrdinal() while properties hold the enum
 * object. Both make methods resolve through the range of the type, and DEFAULT gives notUsed.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpAddressEnum
  extends BFrozenEnum
{
  /**
   * The ordinals form the contiguous run 0 to 17. Keep each int equal to the ordinal passed to its
   * instance below, or ordinal lookups and switches will disagree.
   */
  public static final int NOT_USED = 0;
  public static final int MP_1 = 1;
  public static final int MP_2 = 2;
  public static final int MP_3 = 3;
  public static final int MP_4 = 4;
  public static final int MP_5 = 5;
  public static final int MP_6 = 6;
  public static final int MP_7 = 7;
  public static final int MP_8 = 8;
  public static final int MP_9 = 9;
  public static final int MP_10 = 10;
  public static final int MP_11 = 11;
  public static final int MP_12 = 12;
  public static final int MP_13 = 13;
  public static final int MP_14 = 14;
  public static final int MP_15 = 15;
  public static final int MP_16 = 16;
  public static final int PP_BROADCAST = 17;

  public static final BScaMpAddressEnum notUsed = new BScaMpAddressEnum(0);
  public static final BScaMpAddressEnum Mp1 = new BScaMpAddressEnum(1);
  public static final BScaMpAddressEnum Mp2 = new BScaMpAddressEnum(2);
  public static final BScaMpAddressEnum Mp3 = new BScaMpAddressEnum(3);
  public static final BScaMpAddressEnum Mp4 = new BScaMpAddressEnum(4);
  public static final BScaMpAddressEnum Mp5 = new BScaMpAddressEnum(5);
  public static final BScaMpAddressEnum Mp6 = new BScaMpAddressEnum(6);
  public static final BScaMpAddressEnum Mp7 = new BScaMpAddressEnum(7);
  public static final BScaMpAddressEnum Mp8 = new BScaMpAddressEnum(8);
  public static final BScaMpAddressEnum Mp9 = new BScaMpAddressEnum(9);
  public static final BScaMpAddressEnum Mp10 = new BScaMpAddressEnum(10);
  public static final BScaMpAddressEnum Mp11 = new BScaMpAddressEnum(11);
  public static final BScaMpAddressEnum Mp12 = new BScaMpAddressEnum(12);
  public static final BScaMpAddressEnum Mp13 = new BScaMpAddressEnum(13);
  public static final BScaMpAddressEnum Mp14 = new BScaMpAddressEnum(14);
  public static final BScaMpAddressEnum Mp15 = new BScaMpAddressEnum(15);
  public static final BScaMpAddressEnum Mp16 = new BScaMpAddressEnum(16);
  /**
   * Ordinal 17 sits directly after Mp16, so make(17) yields this broadcast instance rather than a
   * seventeenth numbered address.
   */
  public static final BScaMpAddressEnum PpBroadcast = new BScaMpAddressEnum(17);

//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type for this instance.
   */
  public Type getType() { return TYPE; }    
  public static final Type TYPE = Sys.loadType(BScaMpAddressEnum.class);

  /**
   * Factory method with ordinal.
   */
  public static BScaMpAddressEnum make(int ordinal)
  {
    // notUsed serves only as a handle to the range of this type. The cast holds because the
    // ordinals in that range belong to the instances declared above.
    return (BScaMpAddressEnum)notUsed.getRange().get(ordinal, false);
  }
  
  /**
   * Factory method with tag string.
   */
  public static BScaMpAddressEnum make(String tag)
  {
    return (BScaMpAddressEnum)notUsed.getRange().get(tag);
  }
  
  /**
   * Private constructor.
   */
  private BScaMpAddressEnum(int ordinal)
  {
    super(ordinal);
  }
  
  public static final BScaMpAddressEnum DEFAULT = notUsed;


}
