/*
 * Fixed enumeration of the four states a damper position can report, with ordinals 0 to 3. The int
 * constants match those ordinals so code can switch on getOrdinal(). The make methods map a raw
 * ordinal or a tag to the shared instance.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpDamperPosEnum
   extends BFrozenEnum
{
   /**
    * Traveling takes ordinal 0 and is also DEFAULT. The starting value is therefore the traveling
    * state rather than Invalid, which sits at 3.
    */
   public static final int TRAVELING = 0;
   public static final int CLOSED_POSITION = 1;
   public static final int OPEN_POSITION = 2;
   public static final int INVALID = 3;
   
   public static final BScaMpDamperPosEnum Traveling = new BScaMpDamperPosEnum(0);
   public static final BScaMpDamperPosEnum ClosedPosition = new BScaMpDamperPosEnum(1);
   public static final BScaMpDamperPosEnum OpenPosition = new BScaMpDamperPosEnum(2);
   public static final BScaMpDamperPosEnum Invalid = new BScaMpDamperPosEnum(3);
   
   
  
//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type for this instance.
   */
  public Type getType() { return TYPE; }    
  public static final Type TYPE = Sys.loadType(BScaMpDamperPosEnum.class);

  /**
   * Factory method with ordinal.
   */
  public static BScaMpDamperPosEnum make(int ordinal)
  {
    return (BScaMpDamperPosEnum)Traveling.getRange().get(ordinal, false);
  }
  
  /**
   * Factory method with tag string.
   */
  public static BScaMpDamperPosEnum make(String tag)
  {
    return (BScaMpDamperPosEnum)Traveling.getRange().get(tag);
  }
  
  /**
   * Private constructor.
   */
  private BScaMpDamperPosEnum(int ordinal)
  {
    super(ordinal);
  }
   
   
   public static final BScaMpDamperPosEnum DEFAULT = Traveling;
}
