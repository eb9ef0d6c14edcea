/*
 * Fixed enumeration with three values, None, Open and FastClose. Their ordinals 0, 1 and 8 equal
 * the ordinals of the same-named values in BScaMpForcedEnum, so an ordinal passes between the two
 * types unchanged.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpForcedAdaptedEnum
   extends BFrozenEnum
{
   /**
    * The ordinals jump from 1 to 8, so 2 through 7 are not declared here. DEFAULT is None at 0.
    */
   public static final int NONE = 0;
   public static final int OPEN = 1;
   public static final int FAST_CLOSE = 8;
   
   public static final BScaMpForcedAdaptedEnum None = new BScaMpForcedAdaptedEnum(0);
   public static final BScaMpForcedAdaptedEnum Open = new BScaMpForcedAdaptedEnum(1);
   public static final BScaMpForcedAdaptedEnum FastClose = new BScaMpForcedAdaptedEnum(8);
   
//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type for this instance.
   */
  public Type getType() { return TYPE; }    
  public static final Type TYPE = Sys.loadType(BScaMpForcedAdaptedEnum.class);

  /**
   * Factory method with ordinal.
   */
  public static BScaMpForcedAdaptedEnum make(int ordinal)
  {
    return (BScaMpForcedAdaptedEnum)None.getRange().get(ordinal, false);
  }
  
  /**
   * Factory method with tag string.
   */
  public static BScaMpForcedAdaptedEnum make(String tag)
  {
    return (BScaMpForcedAdaptedEnum)None.getRange().get(tag);
  }
  
  /**
   * Private constructor.
   */
  private BScaMpForcedAdaptedEnum(int ordinal)
  {
    super(ordinal);
  }
  


   public static final BScaMpForcedAdaptedEnum DEFAULT = None;
}
