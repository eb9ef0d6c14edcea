package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpDataLenEnum;
import com.valleto.scamp.enums.BScaMpErrorL2Enum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BNumericWritable;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Numeric point for one data-pool id of the device. With dataWritable false it is a poll point:
 * the parent polls dataId and the out shows the response scaled with dataDiv. With dataWritable
 * true nothing is polled, and sendData writes out × dataDiv to the device.
 */
@NiagaraType

 /*
 +------------------------------------------------------------------------------------------+
 |   'MpPoints' from PolledIO                                                                       |
 +------------------------------------------------------------------------------------------+
  
 MpPoint are attached with an MpPoint and fetches the values via message protocol with a poller in that MpPoint
  
 */

@NiagaraProperty
(
	name = "errorCode",
	type = "BScaMpErrorL2Enum",
	defaultValue = "BScaMpErrorL2Enum.make(0)",
	flags = Flags.READONLY | Flags.SUMMARY
)
@NiagaraProperty
(
	name = "description",
	type = "BString",
	defaultValue = "new String(\"Reads or write a data pool device data point with configured length\")",
	flags = Flags.READONLY
)
@NiagaraProperty
(
	name = "dataLength",
	type = "BScaMpDataLenEnum",
	defaultValue = "BScaMpDataLenEnum.make(2)",
	flags = 0
)
@NiagaraProperty
(
	name = "dataId",
	type = "int",
	defaultValue = "0",
	flags = 0
)
@NiagaraProperty
(
	name = "dataDiv",
	type = "double",
	defaultValue = "1.0d",
	flags = 0
)
@NiagaraProperty
(
	name = "dataWritable",
	type = "boolean",
	defaultValue = "false",
	flags = 0
)
@NiagaraAction
(
	name = "sendLogin",
	parameterType = "BBlob",
	defaultValue = "BBlob.make(new byte[4])"
)
@NiagaraAction
(
	name = "sendData"
)
@NiagaraAction
(
	name = "checkPolled",
	flags = Flags.HIDDEN
)
public class BMpDataPoint 
  	extends BNumericWritable
{
	
	////////////////////////////////////////////////////////////////
// Property "errorCode"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code errorCode} property.
	* @see com.valleto.scamp.points.BMpDataPoint#getErrorCode
	* @see com.valleto.scamp.points.BMpDataPoint#setErrorCode
	*/
	public static final Property errorCode = newProperty(Flags.READONLY | Flags.SUMMARY, BScaMpErrorL2Enum.make(0), null);
  
	/**
	* Get the {@code errorCode} property.
	* @see com.valleto.scamp.points.BMpDataPoint#errorCode
	*/
	public BScaMpErrorL2Enum getErrorCode() { return (BScaMpErrorL2Enum)get(errorCode); }
  
	/**
	* Set the {@code errorCode} property.
	* @see com.valleto.scamp.points.BMpDataPoint#errorCode
	*/
	public void setErrorCode(BScaMpErrorL2Enum v) { set(errorCode, v, null); }
	
	////////////////////////////////////////////////////////////////
// Property "description"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code description} property.
	* Reads or write a data pool device data point with configured length
	* @see com.valleto.scamp.points.BMpDataPoint#getDescription
	* @see com.valleto.scamp.points.BMpDataPoint#setDescription
	*/
	public static final Property description = newProperty(Flags.READONLY, "Reads or write a data pool device data point with configured length", null);
  
	/**
	* Get the {@code description} property.
	* Reads or write a data pool device data point with configured length
	* @see com.valleto.scamp.points.BMpDataPoint#description
	*/
	public String getDescription() { return getString(description); }
  
	/**
	* Set the {@code description} property.
	* Reads or write a data pool device data point with configured length
	* @see com.valleto.scamp.points.BMpDataPoint#description
	*/
	public void setDescription(String v) { setString(description, v, null); }
	
////////////////////////////////////////////////////////////////
// Property "dataLength"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code dataLength} property.
	* @see com.valleto.scamp.points.BMpDataPoint#getDataLength
	* @see com.valleto.scamp.points.BMpDataPoint#setDataLength
	*/
	public static final Property dataLength = newProperty(0, BScaMpDataLenEnum.make(2), null);
	
	/**
	* Get the {@code dataLength} property.
	* @see com.valleto.scamp.points.BMpDataPoint#dataLength
	*/
	public BScaMpDataLenEnum getDataLength() { return (BScaMpDataLenEnum)get(dataLength); }
  
	/**
	* Set the {@code dataLength} property.
	* @see com.valleto.scamp.points.BMpDataPoint#dataLength
	*/
	public void setDataLength(BScaMpDataLenEnum v) { set(dataLength, v, null); }
	
////////////////////////////////////////////////////////////////
// Property "dataId"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code dataId} property.
	* @see com.valleto.scamp.points.BMpDataPoint#getDataId
	* @see com.valleto.scamp.points.BMpDataPoint#setDataId
	*/
	public static final Property dataId = newProperty(0, 0, null);
	
	/**
	* Get the {@code dataId} property.
	* @see com.valleto.scamp.points.BMpDataPoint#dataId
	*/
	public int getDataId() { return getInt(dataId); }
  
	/**
	* Set the {@code dataId} property.
	* @see com.valleto.scamp.points.BMpDataPoint#dataId
	*/
	public void setDataId(int v) { setInt(dataId, v, null); }
	
////////////////////////////////////////////////////////////////
// Property "dataDiv"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code dataDiv} property.
	* @see com.valleto.scamp.points.BMpDataPoint#getDataDiv
	* @see com.valleto.scamp.points.BMpDataPoint#setDataDiv
	*/	
	public static final Property dataDiv = newProperty(0, 1.0d, null);
	
	/**
	* Get the {@code dataDiv} property.
	* @see com.valleto.scamp.points.BMpDataPoint#dataDiv
	*/
	public double getDataDiv() { return getDouble(dataDiv); }
  
	/**
	* Set the {@code dataDiv} property.
	* @see com.valleto.scamp.points.BMpDataPoint#dataDiv
	*/
	public void setDataDiv(double v) { setDouble(dataDiv, v, null); }
	
////////////////////////////////////////////////////////////////
// Property "dataWritable"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code dataWritable} property.
	* @see com.valleto.scamp.points.BMpDataPoint#getDataWritable
	* @see com.valleto.scamp.points.BMpDataPoint#setDataWritable
	*/
	public static final Property dataWritable = newProperty(0, false, null);
	
	/**
	* Get the {@code dataWritable} property.
	* @see com.valleto.scamp.points.BMpDataPoint#dataWritable
	*/
	public boolean getDataWritable() { return getBoolean(dataWritable); }
  
	/**
	* Set the {@code dataWritable} property.
	* @see com.valleto.scamp.points.BMpDataPoint#dataWritable
	*/
	public void setDataWritable(boolean v) { setBoolean(dataWritable, v, null); }
	
////////////////////////////////////////////////////////////////
// Action "sendLogin"
////////////////////////////////////////////////////////////////
  
	/**
	* Slot for the {@code sendLogin} action.
	* @see com.valleto.scamp.points.BMpDataPoint#sendLogin(BBlob login)
	*/
	public static final Action sendLogin = newAction(0, BBlob.make(new byte[4]), null);
  
	/**
	* Invoke the {@code sendLogin} action.
	* @see com.valleto.scamp.points.BMpDataPoint#sendLogin
	*/
	public void sendLogin(BBlob login) { invoke(sendLogin, login, null); }
	
////////////////////////////////////////////////////////////////
// Action "sendData"
////////////////////////////////////////////////////////////////
  
	/**
	* Slot for the {@code sendData} action.
	* @see com.valleto.scamp.points.BMpDataPoint#sendData()
	*/
	public static final Action sendData = newAction(0, null);
  
	/**
	* Invoke the {@code sendData} action.
	* @see com.valleto.scamp.points.BMpDataPoint#sendData
	*/
	public void sendData() { invoke(sendData, null, null); }
	
////////////////////////////////////////////////////////////////
// Action "checkPolled"
////////////////////////////////////////////////////////////////
  
	/**
	* Slot for the {@code checkPolled} action.
	* @see com.valleto.scamp.points.BMpDataPoint#checkPolled()
	*/
	public static final Action checkPolled = newAction(Flags.HIDDEN, null);
  
	/**
	* Invoke the {@code checkPolled} action.
	* @see com.valleto.scamp.points.BMpDataPoint#checkPolled
	*/
	public void checkPolled() { invoke(checkPolled, null, null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////
  
	@Override 
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BMpDataPoint.class);
  
//////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////
    
  	protected Clock.Ticket poll = null;
  	// Id last registered with the parent for polling; -1 until the first registration and after
  	// a set point gave it back. It is handed to setPollId as the id to remove, so it must follow
  	// every registration.
  	int iIdOld = -1;
	
//////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////// 
	
  	/**
  	* Constructor
  	* Reads or write a data pool device data point with configured length
  	*/
  	public BMpDataPoint()
  	{
  		// Calls the empty overload, so the facets stay at their defaults. started() then finds id
  		// 0 and leaves the stored properties as they are.
  		updateFacets();
  	}
  	
  	// The arguments also go into facets so started() can restore id, length and the set/poll
  	// choice. bWritable reaches dataWritable only by that route.
  	public BMpDataPoint(int iId, int iLen, boolean bWritable, String strDesc)
  	{
  		// default facets
  		setDataId(iId);
  		// The ordinal is the byte count; doSendData sends this many bytes.
  		setDataLength(BScaMpDataLenEnum.make(iLen));
  		updateFacets(iId, iLen, bWritable, strDesc);
  	}
  
//////////////////////////////////////////////////////////////////
// Lifecycle
//////////////////////////////////////////////////////////////////
  
	@Override
  	public void changed(Property prop, Context cx)
  	{
  		super.changed(prop, cx);
  		// Changes made while not running, such as those in the constructor, don't touch the
  		// parent.
  		if(isRunning())
  		{
  			// Keeps the facets that started() restores from in step with the properties.
  			if(prop == dataId || prop == dataLength || prop == dataWritable)
  				updateFacets(getDataId(), getDataLength().getOrdinal(), getDataWritable(), getFacets().gets("help", ""));
  			// Switching between poll and set redoes the polling registration and slot visibility.
  			// A set point gives back its polled id, unless a poll point beside it still holds that
  			// id (the parent keeps one flag per id), and ends its poll loop.
  			if(prop == dataWritable && getDataWritable() && iIdOld != -1)
  			{
  				BComponent[] points = ((BScaMpPoints)getParent()).getChildComponents();
  				boolean bPolled = false;
  				for(int i = 0; i < points.length; i++)
  					if(points[i] != this && points[i] instanceof BMpDataPoint && ((BMpDataPoint)points[i]).iIdOld == iIdOld) bPolled = true;
  				if(!bPolled) ((BScaMpPoints)getParent()).resetPollId(iIdOld);
  				iIdOld = -1;
  				if(poll != null) poll.cancel();
  			}
  			if(prop == dataWritable) updateFlags(!getDataWritable());
  			if(prop == dataId && !getDataWritable())
  			{
  				BScaMpPoints parent = (BScaMpPoints)getParent();
  				parent.setPollId(iIdOld, getDataId());				// remove old id from polled
  				parent.setPollIdLa(getDataId(), getDataLength().getOrdinal());	// add id to datelen
  				iIdOld = getDataId();
  			}
  			if(prop == dataLength)
  			{
  				// A length change is passed to the parent only for poll points. A set point reads
  				// the length at send time.
  				if(!getDataWritable())									// only if property is poll
  				{
	  				BScaMpPoints parent = (BScaMpPoints)getParent();		// get parent point
	  				parent.setPollIdLa(getDataId(), getDataLength().getOrdinal());	// add id to datelen
  				}
  			}
  		}
  	}
  	
  	private void updateFacets()
  	{
  	}
  	
  	// Replaces all facets, starting from precision 0 alone, then adds id, la, ty ("set" or "poll")
  	// and help. started() reads id, la and ty back.
  	private void updateFacets(int iId, int iLen, boolean bWritable, String strDesc)
  	{
  		// default facets
  		setFacets(BFacets.make(BFacets.make("precision", 0)));
  		setFacets(BFacets.make(getFacets(), BFacets.make("id",  iId)));
  		setFacets(BFacets.make(getFacets(), BFacets.make("la",  iLen)));
  		setFacets(BFacets.make(getFacets(), BFacets.make("ty",  bWritable ? "set" : "poll")));
  		setFacets(BFacets.make(getFacets(), BFacets.make("help",  strDesc)));
  	}
  	
  	// Registers a poll point with the parent, sets slot visibility for the current mode, and
  	// starts the 1 s poll loop for poll points only. Called from started() and on every
  	// dataWritable change.
  	private void updateFlags(boolean bSetPoll)
  	{
  		BScaMpPoints parent = (BScaMpPoints)getParent();		// get parent point
  		if(!getDataWritable())									// only if property is poll
  		{
			parent.setPollId(iIdOld, getDataId());							// remove old id from polled
  			parent.setPollIdLa(getDataId(), getDataLength().getOrdinal());	// add to polled
  			iIdOld = getDataId();
  		}
  			
  		Slot[] slots = getSlotsArray();
  			for(int i = 0; i < slots.length; i++)
  			{
  				if(slots[i].isProperty()) 
  				{
  					// A property stays visible only if its name starts with d, facets, out or
  					// error. That keeps the data settings, description, out and errorCode visible.
  					if(!slots[i].getName().startsWith("d") && !slots[i].getName().startsWith("facets") && 
  					   !slots[i].getName().startsWith("out") && !slots[i].getName().startsWith("error"))
  					{
  						setFlags(slots[i], getFlags(slots[i]) | Flags.HIDDEN);
  					}
  					else
  					{
	  					// The mask 0xFFFB clears bit 0x4 and all bits from 0x10000 up, and keeps
	  					// the rest.
	  					setFlags(slots[i], getFlags(slots[i]) & 0xFFFB);
  					}
  				}
  				if(slots[i].isAction())
  				{
  					// Only a set point shows its send actions and the override actions other than
  					// overrideE.... A poll point hides all actions. checkPolled is hidden in both
  					// modes.
  					if(getDataWritable() && ((slots[i].getName().startsWith("override") && !slots[i].getName().startsWith("overrideE")) || slots[i].getName().startsWith("send")))
  					{
	  					setFlags(slots[i], getFlags(slots[i]) & 0xFFFB);
	  				}
  					else
  					{
  						setFlags(slots[i], getFlags(slots[i]) | Flags.HIDDEN);
  					}
  				}
  			}
  			
  			// A set point never polls, so its errorCode and fallback keep the values set in
  			// started().
  			if(!getDataWritable()) poll = Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
  	}
  	
	@Override
  	public void started() 
  	{
		try
		{
			super.started();

	  		int iId = getFacets().geti("id", 0);
			int iLen = getFacets().geti("la", 0);
			// Any ty containing "set" means writable; a missing ty defaults to poll.
			boolean bWritable = getFacets().gets("ty", "poll").indexOf("set") != -1;
				
			// Facets take effect only when both id and la are nonzero. A point made with the
			// no-argument constructor therefore keeps its stored properties.
			if(iId != 0 && iLen != 0)
			{
				setDataId(iId);
				setDataLength(BScaMpDataLenEnum.make(iLen));
				setDataWritable(bWritable);
			}
			// Runs after the properties are restored, so registration uses the restored id and
			// length.
			updateFlags(true);
  			// Out reads 0.0 with stale status until the first poll. For a set point the fallback
  			// is never refreshed.
  			setFallback(new BStatusNumeric(0.0, BStatus.make(BStatus.STALE)));
  			
 		}
 		catch(Exception ex) {ex.printStackTrace();}
  	}

	@Override
  	public void stopped() throws Exception
  	{
		super.stopped();
		// Ends the poll loop; started() begins it again.
		if(poll != null) poll.cancel();
  	}

//////////////////////////////////////////////////////////////////
// Containment Rules
//////////////////////////////////////////////////////////////////
	
  	@Override
	public boolean isParentLegal(BComponent parent) 
  	{
  		return parent instanceof BScaMpPoints;
  	}
  
//////////////////////////////////////////////////////////////////
// Action Callbacks
//////////////////////////////////////////////////////////////////
    
  	public void doSendData()
  	{
  		if(getDataWritable())
  		{
  			BScaMpPoints parent = (BScaMpPoints)getParent();
  			try
  			{
  				// convert input data to organized array 
  				int iVal = (int)(getOut().getValue() * getDataDiv());
  				int[] iPara = new int[getDataLength().getOrdinal()];
  				
  				// Splits the value into bytes, most significant first. Example: dataLength 2, out
  				// 25.5, dataDiv 10 gives iVal 255, sent as {0x00, 0xFF}. The int cast truncates
  				// toward zero.
  				int iMove = (iPara.length - 1) * 8;
  				for(int i = 0; i < iPara.length; i++)
  				{
  					iPara[i] = (iVal >> iMove) & 0xFF;
  					iMove -= 8;
  				}
 				// Sends MP_SET_DATA[0] with dataId and the byte array.
 				parent.setInvokedCc(BScaMpCommEnum.MP_SET_DATA[0], getDataId(), iPara, 1);
 				// Clears the override after the value has been sent, so an override acts as a
 				// one-shot write.
 				doAuto();
  			}
  			catch(Exception ex) {ex.printStackTrace();}
  		}
  	}
	
	// Only for set points: sends the first four bytes of login with MP_LOGIN[0]. Failures are
	// printed and nothing is sent.
	public void doSendLogin(BBlob login)
  	{
  		if(getDataWritable())
  		{
  			BScaMpPoints parent = (BScaMpPoints)getParent();
  			try
  			{
  				int[] iPara = new int[4];
  				
  				// copy the login bytes into the parameter array
  				for(int i = 0; i < iPara.length; i++)
  				{
  					iPara[i] = login.byteAt(i);
  				}
 				parent.setInvokedCc(BScaMpCommEnum.MP_LOGIN[0], iPara, 1);
  			}
  			catch(Exception ex) {ex.printStackTrace();}
  		}
  	}

  	public void doCheckPolled()
  	{
  		// Failures here are swallowed silently, and the reschedule sits outside the try, so the
  		// loop keeps running when a read fails.
  		try
  		{
  			BScaMpPoints parent = (BScaMpPoints)getParent();
  			setFallback(parent.getStatusNumericId(getDataId(), getDataLength().getOrdinal(), getDataDiv()));
  			// errorCode is the parent's code for this id, refreshed on every poll.
  			setErrorCode(BScaMpErrorL2Enum.make(parent.getErrorCodeId(getDataId())));
  		}
  		catch(Exception ex) {}
  		poll = Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
  	}
}
