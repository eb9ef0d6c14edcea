package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BBooleanWritable;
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
 * 
 * Shows the bit 'Overload, setpoint position not reached' of the malfunction state information.
 * 
 *
 */
public class BMpOverloadPoint extends BBooleanWritable
{
	/*-
	 class BMpOverloadPoint
	 {
	 @niagara value = "Shows the bit 'Overload, setpoint position not reached' of the malfunction state information"
	 property description
	 default {[String("Shows the bit 'Overload, setpoint position not reached' of the malfunction state information")]}
	 flags { readonly }

	 @niagara value = "Check polled server!"
	 action checkPolled();
	 flags { hidden }
	 }
	 */

	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	////////////////////////////////////////////////////////////////
	// Property "description"
	////////////////////////////////////////////////////////////////

	/**
	 * Shows the bit 'Overload, setpoint position not reached' of the malfunction state information.
	 * @see com.valleto.scamp.points.BMpOverloadPoint#getDescription
	 * @see com.valleto.scamp.points.BMpOverloadPoint#setDescription
	 */
	public static final Property description = newProperty(Flags.READONLY, new String("Shows the bit 'Overload, setpoint position not reached' of the malfunction state information"), null);

	/**
	 * Get the {@code description} property.
	 * Shows the bit 'Overload, setpoint position not reached' of the malfunction state information.
	 * @see com.valleto.scamp.points.BMpOverloadPoint#description
	 */
	public String getDescription()
	{
		return getString(description);
	}

	/**
	 * Set the {@code description} property.
	 * Shows the bit 'Overload, setpoint position not reached' of the malfunction state information.
	 * @see com.valleto.scamp.points.BMpOverloadPoint#description
	 */
	public void setDescription(String v)
	{
		setString(description, v, null);
	}

	////////////////////////////////////////////////////////////////
	// Action "checkPolled"
	////////////////////////////////////////////////////////////////

	/**
	 * Check polled FIFO or use fallback value (priority out = 17).
	 * @see com.valleto.scamp.points.BMpOverloadPoint#checkPolled
	 */
	public static final Action checkPolled = newAction(Flags.HIDDEN, null);

	/**
	 * Invoke the {@code checkPolled} action.
	 * Check polled FIFO or use fallback value (priority out = 17).
	 * @see com.valleto.scamp.points.BMpOverloadPoint#checkPolled
	 */
	public void checkPolled() {		invoke(checkPolled, null, null); }

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	@Override
	public Type getType() {		return TYPE; }

	public static final Type TYPE = Sys.loadType(BMpOverloadPoint.class);
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	// ///////////////////////////////////////////////////////////////
	// ////////////////////// Attributes /////////////////////////////
	// ///////////////////////////////////////////////////////////////
	protected Clock.Ticket poll = null;

	// ///////////////////////////////////////////////////////////////
	// ////////// Constructors and Life Cycle Methods /////////////////
	// ///////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////////////
	// constructor
	// ///////////////////////////////////////////////////////////////
	public BMpOverloadPoint()
	{
		// All facets here are merged into the facets the point already has; none are replaced.
		setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[0])));				// Default: 26 = Malfunction state
		setFacets(BFacets.make(getFacets(), BFacets.make("lp", BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[1])));				// Priority index
		setFacets(BFacets.make(getFacets(), BFacets.make("la", BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[2])));				// List index
		setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 2)));				// Offset in bit: 2 = Overload, setpoint position not reached
		setFacets(BFacets.make(getFacets(), BFacets.make("len", 1)));				// Default length of command payload corresponding value and status information
	}

	@Override
	public void started()
	{
		try
		{
			super.started();

			// Throws ClassCastException under any other parent; the catch only prints it and
			// polling is still scheduled.
			BScaMpPoints parent = (BScaMpPoints) getParent();

			// Only cc and list index are registered. Priority and both parameters are passed as 0,
			// so the lp facet is not used here.
			parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0, 0, 0);

			Slot[] slots = getSlotsArray();
			for (int i = 0; i < slots.length; i++)
			{
				// Also hides any property whose name starts with "over", or contains "min" or
				// "OnStart". This is broader than the numeric points, and any property matching
				// these names is hidden. setFlags leaves HIDDEN as the only flag.
				if (slots[i].isProperty() && (slots[i].getName().startsWith("in") || slots[i].getName().startsWith("fallback") || slots[i].getName().startsWith("over") || //overrideOverloadFlag
						slots[i].getName().indexOf("min") != -1 || slots[i].getName().indexOf("OnStart") != -1))
				{
					setFlags(slots[i], Flags.HIDDEN);
				}
				if (slots[i].isAction())
				{
					setFlags(slots[i], Flags.HIDDEN);
				}
			}

			// Placeholder false until the first poll answer replaces the fallback.
			setFallback(new BStatusBoolean(false, BStatus.make(BStatus.STALE)));			// Set priority to out = 17

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Outside the try, so it runs even after a failed setup. It fires once after 1000 ms, and
		// doCheckPolled renews it.
		poll = Clock.schedule(this, BRelTime.make(1000L), BMpOverloadPoint.checkPolled, null);
	}

	@Override
	public void stopped() throws Exception
	{
		super.stopped();
		// Ends the poll loop; started() begins it again.
		if(poll != null) poll.cancel();
	}

	public boolean isParentLegal(BComponent parent)
	{
		return parent instanceof BScaMpPoints;
	}

	public void doCheckPolled()
	{
		BScaMpPoints parent = (BScaMpPoints) getParent();
		// cc and ofs are read back as strings and parsed. A missing ofs falls back to bit 1, and a
		// non-numeric value throws NumberFormatException.
		setFallback(parent.getStatusBoolean(Integer.parseInt(getFacets().gets("cc", "0")), Integer.parseInt(getFacets().gets("ofs", "1"))));

		// Not reached if the parse or the parent call throws, and then polling stops.
		poll = Clock.schedule(this, BRelTime.make(1000L), BMpOverloadPoint.checkPolled, null);
	}
}
