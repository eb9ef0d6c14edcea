package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpDamperPosEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BEnumWritable;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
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
 * Enum point showing the damper position of a fire and smoke device. swptS1 and swptS2 are
 * read-only percent values taken from the same polled response.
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
	defaultValue = "new String(\"This point shows the damper position of a MP fire and smoke device\")",
	flags = Flags.READONLY
)
@NiagaraProperty
(
	name = "swptS1",
	type = "double",
	defaultValue = "0.0",
	facets = @Facet("BFacets.makeNumeric(BUnit.getUnit(\"percent\"), 2, 0.0, 100.0)"),
	flags = Flags.READONLY
)
@NiagaraProperty
(
	name = "swptS2",
	type = "double",
	defaultValue = "0.0",
	facets = @Facet("BFacets.makeNumeric(BUnit.getUnit(\"percent\"), 2, 0.0, 100.0)"),
	flags = Flags.READONLY
)
@NiagaraAction
(
	name = "checkPolled",
	flags = Flags.HIDDEN
)
public class BMpDamperPosPoint 
  	extends BEnumWritable
{
	
////////////////////////////////////////////////////////////////
// Property "description"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code description} property.
	* This point shows the damper position of a MP fire and smoke device
	* @see com.valleto.scamp.points.BMpDamperPosPoint#getDescription
	* @see com.valleto.scamp.points.BMpDamperPosPoint#setDescription
	*/
	public static final Property description = newProperty(Flags.READONLY, "This point shows the damper position of a MP fire and smoke device", null);
  
	/**
	* Get the {@code description} property.
	* This point shows the damper position of a MP fire and smoke device
	* @see com.valleto.scamp.points.BMpDamperPosPoint#description
	*/
	public String getDescription() { return getString(description); }
  
	/**
	* Set the {@code description} property.
	* This point shows the damper position of a MP fire and smoke device
	* @see com.valleto.scamp.points.BMpDamperPosPoint#description
	*/
	public void setDescription(String v) { setString(description, v, null); }
	
////////////////////////////////////////////////////////////////
// Property "swptS1"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code swptS1} property.
	* @see com.valleto.scamp.points.BMpDamperPosPoint#getSwptS1
	* @see com.valleto.scamp.points.BMpDamperPosPoint#setSwptS1
	*/
	public static final Property swptS1 = newProperty(Flags.READONLY, 0.0, BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0.0, 100.0));
  
	/**
	* Get the {@code swptS1} property.
	* @see com.valleto.scamp.points.BMpDamperPosPoint#swptS1
	*/
	public double getSwptS1() { return getDouble(swptS1); }
  
	/**
	* Set the {@code swptS1} property.
	* @see com.valleto.scamp.points.BMpDamperPosPoint#swptS1
	*/
	public void setSwptS1(double v) { setDouble(swptS1, v, null); }

////////////////////////////////////////////////////////////////
// Property "swptS2"
//////////////////////////////////////////////////////////////////
	
	/**
	* Slot for the {@code swptS2} property.
	* @see com.valleto.scamp.points.BMpDamperPosPoint#getSwptS2
	* @see com.valleto.scamp.points.BMpDamperPosPoint#setSwptS2
	*/
	public static final Property swptS2 = newProperty(Flags.READONLY, 0.0, BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0.0, 100.0));
  
	/**
	* Get the {@code swptS2} property.
	* @see com.valleto.scamp.points.BMpDamperPosPoint#swptS2
	*/
	public double getSwptS2() { return getDouble(swptS2); }
  
	/**
	* Set the {@code swptS2} property.
	* @see com.valleto.scamp.points.BMpDamperPosPoint#swptS2
	*/
	public void setSwptS2(double v) { setDouble(swptS2, v, null); }

