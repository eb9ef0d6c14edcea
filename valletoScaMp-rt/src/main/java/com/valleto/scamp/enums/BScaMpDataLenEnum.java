/*
 * Fixed enumeration of data widths in which each ordinal equals its width in bytes: oneByte is 1,
 * twoBytes is 2 and fourBytes is 4.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpDataLenEnum
  extends BFrozenEnum
{
   /**
    * The ordinals skip 0 and 3, so an ordinal can be used directly as a byte count. For example,
    * fourBytes.getOrdinal() gives 4.
    */
   public static final int ONE_BYTE = 1;
   public static final int TWO_BYTES = 2;
   public static final int FOUR_BYTES = 4;

   public static final BScaMpDataLenEnum oneByte = new BScaMpDataLenEnum(1);
   public static final BScaMpDataLenEnum twoBytes = new BScaMpDataLenEnum(2);
   public static final BScaMpDataLenEnum fourBytes = new BScaMpDataLenEnum(4);

//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type for this instance.
   */
  public Type getType() { return TYPE; }    
  public static final Type TYPE = Sys.loadType(BScaMpDataLenEnum.class);

  /**
   * Factory method with ordinal.
   */
  public static BScaMpDataLenEnum make(int ordinal)
  {
    // oneByte serves only as a handle to the range. make(3) does not match any instance declared
    // here.
    return (BScaMpDataLenEnum)oneByte.getRange().get(ordinal, false);
  }
  
  /**
   * Factory method with tag string.
   */
  public static BScaMpDataLenEnum make(String tag)
  {
    return (BScaMpDataLenEnum)oneByte.getRange().get(tag);
  }
  
  /**
   * Private constructor.
   */
  private BScaMpDataLenEnum(int ordinal)
  {
    super(ordinal);
  }
  
  public static final BScaMpDataLenEnum DEFAULT = oneByte;
}
