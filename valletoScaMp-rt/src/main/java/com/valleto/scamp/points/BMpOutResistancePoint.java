package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpResistanceEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BNumericWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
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
import javax.baja.units.BUnit;

/**
 * 
 * This point is the output value of a passive sensor on the Y-input in Ohm. The range depends on the selected resistance type.
 * 
 *
 */
public class BMpOutResistancePoint extends BNumericWritable
{
	/*-
	 class BMpOutResistancePoint
	 {
	 @niagara value = "This point is the output value passive sensor on Y-input in Ohm. The range depends on the selected resistance type"
	 property description
	 default {[String("This point is the output value passive sensor on Y-input in Ohm. The range depends on the selected resistance type")]}
	 flags { readonly }

	 property choiceAdConvert
	 default {[BScaMpResistanceEnum.make(16) ]}

	 @niagara value = "Check polled server."
	 action checkPolled();
	 flags { hidden }
	 }
	 */

	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	////////////////////////////////////////////////////////////////
	// Property "description"
	////////////////////////////////////////////////////////////////

	/**
	 * This point is the output value passive sensor on Y-input in Ohm. The range depends on the selected resistance type.
	 * @see com.valleto.scamp.points.BMpOutResistancePoint#getDescription
	 * @see com.valleto.scamp.points.BMpOutResistancePoint#setDescription
	 */
	public static final Property description = newProperty(Flags.READONLY, new String("This point is the output value passive sensor on Y-input in Ohm. The range depends on the selected resistance type"),
			null);

	/**
	 * Get the {@code description} property.
	 * This point is the output value passive sensor on Y-input in Ohm. The range depends on the selected resistance type.
	 * @see com.valleto.scamp.points.BMpOutResistancePoint#description
	 */
	public String getDescription()
	{
		return getString(description);
	}

	/**
	 * Set the {@code description} property.
	 * This point is the output value passive sensor on Y-input in Ohm. The range depends on the selected resistance type.
	 * @see com.valleto.scamp.points.BMpOutResistancePoint#description
	 */
	public void setDescription(String v)
	{
		setString(description, v, null);
	}

	////////////////////////////////////////////////////////////////
	// Property "choiceAdConvert"
	////////////////////////////////////////////////////////////////

	/**
	 * This value indicates how the output value must be calculated.
	 * @see com.valleto.scamp.points.BMpOutResistancePoint#getChoiceAdConvert
	 * @see com.valleto.scamp.points.BMpOutResistancePoint#setChoiceAdConvert
	 */
	public static final Property choiceAdConvert = newProperty(0, BScaMpResistanceEnum.make(16), null);

	/**
	 * Get the {@code choiceAdConvert} property.
	 * This value indicates how the output value must be calculated.
	 * @see com.valleto.scamp.points.BMpOutResistancePoint#choiceAdConvert
	 */
	public BScaMpResistanceEnum getChoiceAdConvert()
	{
		return (BScaMpResistanceEnum) get(choiceAdConvert);
	}

	/**
	 * Set the {@code choiceAdConvert} property.
	 * This value indicates how the output value must be calculated.
	 * @see com.valleto.scamp.points.BMpOutResistancePoint#choiceAdConvert
	 */
	public void setChoiceAdConvert(BScaMpResistanceEnum v)
	{
		set(choiceAdConvert, v, null);
	}

	////////////////////////////////////////////////////////////////
	// Action "checkPolled"
	////////////////////////////////////////////////////////////////

	/**
	 * Check polled FIFO or use fallback value (priority out = 17)
	 * @see com.valleto.scamp.points.BMpOutResistancePoint#checkPolled
	 */
	public static final Action checkPolled = newAction(Flags.HIDDEN, null);

	/**
	 * Invoke the {@code checkPolled} action.
	 * Check polled FIFO or use fallback value (priority out = 17)
	 * @see com.valleto.scamp.points.BMpOutResistancePoint#checkPolled
	 */
	public void checkPolled() {		invoke(checkPolled, null, null); }

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	@Override
	public Type getType() {		return TYPE; }

	public static final Type TYPE = Sys.loadType(BMpOutResistancePoint.class);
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
	public BMpOutResistancePoint()
	{
		updateFacets("");
	}

	// ///////////////////////////////////////////////////////////////
	// constructor
	// ///////////////////////////////////////////////////////////////
	public BMpOutResistancePoint(String number)
	{
		updateFacets(number);
	}

