package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BNumericWritable;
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
 * 
 * This point is the output value of the Y-input in V (average of the last 4 samples)
 * 
 *
 */
public class BMpOutVoltagePoint extends BNumericWritable
{
	/*-
	 class BMpOutVoltagePoint
	 {
	 @niagara value = "This point is the output value of the Y-input in V (average of the last 4 samples)"
	 property description
	 default {[String("This point is the output value of the Y-input in V (average of the last 4 samples)")]}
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
	 * This point is the analog output value of the Y-input in V (average of the last 4 samples).
	 * @see com.valleto.scamp.points.BMpOutVoltagePoint#getDescription
	 * @see com.valleto.scamp.points.BMpOutVoltagePoint#setDescription
	 */
	public static final Property description = newProperty(Flags.READONLY, new String("This point is the output value of the Y-input in V (average of the last 4 samples)"), null);

	/**
	 * Get the {@code description} property.
	 * This point is the analog output value of the Y-input in V (average of the last 4 samples).
	 * @see com.valleto.scamp.points.BMpOutVoltagePoint#description
	 */
	public String getDescription()
	{
		return getString(description);
	}

	/**
	 * Set the {@code description} property.
	 * This point is the analog output value of the Y-input in V (average of the last 4 samples).
	 * @see com.valleto.scamp.points.BMpOutVoltagePoint#description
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
	 * @see com.valleto.scamp.points.BMpOutVoltagePoint#checkPolled
	 */
	public static final Action checkPolled = newAction(Flags.HIDDEN, null);

	/**
	 * Invoke the {@code checkPolled} action.
	 * Check polled FIFO or use fallback value (priority out = 17)
	 * @see com.valleto.scamp.points.BMpOutVoltagePoint#checkPolled
	 */
	public void checkPolled() {		invoke(checkPolled, null, null); }

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	@Override
	public Type getType() {		return TYPE; }

	public static final Type TYPE = Sys.loadType(BMpOutVoltagePoint.class);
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
	public BMpOutVoltagePoint()
	{
		updateFacets("");
	}

	// ///////////////////////////////////////////////////////////////
	// constructor
	// ///////////////////////////////////////////////////////////////
	public BMpOutVoltagePoint(String number)
	{
		updateFacets(number);
	}

	/**
	 * Builds the whole facet set. The first call replaces any existing facets (volt unit, 3
	 * decimals, 0.0 to 10.0), and each later call merges one key. Reordering would drop the unit
	 * and range.
	 */
	private void updateFacets(String number)
	{
		setFacets(BFacets.makeNumeric(BUnit.getUnit("volt"), 3, 0.0, 10.0));
		setFacets(BFacets.make(getFacets(), BFacets.make("nr", number)));

		setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_AD_CONVERT[0])));				// Default: 4 = Measure value input AI2
		setFacets(BFacets.make(getFacets(), BFacets.make("lp", BScaMpCommEnum.MP_AD_CONVERT[1])));				// Priority index
		setFacets(BFacets.make(getFacets(), BFacets.make("la", BScaMpCommEnum.MP_AD_CONVERT[2])));				// List index
		setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 0)));				// 0 = Default MP or device index
		setFacets(BFacets.make(getFacets(), BFacets.make("len", 2)));				// Default length of command payload corresponding value and status information

		// Sent unchanged as parameter 1 in started(), unlike the resistance point, which sends its
		// enum ordinal there.
		setFacets(BFacets.make(getFacets(), BFacets.make("p1", 4)));				// Parameter 1: params for D4...D2 for single value or MD2 for multi value instructions
		setFacets(BFacets.make(getFacets(), BFacets.make("p2", 170)));				// Parameter 2: I2C delay in µSec / 100μs -> 170 = 17ms
	}

	@Override
	public void started()
	{
		try
		{
			super.started();

			Slot[] slots = getSlotsArray();
			// Throws ClassCastException under any other parent type. It is only printed below, and
			// polling is still scheduled.
			BScaMpPoints parent = (BScaMpPoints) getParent();

			// Registers cc, list index, priority index, parameter 1 and the I2C delay with the
			// parent's poll list.
			parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), getFacets().geti("lp", 0), getFacets().geti("p1", 0), getFacets().geti("p2", 0));

			for (int i = 0; i < slots.length; i++)
			{
				// Hides inputs, fallback, override properties and all actions by name prefix;
				// setFlags leaves HIDDEN as the only flag.
				if (slots[i].isProperty() && (slots[i].getName().startsWith("in") || slots[i].getName().startsWith("fallback") || slots[i].getName().startsWith("override")))
				{
					setFlags(slots[i], Flags.HIDDEN);
				}
				if (slots[i].isAction())
				{
					setFlags(slots[i], Flags.HIDDEN);
				}
			}

			// Placeholder until the first poll answer replaces the fallback.
			setFallback(new BStatusNumeric(0.0, BStatus.make(BStatus.STALE)));			// Set priority to out = 17

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Outside the try, so it runs even after a failed setup. It is a one-shot 1000 ms schedule
		// that doCheckPolled renews.
		poll = Clock.schedule(this, BRelTime.make(1000L), BMpOutVoltagePoint.checkPolled, null);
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
		// The last argument is 1000.0 here and 1.0 in the resistance point.
		setFallback(parent.getStatusNumeric(getFacets().geti("cc", 0), getFacets().geti("ofs", 0), getFacets().geti("len", 0), 1000.0));

		// Skipped if the parent call above throws, which ends the poll cycle.
		poll = Clock.schedule(this, BRelTime.make(1000L), BMpOutVoltagePoint.checkPolled, null);
	}
}
