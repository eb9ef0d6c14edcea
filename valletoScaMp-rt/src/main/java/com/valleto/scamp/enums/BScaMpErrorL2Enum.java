/*
 * Fixed enumeration of error codes: noError at 0, then a gap, then codes 0x0B through 0x12. The
 * int constants hold the same hex values as the instance ordinals, so a raw code can be compared
 * directly. The make methods map a code back to the shared instance, and DEFAULT is noError.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpErrorL2Enum
  extends BFrozenEnum
{
  /**
   * Ordinals 0x01 to 0x0A are not declared. Only 0 and the eight values 0x0B to 0x12 are ordinals
   * of this range.
   */
  public static final int NO_ERROR = 0x00;
  public static final int UNKNOWN_COMMAND = 0x0B;
  public static final int COMMAND_NOT_PERMITTED = 0x0C;
  public static final int ERROR_COMMAND_EXECUTION = 0x0D;
  public static final int PARAMETER_ERROR = 0x0E;
  public static final int UNKOWN_ID = 0x0F;
  public static final int SIZE_MISMATCH = 0x10;
  public static final int ILLEGAL_BLOCK_NR = 0x11;
  public static final int INTERNAL_BUS_BUSY = 0x12;

  public static final BScaMpErrorL2Enum noError =  new BScaMpErrorL2Enum(0);
  public static final BScaMpErrorL2Enum unknownCommand =  new BScaMpErrorL2Enum(0x0B);
  public static final BScaMpErrorL2Enum commandNotPermitted =  new BScaMpErrorL2Enum(0x0C);
  public static final BScaMpErrorL2Enum ErrorCommandExecution =  new BScaMpErrorL2Enum(0x0D);
  public static final BScaMpErrorL2Enum parameterError =  new BScaMpErrorL2Enum(0x0E);
  public static final BScaMpErrorL2Enum unkownId =  new BScaMpErrorL2Enum(0x0F);
  public static final BScaMpErrorL2Enum sizeMismatch =  new BScaMpErrorL2Enum(0x10);
  public static final BScaMpErrorL2Enum illegalBlockNr =  new BScaMpErrorL2Enum(0x11);
  public static final BScaMpErrorL2Enum internalBusBusy =  new BScaMpErrorL2Enum(0x12);
  
  

//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type for this instance.
   */
  public Type getType() { return TYPE; }    
  public static final Type TYPE = Sys.loadType(BScaMpErrorL2Enum.class);

  /**
   * Factory method with ordinal.
   */
  public static BScaMpErrorL2Enum make(int ordinal)
  {
    // unknownCommand serves only as a handle to the range of the type. The lookup is by ordinal,
    // so make(0x10) returns sizeMismatch.
    return (BScaMpErrorL2Enum)unknownCommand.getRange().get(ordinal, false);
  }
  
  /**
   * Factory method with tag string.
   */
  public static BScaMpErrorL2Enum make(String tag)
  {
    return (BScaMpErrorL2Enum)unknownCommand.getRange().get(tag);
  }
  
  /**
   * Private constructor.
   */
  private BScaMpErrorL2Enum(int ordinal)
  {
    super(ordinal);
  }
  
  public static final BScaMpErrorL2Enum DEFAULT = noError;
}
