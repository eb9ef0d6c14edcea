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
 * Shows the bit 'Security relevant malfunction' (fire damper actuators only) of the malfunction state information.
 * 
 *
 */
public class BMpSecurityRelevantPoint extends BBooleanWritable
{
	/*-
	 class BMpSecurityRelevantPoint
	 {
	 @niagara value = "Shows the bit 'Security relevant malfunction' (fire damper actuators only) of the malfunction state information"
	 property description
	 default {[String("Shows the bit 'Security relevant malfunction' (fire damper actuators only) of the malfunction state information")]}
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
	 * Shows the bit 'Security relevant malfunction' (fire damper actuators only) of the malfunction state information.
	 * @see com.valleto.scamp.points.BMpSecurityRelevantPoint#getDescription
	 * @see com.valleto.scamp.points.BMpSecurityRelevantPoint#setDescription
	 */
	public static final Property description = newProperty(Flags.READONLY, new String("Shows the bit 'Security relevant malfunction' (fire damper actuators only) of the malfunction state information"), null);

	/**
	 * Get the {@code description} property.
	 * Shows the bit 'Security relevant malfunction' (fire damper actuators only) of the malfunction state information.
	 * @see com.valleto.scamp.points.BMpSecurityRelevantPoint#description
	 */
	public String getDescription()
	{
		return getString(description);
	}

	/**
	 * Set the {@code description} property.
	 * Shows the bit 'Security relevant malfunction' (fire damper actuators only) of the malfunction state information.
	 * @see com.valleto.scamp.points.BMpSecurityRelevantPoint#description
	 */
	public void setDescription(String v)
	{
		setString(description, v, null);
	}

	////////////////////////////////////////////////////////////////
	// Action "checkPolled"
	////////////////////////////////////////////////////////////////

	/**
	 * Check polled FIFO or use fallback value (priority out = 17)
	 * @see com.valleto.scamp.points.BMpSecurityRelevantPoint#checkPolled
	 */
	public static final Action checkPolled = newAction(Flags.HIDDEN, null);

	/**
	 * Invoke the {@code checkPolled} action.
	 * Check polled FIFO or use fallback value (priority out = 17)
	 * @see com.valleto.scamp.points.BMpSecurityRelevantPoint#checkPolled
	 */
	public void checkPolled() {		invoke(checkPolled, null, null); }

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	@Override
	public Type getType() {		return TYPE; }

	public static final Type TYPE = Sys.loadType(BMpSecurityRelevantPoint.class);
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
	public BMpSecurityRelevantPoint()
	{
		setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[0])));				// Default: 26 = Malfunction state
		setFacets(BFacets.make(getFacets(), BFacets.make("lp", BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[1])));				// Priority index
		setFacets(BFacets.make(getFacets(), BFacets.make("la", BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[2])));				// List index
		setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 4)));				// Offset in bit: 4 = Security relevant malfunction
		setFacets(BFacets.make(getFacets(), BFacets.make("len", 1)));				// Default length of command payload corresponding value and status information
	}

	@Override
	public void started()
	{
		try
		{
			super.started();

			BScaMpPoints parent = (BScaMpPoints) getParent();

			parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0, 0, 0);

			Slot[] slots = getSlotsArray();
			for (int i = 0; i < slots.length; i++)
			{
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

			setFallback(new BStatusBoolean(false, BStatus.make(BStatus.STALE)));			// Set priority to out = 17

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		poll = Clock.schedule(this, BRelTime.make(1000L), BMpSecurityRelevantPoint.checkPolled, null);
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
		setFallback(parent.getStatusBoolean(Integer.parseInt(getFacets().gets("cc", "0")), Integer.parseInt(getFacets().gets("ofs", "1"))));

		poll = Clock.schedule(this, BRelTime.make(1000L), BMpSecurityRelevantPoint.checkPolled, null);
	}
}
