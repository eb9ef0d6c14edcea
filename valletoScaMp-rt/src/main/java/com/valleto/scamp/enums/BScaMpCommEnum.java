/*
 * Holds the constants for MP commands. The enum part gives each communication kind a single-bit
 * ordinal, so ordinals can be ORed into one int mask and tested with bitwise AND. Alongside it sit
 * three-byte command descriptors, each giving a command id, a parameter length and an answer
 * length, read at the frame index positions MP_CC, MP_PARLEN and MP_ANSLEN. Broadcast and event
 * codes and an int table complete the class.
 */
package com.valleto.scamp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BScaMpCommEnum
  extends BFrozenEnum
{
  /**
   * Apart from NO_COMM, each value is a single bit, doubling from 0x01 to 0x0400 and then jumping
   * to 0x1000; no constant uses 0x0800. Example: COMM_READ_DATA | COMM_WRITE_DATA is 0x0600, and
   * ANDing that with 0x0200 gives a non-zero result.
   */
  public static final int 	NO_COMM = 0x00;				// No Communication
  public static final int 	COMM_GET_STATE = 0x01;
  public static final int 	COMM_INFORMATION = 0x02; 
  public static final int 	COMM_MAINTENANCE = 0x04; 
  public static final int 	COMM_READ_CONFIGURATION = 0x08;
  public static final int 	COMM_WRITE_CONFIGURATION = 0x10; 
  public static final int 	COMM_READ_ADDRESSES = 0x20; 
  public static final int 	COMM_WRITE_ADDRESSES = 0x40;
  public static final int 	COMM_GET_DESIGNATION = 0x80;
  public static final int 	COMM_DO_ACTION = 0x0100;
  public static final int 	COMM_READ_DATA = 0x0200;
  public static final int 	COMM_WRITE_DATA = 0x0400;
  public static final int 	COMM_INVOKE_JOB = 0x1000;
  public static final int 	COMM_POLL_JOB = 0x2000;

  /**
   * Each instance is built with the decimal form of the matching hex constant above, e.g.
   * CommDoAction with 256 for 0x0100, and the two must stay equal.
   */
  public static final BScaMpCommEnum NoComm = new BScaMpCommEnum(0);
  public static final BScaMpCommEnum CommGetState = new BScaMpCommEnum(1);
  public static final BScaMpCommEnum CommInformation = new BScaMpCommEnum(2);
  public static final BScaMpCommEnum CommMaintenance = new BScaMpCommEnum(4);
  public static final BScaMpCommEnum CommReadConfiguration = new BScaMpCommEnum(8);
  public static final BScaMpCommEnum CommWriteConfiguration = new BScaMpCommEnum(16);
  public static final BScaMpCommEnum CommReadAddresses = new BScaMpCommEnum(32);
  public static final BScaMpCommEnum CommWriteAddresses = new BScaMpCommEnum(64);
  public static final BScaMpCommEnum CommGetDesignation = new BScaMpCommEnum(128);
  public static final BScaMpCommEnum CommDoAction = new BScaMpCommEnum(256);
  public static final BScaMpCommEnum CommReadData = new BScaMpCommEnum(512);
  public static final BScaMpCommEnum CommWriteData = new BScaMpCommEnum(1024);
  public static final BScaMpCommEnum CommInvokeJob = new BScaMpCommEnum(4096);
  public static final BScaMpCommEnum CommPollJob= new BScaMpCommEnum(8192);
  
  
  
  
//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type for this instance.
   */
  public Type getType() { return TYPE; }    
  public static final Type TYPE = Sys.loadType(BScaMpCommEnum.class);

  /**
   * Factory method with ordinal.
   */
  public static BScaMpCommEnum make(int ordinal)
  {
    // Only 0 and the listed single-bit values are ordinals of this range. A combined mask such as
    // 0x0600 is not the ordinal of any instance here.
    return (BScaMpCommEnum)NoComm.getRange().get(ordinal, false);
  }
  
  /**
   * Factory method with tag string.
   */
  public static BScaMpCommEnum make(String tag)
  {
    return (BScaMpCommEnum)NoComm.getRange().get(tag);
  }
  
  /**
   * Private constructor.
   */
  private BScaMpCommEnum(int ordinal)
  {
    super(ordinal);
  }
  
  public static final BScaMpCommEnum DEFAULT = NoComm;
  
  
  
//MpCmId,Parlen,AnsLen
  public static final byte[] MP_PEEK = { (byte)0x01, (byte)0x03, (byte)0x07 };
  /**
   * Each descriptor is read by position with the frame index constants at the end of this class.
   * For example, MP_GET_STATE[MP_CC] is 0x0A, [MP_PARLEN] is 0 and [MP_ANSLEN] is 7. Every setter
   * here carries an answer length of 0, and most getters carry a parameter length of 0.
   */
  public static final byte[] MP_AD_CONVERT = { (byte)0x04, (byte)0x02, (byte)0x02 };
  public static final byte[] MP_GET_STATE = { (byte)0x0A, (byte)0x00, (byte)0x07 };
  public static final byte[] MP_GET_STRESS = { (byte)0x0B, (byte)0x00, (byte)0x06 };
  public static final byte[] MP_GET_SETTINGS = { (byte)0x0C, (byte)0x00, (byte)0x06 };
  public static final byte[] MP_SET_FORCED_CONTROL = { (byte)0x0E, (byte)0x01, (byte)0x00 };
  public static final byte[] MP_GET_MALFUNCTION_MASK = { (byte)0x18, (byte)0x00, (byte)0x02 };
  public static final byte[] MP_GET_MALFUNCTION_STATE = { (byte)0x1A, (byte)0x00, (byte)0x01 };
  public static final byte[] MP_GET_SWITCH = { (byte)0x1C, (byte)0x00, (byte)0x05 };
  public static final byte[] MP_RESET_MALFUNCTION_STATE = { (byte)0x1D, (byte)0x01, (byte)0x00 };
  public static final byte[] MP_GET_VSETTINGS = { (byte)0x1E, (byte)0x00, (byte)0x06 };
  public static final byte[] MP_GET_TRANSIT_TIME = { (byte)0x20, (byte)0x00, (byte)0x06 };
  public static final byte[] MP_START_ADAPTION = { (byte)0x21, (byte)0x01, (byte)0x00 };
  public static final byte[] MP_SET_RELATIVE = { (byte)0x25, (byte)0x02, (byte)0x00 };
  public static final byte[] MP_SET_MP_ADDRESS = { (byte)0x26, (byte)0x06, (byte)0x00 };
  public static final byte[] MP_GET_RELATIVE = { (byte)0x29, (byte)0x00, (byte)0x04 };
  public static final byte[] MP_SET_TRANSIT_TIME = { (byte)0x2E, (byte)0x02, (byte)0x00 };
  public static final byte[] MP_GET_SERIES_NO = { (byte)0x32, (byte)0x00, (byte)0x07 };
  public static final byte[] MP_GET_VRELATIVE = { (byte)0x39, (byte)0x00, (byte)0x04 };
  public static final byte[] MP_SET_OPERATING_RANGE = { (byte)0x3A, (byte)0x02, (byte)0x00 };
  public static final byte[] MP_GET_MIN_MID_MAX = { (byte)0x3B, (byte)0x00, (byte)0x06 };
  public static final byte[] MP_SET_MIN_MID_MAX = { (byte)0x3D, (byte)0x06, (byte)0x00 };
  public static final byte[] MP_SET_SYNC = { (byte)0x41, (byte)0x02, (byte)0x00 };
  public static final byte[] MP_GET_STRING_ADDRESS = { (byte)0x47, (byte)0x00, (byte)0x06 };
  public static final byte[] MP_GET_FORCED_CONTROL = { (byte)0x4B, (byte)0x00, (byte)0x02 };
  public static final byte[] MP_GET_FIRMWARE = { (byte)0x52, (byte)0x00, (byte)0x03 };
  public static final byte[] MP_START_TESTRUN_FIRE = { (byte)0x56, (byte)0x01, (byte)0x00 };
  /**
   * The descriptors are not sorted by command id. MP_GET_MODULE_CONFIG carries 0x11 although it
   * follows 0x56, so find a command by its field, not by its place in the list.
   */
  public static final byte[] MP_GET_MODULE_CONFIG = { (byte)0x11, (byte)0x00, (byte)0x04 };
  public static final byte[] MP_SET_BUS_WATCHDOG = { (byte)0x5B, (byte)0x01, (byte)0x00 };
  public static final byte[] MP_GET_BUS_WATCHDOG = { (byte)0x5C, (byte)0x00, (byte)0x01 };
  /**
   * MP_GET_EXT_EVENT and MP_GET_DATA are the getters that take parameters, one byte and two bytes
   * respectively, as well as returning an answer.
   */
  public static final byte[] MP_GET_EXT_EVENT = { (byte)0x45, (byte)0x01, (byte)0x05 };
  
 public static final byte[] MP_SET_EXT_EVENT = { (byte)0x0F, (byte)0x05, (byte)0x00 };
 
 public static final byte[] MP_GET_DATA = { (byte)0x6F, (byte)0x02, (byte)0x04 };
 public static final byte[] MP_SET_DATA = { (byte)0x6E, (byte)0x06, (byte)0x00 };	
 
 public static final byte[] MP_LOGIN = { (byte)0x4E, (byte)0x04, (byte)0x00 };
 public static final byte[] MP_SET_SPEC_FUNC = { (byte)0x66, (byte)0x01, (byte)0x00 };
 public static final byte[] MP_GET_SENSOR_VALUES = { (byte)0x75, (byte)0x00, (byte)0x06 };
	
	/**
	 * Twenty int entries held in a fixed order. They are neither sorted nor repeated, so an entry
	 * is reached by its position.
	 */
	public static final int[] Addrs = {
     255, 0,  4,  8,  12, 128,132,136,140,3,  7, 11,15, 131,135,139,143,1,   9,   129
  };
	
	
  /**
   * The values 0x11, 0x12 and 0x13 follow one after another. 0x11 equals the PP_BROADCAST ordinal
   * 17 in BScaMpAddressEnum.
   */
  public static final int PP_BROADCAST = 0x11;
  public static final int MP_BROADCAST = 0x12;
  
  
  public static final int MP_ON_EVENT = 0x13;
  
  
//////////////////////////////////////////////////////////////////////////
// Frame Index

  public static final int MP_CC =   	0x00;
  /**
   * Indices into each three-byte descriptor, in the order id, parameter length, answer length.
   * They must stay 0, 1 and 2 to match how the arrays are laid out.
   */
  public static final int MP_PARLEN =   0x01;
  public static final int MP_ANSLEN =   0x02;
  
  
}