	/**
	 * Builds the whole facet set. The first call replaces any facets already present, and each
	 * later call merges one key into the result. So the ohm unit and the 0..50000 integer range
	 * must be set first, or they would be lost.
	 */
	private void updateFacets(String number)
	{
		setFacets(BFacets.makeInt(BUnit.getUnit("ohm"), 0, 50000));
		setFacets(BFacets.make(getFacets(), BFacets.make("nr", number)));

		setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_AD_CONVERT[0])));				// Default: 4 = Measure value input AI2
		setFacets(BFacets.make(getFacets(), BFacets.make("lp", BScaMpCommEnum.MP_AD_CONVERT[1])));				// Priority index
		setFacets(BFacets.make(getFacets(), BFacets.make("la", BScaMpCommEnum.MP_AD_CONVERT[2])));				// List index
		setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 0)));				// 0 = Default MP or device index
		setFacets(BFacets.make(getFacets(), BFacets.make("len", 2)));				// Default length of command payload corresponding value and status information

		// started() does not read this facet. It sends the ordinal of choiceAdConvert as parameter
		// 1 instead, so this entry only names the property.
		setFacets(BFacets.make(getFacets(), BFacets.make("p1", "choiceAdConvert")));	// Parameter 1: override property
		setFacets(BFacets.make(getFacets(), BFacets.make("p2", 170)));				// Parameter 2: I2C delay in µSec / 100μs -> 170 = 17ms
	}

	@Override
	public void started()
	{
		try
		{
			super.started();

			// Throws ClassCastException if the parent is not BScaMpPoints. The catch below only
			// prints it, and the poll is still scheduled.
			BScaMpPoints parent = (BScaMpPoints) getParent();

			// Registers this command code with the parent: cc, list index, priority index, the
			// selected resistance type ordinal as parameter 1, and the I2C delay from p2.
			parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), getFacets().geti("lp", 0), getChoiceAdConvert().getOrdinal(), getFacets().geti("p2", 0));

			Slot[] slots = getSlotsArray();
			for (int i = 0; i < slots.length; i++)
			{
				// Hides the input, fallback and override properties and every action. Matching is
				// by name prefix, so any property starting with "in" is hidden too. setFlags
				// replaces the slot's flags with HIDDEN alone.
				if (slots[i].isProperty() && (slots[i].getName().startsWith("in") || slots[i].getName().startsWith("fallback") || slots[i].getName().startsWith("override")))
				{
					setFlags(slots[i], Flags.HIDDEN);
				}
				if (slots[i].isAction())
				{
					setFlags(slots[i], Flags.HIDDEN);
				}
			}

			// Placeholder value and status until the first doCheckPolled overwrites the fallback.
			setFallback(new BStatusNumeric(0.0, BStatus.make(BStatus.STALE)));			// Set priority to out = 17

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// This is outside the try, so polling starts even if the setup above failed. Each schedule
		// fires once after 1000 ms, and doCheckPolled reschedules itself to keep a one-second
		// cycle.
		poll = Clock.schedule(this, BRelTime.make(1000L), BMpOutResistancePoint.checkPolled, null);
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

	@Override
	public void changed(Property prop, Context context)
	{
		super.changed(prop, context);
		// Changes made while the point is not running are not pushed to the parent; started()
		// sends the current ordinal instead.
		if (isRunning())
		{
			if (prop == choiceAdConvert)
			{
				BScaMpPoints parent = (BScaMpPoints) getParent();
				// Only parameter 1 of the existing poll entry is updated; the entry itself was
				// registered in started().
				parent.setPollPara1(getFacets().geti("cc", 0), getChoiceAdConvert().getOrdinal());
			}
		}
	}

	public void doCheckPolled()
	{
		BScaMpPoints parent = (BScaMpPoints) getParent();
		// The polled status value replaces the fallback. The last argument is 1.0 here and 1000.0
		// in the voltage point.
		setFallback(parent.getStatusNumeric(getFacets().geti("cc", 0), getFacets().geti("ofs", 0), getFacets().geti("len", 0), 1.0));

		// If the parent call above throws, this line is not reached and the one-second poll cycle
		// stops.
		poll = Clock.schedule(this, BRelTime.make(1000L), BMpOutResistancePoint.checkPolled, null);

	}
}