////////////////////////////////////////////////////////////////
// Action "checkPolled"
////////////////////////////////////////////////////////////////
  
	/**
	* Slot for the {@code checkPolled} action.
	* @see com.valleto.scamp.points.BMpDamperPosPoint#checkPolled()
	*/
	public static final Action checkPolled = newAction(Flags.HIDDEN, null);
  
	/**
	* Invoke the {@code checkPolled} action.
	* @see com.valleto.scamp.points.BMpDamperPosPoint#checkPolled
	*/
	public void checkPolled() { invoke(checkPolled, null, null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////
  
	@Override 
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BMpDamperPosPoint.class);
  
//////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////
    
  	protected Clock.Ticket poll = null;
	
//////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////// 
	
  	/**
  	* Constructor
  	* This point shows the damper position of a MP fire and smoke device
  	*/
  	public BMpDamperPosPoint()
  	{
  		// default facets
  		setFacets(BFacets.makeEnum(BEnumRange.make(BScaMpDamperPosEnum.TYPE)));
  		// Command and layout are the MP_GET_SWITCH entries of BScaMpCommEnum. doCheckPolled
  		// reads this response as follows: bytes 0-1 feed swptS1, bytes 2-3 feed swptS2, and the
  		// single byte at ofs 4 is the enum value.
  		setFacets(BFacets.make(getFacets(), BFacets.make("cc",  BScaMpCommEnum.MP_GET_SWITCH[0])));
  		setFacets(BFacets.make(getFacets(), BFacets.make("lp",  BScaMpCommEnum.MP_GET_SWITCH[1])));
  		setFacets(BFacets.make(getFacets(), BFacets.make("la",  BScaMpCommEnum.MP_GET_SWITCH[2])));
  		setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 4)));
  		setFacets(BFacets.make(getFacets(), BFacets.make("len", 1)));
  	}
  
//////////////////////////////////////////////////////////////////
// Lifecycle
//////////////////////////////////////////////////////////////////
  
	@Override
  	public void started() 
  	{
		// Failures are only printed. The poll below is still scheduled.
		try
		{
			super.started();
  			BScaMpPoints parent = (BScaMpPoints)getParent();
  			// Registers cc with the parent's poller so doCheckPolled has a response to read.
  			parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0, 0, 0);
  			
  			Slot[] slots = getSlotsArray();
  			for(int i = 0; i < slots.length; i++)
  			{
  				// Hides inputs, fallback and all actions. Each slot's flags are replaced with
  				// HIDDEN alone.
  				if(slots[i].isProperty() && (slots[i].getName().startsWith("in") || slots[i].getName().startsWith("fallback"))) 		setFlags(slots[i], Flags.HIDDEN);
  				if(slots[i].isAction()) 	setFlags(slots[i], Flags.HIDDEN);
  			}
  			
  			// Until the first poll the out shows ordinal 3 with stale status.
  			setFallback(new BStatusEnum(BScaMpDamperPosEnum.Invalid, BStatus.make(BStatus.STALE)));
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
    
  	public void doCheckPolled()
  	{
  		try
  		{
  			BScaMpPoints parent = (BScaMpPoints)getParent();
  			// Only this read follows the ofs and len facets. The two reads below use fixed offsets 0
  			// and 2, so changing the facets does not move them.
  			setFallback(parent.getStatusEnum(getFacets().geti("cc", 0), getFacets().geti("ofs", 0), getFacets().geti("len", 0), BScaMpDamperPosEnum.TYPE));
  			// Two bytes from offset 0, passed with 100.0 to the parent. getValue() drops the status,
  			// so a stale response still sets the property.
  			setSwptS1(parent.getStatusNumeric(getFacets().geti("cc", 0), 0, 2, 100.0).getValue());
  			setSwptS2(parent.getStatusNumeric(getFacets().geti("cc", 0), 2, 2, 100.0).getValue());
  		}
  		catch(Exception ex) {ex.printStackTrace();}
  		// Rescheduling sits outside the try, so a failed read does not end the polling loop.
  		poll = Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
  	}
}
