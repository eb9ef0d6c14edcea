/*
 * Fixed enumeration of forced modes, with ordinals 0 to 10 and no gaps, from None through
 * Stop10SecForTools. The int constants mirror the ordinals for switching. The make methods convert
 * a raw ordinal or a tag to the shared instance, and DEFAULT is None. BScaMpForcedAdaptedEnum
 * reuses ordinals 0, 1 and 8 from this set.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpForcedEnum
   extends BFrozenEnum
{
   /**
    * Keep each constant equal to the ordinal of its instance below. FAST_CLOSE at 8 must also
    * match FAST_CLOSE in BScaMpForcedAdaptedEnum for ordinals to carry over between the two types.
    */
   public static final int NONE = 0;
   public static final int OPEN = 1;
   public static final int CLOSE = 2;
   public static final int MAX_POS_OR_VMAX = 3;
   public static final int MIN_POS_OR_VMIN = 4;
   public static final int MID_POS_OR_VMID = 5;
   public static final int STOP_PERMANENTLY = 6;
   public static final int TO_100PERCENT_RANGE_OR_VNOM = 7;
   public static final int FAST_CLOSE = 8;
   public static final int FAST_OPEN = 9;
   public static final int STOP_10SEC_FOR_TOOLS = 10;
   
   public static final BScaMpForcedEnum None = new BScaMpForcedEnum(0);
   public static final BScaMpForcedEnum Open = new BScaMpForcedEnum(1);
   public static final BScaMpForcedEnum Close = new BScaMpForcedEnum(2);
   public static final BScaMpForcedEnum MaxPosOrVmax = new BScaMpForcedEnum(3);
   public static final BScaMpForcedEnum MinPosOrVmin = new BScaMpForcedEnum(4);
   public static final BScaMpForcedEnum MidPosOrVmid = new BScaMpForcedEnum(5);
   public static final BScaMpForcedEnum StopPermanently = new BScaMpForcedEnum(6);
   public static final BScaMpForcedEnum To100PercentRangeOrVnom = new BScaMpForcedEnum(7);
   public static final BScaMpForcedEnum FastClose = new BScaMpForcedEnum(8);
   public static final BScaMpForcedEnum FastOpen = new BScaMpForcedEnum(9);
   public static final BScaMpForcedEnum Stop10SecForTools = new BScaMpForcedEnum(10);
   
   
   
//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type for this instance.
   */
  public Type getType() { return TYPE; }    
  public static final Type TYPE = Sys.loadType(BScaMpForcedEnum.class);

  /**
   * Factory method with ordinal.
   */
  public static BScaMpForcedEnum make(int ordinal)
  {
    // None serves only as a handle to the range. make(8) returns FastClose, the same ordinal
    // BScaMpForcedAdaptedEnum uses for its FastClose.
    return (BScaMpForcedEnum)None.getRange().get(ordinal, false);
  }
  
  /**
   * Factory method with tag string.
   */
  public static BScaMpForcedEnum make(String tag)
  {
    return (BScaMpForcedEnum)None.getRange().get(tag);
  }
  
  /**
   * Private constructor.
   */
  private BScaMpForcedEnum(int ordinal)
  {
    super(ordinal);
  }
  


   public static final BScaMpForcedEnum DEFAULT = None;
}
