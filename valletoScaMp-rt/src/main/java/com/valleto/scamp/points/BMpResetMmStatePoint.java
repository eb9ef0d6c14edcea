package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpForcedEnum;
import com.valleto.scamp.enums.BScaMpResetMmEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BEnumWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * 
 * This point writes a reset malfunction maintenance bit(s) command to MP device. (reset CC)
 * 
 *
 */
public class BMpResetMmStatePoint extends BEnumWritable
{
	/*-
	 class BMpResetMmStatePoint
	 {

	 @valleto value = "1"
	 property repeated
	 default {[1]}

	 @niagara value = "This point writes a reset malfunction maintenance bit(s) command to MP device"
	 property description
	 default {[String("This point writes a reset malfunction maintenance bit(s) command to MP device")]}
	 flags { readonly }

	 @niagara value = "Invoke/fire send"
	 action invokeSend();
	 flags { hidden }
	 }
	 */

	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	////////////////////////////////////////////////////////////////
	// Property "repeated"
	////////////////////////////////////////////////////////////////

	/**
	 * Repeat count passed with the invoked command.
	 * @see com.valleto.scamp.points.BMpResetMmStatePoint#getRepeated
	 * @see com.valleto.scamp.points.BMpResetMmStatePoint#setRepeated
	 */
	public static final Property repeated = newProperty(0, 1, null);

	/**
	 * Get the {@code repeated} property.
	 * Repeat count passed with the invoked command.
	 * @see com.valleto.scamp.points.BMpResetMmStatePoint#repeated
	 */
	public int getRepeated()
	{
		return getInt(repeated);
	}

	/**
	 * Set the {@code repeated} property.
	 * Repeat count passed with the invoked command.
	 * @see com.valleto.scamp.points.BMpResetMmStatePoint#repeated
	 */
	public void setRepeated(int v)
	{
		setInt(repeated, v, null);
	}

	////////////////////////////////////////////////////////////////
	// Property "description"
	////////////////////////////////////////////////////////////////

	/**
	 * Refer to MP operations manual for valid commands.
	 * @see com.valleto.scamp.points.BMpResetMmStatePoint#getDescription
	 * @see com.valleto.scamp.points.BMpResetMmStatePoint#setDescription
	 */
	public static final Property description = newProperty(Flags.READONLY, new String("This point writes a reset malfunction maintenance bit(s) command to MP device"), null);

	/**
	 * Get the {@code description} property.
	 * Refer to MP operations manual for valid commands.
	 * @see com.valleto.scamp.points.BMpResetMmStatePoint#description
	 */
	public String getDescription()
	{
		return getString(description);
	}

	/**
	 * Set the {@code description} property.
	 * Refer to MP operations manual for valid commands.
	 * @see com.valleto.scamp.points.BMpResetMmStatePoint#description
	 */
	public void setDescription(String v)
	{
		setString(description, v, null);
	}

	////////////////////////////////////////////////////////////////
	// Action "invokeSend"
	////////////////////////////////////////////////////////////////

	/**
	  * Use this action to fire send value to MP device.
	  * @see com.valleto.scamp.points.BMpResetMmStatePoint#invokeSend
	  */
	public static final Action invokeSend = newAction(Flags.HIDDEN, null);

	/**
	  * Invoke the {@code invokeSend} action.
	  * Use this action to fire send value to MP device.
	  * @see com.valleto.scamp.points.BMpResetMmStatePoint#invokeSend
	  */
	public void invokeSend() {		invoke(invokeSend, null, null); }

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	@Override
	public Type getType() {		return TYPE; }

	public static final Type TYPE = Sys.loadType(BMpResetMmStatePoint.class);
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	// ///////////////////////////////////////////////////////////////
	// ////////// Constructors and Life Cycle Methods /////////////////
	// ///////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////////////
	// constructor
	// ///////////////////////////////////////////////////////////////
	public BMpResetMmStatePoint()
	{
		// Must come first: makeEnum replaces all existing facets, and the three calls below merge
		// into it.
		setFacets(BFacets.makeEnum(BEnumRange.make(BScaMpResetMmEnum.TYPE)));

		// Indices 0, 1 and 2 of the array give the command code, priority index and list index.
		setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_RESET_MALFUNCTION_STATE[0])));
		setFacets(BFacets.make(getFacets(), BFacets.make("lp", BScaMpCommEnum.MP_RESET_MALFUNCTION_STATE[1])));
		setFacets(BFacets.make(getFacets(), BFacets.make("la", BScaMpCommEnum.MP_RESET_MALFUNCTION_STATE[2])));
	}

	@Override
	public void changed(Property prop, Context context)
	{
		super.changed(prop, context);
		if (isRunning())
		{
			// Only changes of out while running lead to a send.
			if (prop == out)
			{
				// Ordinal 0 never sends, so writing 0 to out is the idle state and never triggers
				// a command.
				if (getOut().getValue().getOrdinal() != 0)
				{
					doInvokeSend();
				}
			}
		}
	}

	@Override
	public void started()
	{
		try
		{
			super.started();

			Slot[] slots = getSlotsArray();
			for (int i = 0; i < slots.length; i++)
			{
				if (slots[i].isProperty() && (slots[i].getName().startsWith("in") || slots[i].getName().startsWith("fallback") || slots[i].getName().startsWith("override")))
				{
					setFlags(slots[i], Flags.HIDDEN);
				}
				// Actions whose names start with "set" stay visible so the value can still be
				// commanded. setFlags replaces the slot's flags with HIDDEN alone.
				if (slots[i].isAction() && !slots[i].getName().startsWith("set"))
				{
					setFlags(slots[i], Flags.HIDDEN);
				}
			}

			// Fallback starts at ordinal 0 with status 64. No poll is scheduled, because this
			// point only writes.
			setFallback(new BStatusEnum(BScaMpForcedEnum.None, BStatus.make(BStatus.NULL)));

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	public boolean isParentLegal(BComponent parent)
	{
		return parent instanceof BScaMpPoints;
	}

	public void doInvokeSend()
	{
		// The decision rests on the status text. The command is sent only when it contains "{ok}"
		// or "{overridden}"; any other status drops it without notice.
		String strStatus = getOut().getStatusValue().getStatus().toString();

		if (strStatus.indexOf("{ok}") != -1 || strStatus.indexOf("{overridden}") != -1)
		{
			BScaMpPoints parent = (BScaMpPoints) getParent();
			try
			{
				int iCc = getFacets().geti("cc", 0);
				// Only the low byte of the ordinal is sent, e.g. 258 & 0xFF = 2. lp goes as
				// priority, 0 as the second parameter, and repeated as the repeat count.
				int iVal = getOut().getValue().getOrdinal();

				// SETTING VALUE + PRIO TO NETWORK
				parent.setInvokedCc(iCc, getFacets().geti("lp", 0), (iVal & 0xFF), 0, getRepeated());

				// Reached only after setInvokedCc returns. If it throws, the fallback is left as
				// it was and the exception is only printed.
				setFallback(new BStatusEnum(BScaMpForcedEnum.None, BStatus.make(BStatus.NULL)));

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

		}// status ok
	}
}
