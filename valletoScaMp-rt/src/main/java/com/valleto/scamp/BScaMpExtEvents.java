/*
 * Holds five bit-set event settings and a read-only count, maxEvents, and the updateFlags action
 * shows or hides those settings for the event count it is given. doUpdateFlags first makes every
 * frozen property visible and writable, with maxEvents read-only. It then hides all five settings
 * for a count of 0, only unlockEvent and changeReversSwitch for 3, and none for any other count.
 * It records 0, 3 or 5 in maxEvents to match.
 */
package com.valleto.scamp;

import com.valleto.scamp.network.BScaMpExtEventBits;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BScaMpExtEvents extends BComponent{
	
		////////////////////////////////////////////////////////////////
		// Property -- max events
		////////////////////////////////////////////////////////////////	

		/*+ 
		    @title
		    @inline
		 +*/
		public static final Property maxEvents = newProperty(Flags.READONLY, (0), null);
		public int getMaxEvents() { return getInt(maxEvents); }
		public void setMaxEvents(int v) { setInt(maxEvents,v,null); }

		////////////////////////////////////////////////////////////////
		// Property -- Program Key 1 at Power ON
		////////////////////////////////////////////////////////////////	
		
		/*+ 
		    @title
		    @inline
		 +*/
		public static final Property key1OrEvent1 = newProperty(0, BScaMpExtEventBits.make(0), null);
		public BScaMpExtEventBits getKey1OrEvent1() { return (BScaMpExtEventBits)get(key1OrEvent1); }
		public void setKey1OrEvent1(BScaMpExtEventBits v) { set(key1OrEvent1,v,null); }
		
		
		////////////////////////////////////////////////////////////////
		// Property -- Program Key 2 at Power ON
		////////////////////////////////////////////////////////////////

		/*+ 
		    @title
		    @inline
		 +*/
		public static final Property key2OrEvent2 = newProperty(0, BScaMpExtEventBits.make(0), null);
		public BScaMpExtEventBits getKey2OrEvent2() { return (BScaMpExtEventBits)get(key2OrEvent2); }
		public void setKey2OrEvent2(BScaMpExtEventBits v) { set(key2OrEvent2,v,null); }
		
		////////////////////////////////////////////////////////////////
		// Property -- powerOn
		////////////////////////////////////////////////////////////////

		/*+ 
		    @title
		    @inline
		 +*/
		public static final Property powerOnAction = newProperty(0, BScaMpExtEventBits.make(0), null);
		public BScaMpExtEventBits getPowerOnAction() { return (BScaMpExtEventBits)get(powerOnAction); }
		public void setPowerOnAction(BScaMpExtEventBits v) { set(powerOnAction,v,null); }
		
		////////////////////////////////////////////////////////////////
		// Property -- Unlock
		////////////////////////////////////////////////////////////////

		/*+ 
		    @title
		    @inline
		 +*/
		public static final Property unlockEvent = newProperty(0, BScaMpExtEventBits.make(0), null);
		public BScaMpExtEventBits getUnlockEvent() { return (BScaMpExtEventBits)get(unlockEvent); }
		public void setUnlockEvent(BScaMpExtEventBits v) { set(unlockEvent,v,null); }
		
		////////////////////////////////////////////////////////////////
		// Property -- change reverse switch event
		////////////////////////////////////////////////////////////////

		/*+ 
		    @title
		    @inline
		 +*/
		public static final Property changeReversSwitch = newProperty(0, BScaMpExtEventBits.make(0), null);
		public BScaMpExtEventBits getChangeReversSwitch() { return (BScaMpExtEventBits)get(changeReversSwitch); }
		public void setChangeReversSwitch(BScaMpExtEventBits v) { set(changeReversSwitch,v,null); }
		
		////////////////////////////////////////////////////////////////
		// Action -- change flags
		////////////////////////////////////////////////////////////////		
		
		/*+ 
		    @title
		 +*/
		public static final Action updateFlags = newAction(0, BInteger.make(0), null);
		/**
		 * Under the Niagara action convention this runs doUpdateFlags with iMax; the action's
		 * default argument is 0.
		 */
		public void updateFlags(BInteger iMax) { invoke(updateFlags, iMax, null); }
		
		
		public Type getType() { return TYPE; }
		static{TYPE = Sys.loadType(BScaMpExtEvents.class);}

		public static final Type TYPE;
		
		/**
		 * do update flags / depending on iMax
		 */
		public void doUpdateFlags(BInteger iMax){
			Slot [] slots = this.getSlotsArray();
			// Five is the count for any value other than 0 and 3, so 4 or 7 leave every setting
			// shown and maxEvents at 5.
			setMaxEvents(5);
			for(int i=0;i<slots.length;i++){
				// Only frozen, statically declared properties are reset here, so slots added at
				// run time keep their flags.
				if(slots[i].isProperty() && slots[i].isFrozen()){
					if(slots[i].getName().indexOf("maxEvent")==-1){
						// setFlags replaces the whole flag set, which clears any HIDDEN left by an
						// earlier call; without this reset, a call with 0 followed by a call with
						// 5 would leave every setting hidden.
						this.setFlags(slots[i], 0);
					}else{
						// The substring match picks out maxEvents, so it stays read-only after the
						// reset.
						this.setFlags(slots[i], Flags.READONLY);
					}
				}
			}
			if(iMax.getInt()==0){
				// Slots are found by name strings, which must match the property names declared
				// above.
				setFlags(getSlot("key1OrEvent1"), Flags.HIDDEN);
				setFlags(getSlot("key2OrEvent2"), Flags.HIDDEN);
				setFlags(getSlot("powerOnAction"), Flags.HIDDEN);
				setFlags(getSlot("unlockEvent"), Flags.HIDDEN);
				setFlags(getSlot("changeReversSwitch"), Flags.HIDDEN);
				setMaxEvents(0);
			}else if(iMax.getInt()==3){
				// A count of 3 keeps key1OrEvent1, key2OrEvent2 and powerOnAction visible.
				setFlags(getSlot("unlockEvent"), Flags.HIDDEN);
				setFlags(getSlot("changeReversSwitch"), Flags.HIDDEN);
				setMaxEvents(3);
			}
		}
	}
