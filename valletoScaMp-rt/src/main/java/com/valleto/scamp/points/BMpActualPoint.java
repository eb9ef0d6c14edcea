package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BNumericWritable;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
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
import javax.baja.units.BUnit;

/**
 * Numeric point showing a percent value (0 to 100, two decimals) that the parent BScaMpPoints
 * polls. The point only reads the parent's response once per second and never writes to the
 * device.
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
	defaultValue = "new String(\"This point is the actual relative output value of a MP device\")",
	flags = Flags.READONLY
)
@NiagaraAction
(
	name = "checkPolled",
	flags = Flags.HIDDEN
)
public class BMpActualPoint 
  	extends BNumericWritable
{
	////////////////////////////////////////////////////////////////
// Property "description"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code description} property.
	* This point is the actual relative output value of a MP device
	* @see com.valleto.scamp.points.BMpActualPoint#getDescription
	* @see com.valleto.scamp.points.BMpActualPoint#setDescription
	*/
	public static final Property description = newProperty(Flags.READONLY, "This point is the actual relative output value of a MP device", null);
  
	/**
	* Get the {@code description} property.
	* This point is the actual relative output value of a MP device
	* @see com.valleto.scamp.points.BMpActualPoint#description
	*/
	public String getDescription() { return getString(description); }
  
	/**
	* Set the {@code description} property.
	* This point is the actual relative output value of a MP device
	* @see com.valleto.scamp.points.BMpActualPoint#description
	*/
	public void setDescription(String v) { setString(description, v, null); }

////////////////////////////////////////////////////////////////
// Action "checkPolled"
////////////////////////////////////////////////////////////////
  
	/**
	* Slot for the {@code checkPolled} action.
	* @see com.valleto.scamp.points.BMpActualPoint#checkPolled()
	*/
	public static final Action checkPolled = newAction(Flags.HIDDEN, null);
  
	/**
	* Invoke the {@code checkPolled} action.
	* @see com.valleto.scamp.points.BMpActualPoint#checkPolled
	*/
	public void checkPolled() { invoke(checkPolled, null, null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////
  
	@Override 
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BMpActualPoint.class);
  
//////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////
    
  	protected Clock.Ticket poll = null;
	
//////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////// 
	
  	/**
  	* Constructor
  	* This point is the actual relative output value of a MP device
  	*/
  	public BMpActualPoint()
  	{
  		// default facets
  		setFacets(BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0.0, 100.0));
  		// started() and doCheckPolled() read cc, la, ofs and len back by key with a default of 0,
  		// so a renamed key silently yields 0. lp is set but not read in this class.
  		setFacets(BFacets.make(getFacets(), BFacets.make("cc",  BScaMpCommEnum.MP_GET_RELATIVE[0])));
  		setFacets(BFacets.make(getFacets(), BFacets.make("lp",  BScaMpCommEnum.MP_GET_RELATIVE[1])));
  		setFacets(BFacets.make(getFacets(), BFacets.make("la",  BScaMpCommEnum.MP_GET_RELATIVE[2])));
  		// With ofs 0 and len 2 the value comes from the first two bytes of the cc response.
  		setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 0)));
  		setFacets(BFacets.make(getFacets(), BFacets.make("len", 2)));
  	}
  
//////////////////////////////////////////////////////////////////
// Lifecycle
//////////////////////////////////////////////////////////////////
  
	@Override
  	public void started() 
  	{
		// Any failure here is only printed. The poll below is still scheduled because that call
		// sits outside the try.
		try
		{
			super.started();
  			BScaMpPoints parent = (BScaMpPoints)getParent();
  			// Registers this point's command with the parent's poller; without it the parent has
  			// no cc response for doCheckPolled to read.
  			parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0, 0, 0);
  			
  			// Hides inputs, fallback and every action, since fallback is driven by polling.
  			// setFlags replaces each slot's flags with HIDDEN alone rather than adding it.
  			Slot[] slots = getSlotsArray();
  			for(int i = 0; i < slots.length; i++)
  			{
  				if(slots[i].isProperty() && (slots[i].getName().startsWith("in") || slots[i].getName().startsWith("fallback"))) 		setFlags(slots[i], Flags.HIDDEN);
  				if(slots[i].isAction()) 	setFlags(slots[i], Flags.HIDDEN);
  			}
  			
  			// Out reads 0.0 with stale status until the first poll replaces the fallback.
  			setFallback(new BStatusNumeric(0.0, BStatus.make(BStatus.STALE)));
 		}
 		catch(Exception ex) {ex.printStackTrace();}
  		// One-shot timer. doCheckPolled reschedules itself, which gives a 1 s loop.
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
    
  	public void doCheckPolled()
  	{
  		BScaMpPoints parent = (BScaMpPoints)getParent();
  		setFallback(parent.getStatusNumeric(getFacets().geti("cc", 0), getFacets().geti("ofs", 0), getFacets().geti("len", 0), 100.0));
  		// Rescheduling is the last step, so an exception above ends the polling loop for this
  		// point.
  		poll = Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
  	}
}
