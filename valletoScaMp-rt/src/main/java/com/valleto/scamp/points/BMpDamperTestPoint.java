package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpTestRunFireEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BBooleanWritable;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Boolean point whose out is bit 5 of the response to the MP_GET_MALFUNCTION_STATE command (cc2).
 * The further status booleans are bits of the MP_GET_STATE response (cc1). The startTestRunFire
 * action sends a command to the device.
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
	name = "description",
	type = "BString",
	defaultValue = "new String(\"Shows the bit 'Damper test error' (fire smoke actuators only) of the malfunction state information\")",
	flags = Flags.READONLY
)
@NiagaraProperty
(
	name = "fireTestRunActive",
	type = "BStatusBoolean",
	defaultValue = "new BStatusBoolean()",
	flags = Flags.READONLY
)
@NiagaraProperty
(
	name = "damperTestActive",
	type = "BStatusBoolean",
	defaultValue = "new BStatusBoolean()",
	flags = Flags.READONLY
)
@NiagaraProperty
(
	name = "nominalRangeActive",
	type = "BStatusBoolean",
	defaultValue = "new BStatusBoolean()",
	flags = Flags.READONLY
)
@NiagaraProperty
(
	name = "ambientTempHigher72degC",
	type = "BStatusBoolean",
	defaultValue = "new BStatusBoolean()",
	flags = Flags.READONLY
)
@NiagaraProperty
(
	name = "isInternalError",
	type = "BStatusBoolean",
	defaultValue = "new BStatusBoolean()",
	flags = Flags.READONLY
)
@NiagaraAction
(
	name = "startTestRunFire",
	parameterType = "BScaMpTestRunFireEnum",
	defaultValue = "BScaMpTestRunFireEnum.make(97)"
)
@NiagaraAction
(
	name = "checkPolled",
	flags = Flags.HIDDEN
)
public class BMpDamperTestPoint 
  	extends BBooleanWritable
{
	
////////////////////////////////////////////////////////////////
// Property "description"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code description} property.
	* Shows the bit 'Damper test error' (fire smoke actuators only) of the malfunction state information
	* @see com.valleto.scamp.points.BMpDamperTestPoint#getDescription
	* @see com.valleto.scamp.points.BMpDamperTestPoint#setDescription
	*/
	public static final Property description = newProperty(Flags.READONLY, "Shows the bit 'Damper test error' (fire smoke actuators only) of the malfunction state information", null);
  
	/**
	* Get the {@code description} property.
	* Shows the bit 'Damper test error' (fire smoke actuators only) of the malfunction state information
	* @see com.valleto.scamp.points.BMpDamperTestPoint#description
	*/
	public String getDescription() { return getString(description); }
  
	/**
	* Set the {@code description} property.
	* Shows the bit 'Damper test error' (fire smoke actuators only) of the malfunction state information
	* @see com.valleto.scamp.points.BMpDamperTestPoint#description
	*/
	public void setDescription(String v) { setString(description, v, null); }
	
////////////////////////////////////////////////////////////////
// Property "fireTestRunActive"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code fireTestRunActive} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#getFireTestRunActive
	* @see com.valleto.scamp.points.BMpDamperTestPoint#setFireTestRunActive
	*/
	public static final Property fireTestRunActive = newProperty(Flags.READONLY, new BStatusBoolean(), null);
  
	/**
	* Get the {@code fireTestRunActive} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#fireTestRunActive
	*/
	public BStatusBoolean getFireTestRunActive() { return (BStatusBoolean)get(fireTestRunActive); }
  
	/**
	* Set the {@code fireTestRunActive} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#fireTestRunActive
	*/
	public void setFireTestRunActive(BStatusBoolean v) { set(fireTestRunActive, v, null); }

////////////////////////////////////////////////////////////////
// Property "damperTestActive"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code damperTestActive} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#getDamperTestActive
	* @see com.valleto.scamp.points.BMpDamperTestPoint#setDamperTestActive
	*/
	public static final Property damperTestActive = newProperty(Flags.READONLY, new BStatusBoolean(), null);
  
	/**
	* Get the {@code damperTestActive} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#damperTestActive
	*/
	public BStatusBoolean getDamperTestActive() { return (BStatusBoolean)get(damperTestActive); }
  
	/**
	* Set the {@code damperTestActive} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#damperTestActive
	*/
	public void setDamperTestActive(BStatusBoolean v) { set(damperTestActive, v, null); }
	
////////////////////////////////////////////////////////////////
// Property "nominalRangeActive"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code nominalRangeActive} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#getNominalRangeActive
	* @see com.valleto.scamp.points.BMpDamperTestPoint#setNominalRangeActive
	*/
	public static final Property nominalRangeActive = newProperty(Flags.READONLY, new BStatusBoolean(), null);
  
	/**
	* Get the {@code nominalRangeActive} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#nominalRangeActive
	*/
	public BStatusBoolean getNominalRangeActive() { return (BStatusBoolean)get(nominalRangeActive); }
  
	/**
	* Set the {@code nominalRangeActive} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#nominalRangeActive
	*/
	public void setNominalRangeActive(BStatusBoolean v) { set(nominalRangeActive, v, null); }
	
////////////////////////////////////////////////////////////////
// Property "ambientTempHigher72degC"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code ambientTempHigher72degC} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#getAmbientTempHigher72degC
	* @see com.valleto.scamp.points.BMpDamperTestPoint#setAmbientTempHigher72degC
	*/
	public static final Property ambientTempHigher72degC = newProperty(Flags.READONLY, new BStatusBoolean(), null);
  
	/**
	* Get the {@code ambientTempHigher72degC} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#ambientTempHigher72degC
	*/
	public BStatusBoolean getAmbientTempHigher72degC() { return (BStatusBoolean)get(ambientTempHigher72degC); }
  
	/**
	* Set the {@code ambientTempHigher72degC} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#ambientTempHigher72degC
	*/
	public void setAmbientTempHigher72degC(BStatusBoolean v) { set(ambientTempHigher72degC, v, null); }
	
////////////////////////////////////////////////////////////////
// Property "isInternalError"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code isInternalError} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#getIsInternalError
	* @see com.valleto.scamp.points.BMpDamperTestPoint#setIsInternalError
	*/
	public static final Property isInternalError = newProperty(Flags.READONLY, new BStatusBoolean(), null);
  
	/**
	* Get the {@code isInternalError} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#isInternalError
	*/
	public BStatusBoolean getIsInternalError() { return (BStatusBoolean)get(isInternalError); }
  
	/**
	* Set the {@code isInternalError} property.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#isInternalError
	*/
	public void setIsInternalError(BStatusBoolean v) { set(isInternalError, v, null); }

////////////////////////////////////////////////////////////////
// Action "startTestRunFire"
////////////////////////////////////////////////////////////////
  
	/**
	* Slot for the {@code startTestRunFire} action.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#startTestRunFire(BScaMpTestRunFireEnum value)
	*/
	public static final Action startTestRunFire = newAction(0, BScaMpTestRunFireEnum.make(97), null);
  
	/**
	* Invoke the {@code startTestRunFire} action.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#startTestRunFire
	*/
	public void startTestRunFire(BScaMpTestRunFireEnum value) { invoke(startTestRunFire, value, null); }

////////////////////////////////////////////////////////////////
// Action "checkPolled"
////////////////////////////////////////////////////////////////
  
	/**
	* Slot for the {@code checkPolled} action.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#checkPolled()
	*/
	public static final Action checkPolled = newAction(Flags.HIDDEN, null);
  
	/**
	* Invoke the {@code checkPolled} action.
	* @see com.valleto.scamp.points.BMpDamperTestPoint#checkPolled
	*/
	public void checkPolled() { invoke(checkPolled, null, null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////
  
	@Override 
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BMpDamperTestPoint.class);
  
//////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////
    
  	protected Clock.Ticket poll = null;
	
//////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////// 
	
  	/**
  	* Constructor
  	* Shows the bit 'Damper test error' (fire smoke actuators only) of the malfunction state information
  	*/
  	public BMpDamperTestPoint()
  	{
  		// default facets
  		setFacets(BFacets.makeBoolean("Test Error", "No Error"));
  		// Two command sets, suffixed 1 and 2. started() registers both with the parent, and
  		// doCheckPolled reads cc1 and cc2 by these keys with a default of 0 if missing. lp1 and
  		// lp2 are not read in this class.
  		setFacets(BFacets.make(getFacets(), BFacets.make("cc1",   BScaMpCommEnum.MP_GET_STATE[0])));
  		setFacets(BFacets.make(getFacets(), BFacets.make("lp1",  BScaMpCommEnum.MP_GET_STATE[1])));
  		setFacets(BFacets.make(getFacets(), BFacets.make("la1",  BScaMpCommEnum.MP_GET_STATE[2])));
  		setFacets(BFacets.make(getFacets(), BFacets.make("cc2",   BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[0])));
  		setFacets(BFacets.make(getFacets(), BFacets.make("lp2",  BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[1])));
  		setFacets(BFacets.make(getFacets(), BFacets.make("la2",  BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[2])));
  	}
  
//////////////////////////////////////////////////////////////////
// Lifecycle
//////////////////////////////////////////////////////////////////
  
	@Override
  	public void started() 
  	{
		// Failures are only printed. Polling is still scheduled below.
		try
		{
			super.started();
  			BScaMpPoints parent = (BScaMpPoints)getParent();
  			// Both commands must be polled: one feeds the out, the other feeds the status
  			// booleans.
  			parent.setPollCc(getFacets().geti("cc1", 0), getFacets().geti("la1", 0), 0, 0, 0);
  			parent.setPollCc(getFacets().geti("cc2", 0), getFacets().geti("la2", 0), 0, 0, 0);

		  	Slot[] slots = getSlotsArray();
  			for(int i = 0; i < slots.length; i++)
  			{
  				// Hides every property starting with in, fallback or override, and any property
  				// whose name contains inAc or inI anywhere. Each slot's flags are replaced with
  				// HIDDEN alone.
  				if(slots[i].isProperty() && (slots[i].getName().startsWith("in")  || 
 											 slots[i].getName().startsWith("fallback") || 
 											 slots[i].getName().startsWith("override") ||
 											 slots[i].getName().indexOf("inAc") != -1 ||
 											 slots[i].getName().indexOf("inI") != -1)) 		setFlags(slots[i], Flags.HIDDEN);
  				String strName = slots[i].getName();
  				// Hides all actions except those named start..., so startTestRunFire is the only
  				// action left visible.
  				if(slots[i].isAction() && !strName.startsWith("start")) 	setFlags(slots[i], Flags.HIDDEN);
  			}
  			
  			// Out reads false with stale status until the first poll.
  			setFallback(new BStatusBoolean(false, BStatus.make(BStatus.STALE)));
 		}
 		catch(Exception ex) {ex.printStackTrace();}
  		poll = Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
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
    
  	public void doStartTestRunFire(BScaMpTestRunFireEnum value)
 	{
 		// The test run is sent only when the out status text contains {ok} or {overridden}. Any
 		// other status, such as stale, drops the request without a message.
 		String strStatus = getOut().getStatusValue().getStatus().toString();
 		if(strStatus.indexOf("{ok}") != -1 || strStatus.indexOf("{overridden}") != -1)
 		{
 			BScaMpPoints parent = (BScaMpPoints)getParent();
 			try
 			{
				// Only the low byte of the ordinal is sent. The default 97 goes as 97; an ordinal
				// of 300 would go as 44. Command 86 and the other arguments are fixed here, not
				// taken from the facets.
				int iVal = value.getOrdinal();
  				parent.setInvokedCc(BScaMpCommEnum.MP_START_TESTRUN_FIRE[0], BScaMpCommEnum.MP_START_TESTRUN_FIRE[1], (iVal & 0xFF), 0, 1);
 			}
 			catch(Exception ex) {ex.printStackTrace();}
 		}
 	}

  	public void doCheckPolled()
  	{
  		BScaMpPoints parent = (BScaMpPoints)getParent();
  		// Bit numbers into the polled responses: cc2 bit 5 drives the out, and cc1 bits 5, 12, 14,
  		// 27 and 28 drive nominalRangeActive, fireTestRunActive, damperTestActive,
  		// ambientTempHigher72degC and isInternalError.
  		setFallback(parent.getStatusBoolean(getFacets().geti("cc2", 0), 5));
  		setNominalRangeActive(parent.getStatusBoolean(getFacets().geti("cc1", 0), 5));
  		setFireTestRunActive(parent.getStatusBoolean(getFacets().geti("cc1", 0), 12));
  		setDamperTestActive(parent.getStatusBoolean(getFacets().geti("cc1", 0), 14));
  		setAmbientTempHigher72degC(parent.getStatusBoolean(getFacets().geti("cc1", 0), 27));
  		setIsInternalError(parent.getStatusBoolean(getFacets().geti("cc1", 0), 28));
  		// Rescheduling is the last step, so an exception above stops the polling loop.
  		poll = Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
  	}
}
