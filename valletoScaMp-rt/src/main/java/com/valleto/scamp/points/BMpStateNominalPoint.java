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
 * Shows the nominal state bit of 'MP Get State'
 */

public class BMpStateNominalPoint
  extends BBooleanWritable
{

////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpStateNominalPoint#getDescription
   * @see com.valleto.scamp.points.BMpStateNominalPoint#setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, "Shows the nominal state bit of 'MP Get State'",null);
  
  /**
   * Get the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpStateNominalPoint#description 
   */
  public String getDescription() { return getString(description); }
  
  /**
   * Set the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpStateNominalPoint#description 
   */
  public void setDescription(String v) { setString(description, v, null); }

////////////////////////////////////////////////////////////////
// Action "checkPolled"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>checkPolled</code> action.
   * @see com.valleto.scamp.points.BMpStateNominalPoint#checkPolled()
   */
  public static final Action checkPolled = newAction(Flags.HIDDEN,null);
  
  /**
   * Invoke the <code>checkPolled</code> action.
   * @see com.valleto.scamp.points.BMpStateNominalPoint#checkPolled
   */
  public void checkPolled() { invoke(checkPolled, null, null); }
  
  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  
  /**
   * Type definition for BMpStateNominalPoint.
   */
  public static final Type TYPE = Sys.loadType(BMpStateNominalPoint.class);

  //////////////////////////////////////////////////////////////
  // Object
  //////////////////////////////////////////////////////////////
  
  protected Clock.Ticket poll;

  /**
   * Default facets, merged one key at a time. cc and la feed the poll registration, and cc and ofs
   * the value lookup. trueText and falseText only set the labels shown for the bit.
   */
  public BMpStateNominalPoint()
  {
    poll = null;
    // Set up default facets
    setFacets(BFacets.make(getFacets(),BFacets.make("cc", BScaMpCommEnum.MP_GET_STATE[0])));
    setFacets(BFacets.make(getFacets(),BFacets.make("lp", BScaMpCommEnum.MP_GET_STATE[1])));
  	setFacets(BFacets.make(getFacets(),BFacets.make("la", BScaMpCommEnum.MP_GET_STATE[2])));
  	// This bit sits at ofs 4 of the cc 10 reply. The fire test run point reads the same cc at ofs
  	// 12.
  	setFacets(BFacets.make(getFacets(),BFacets.make("ofs", 4)));
  	setFacets(BFacets.make(getFacets(),BFacets.make("len", 1)));
    setFacets(BFacets.make(getFacets(),BFacets.make("trueText", "Nominal")));
    setFacets(BFacets.make(getFacets(),BFacets.make("falseText", "Adapted")));
  }

  /**
   * Registers the command, hides the writable slots, marks the value stale, then starts the
   * one-second poll loop.
   */
  public void started()
  {
  	try
  	{
  	  // This method is called after a component is running.
  	  super.started();
      // The cast holds only while isParentLegal is enforced. With another parent it throws
      // ClassCastException, and the catch below just prints it.
      BScaMpPoints parent = (BScaMpPoints)getParent();      // points component
      parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0,0,0);
  	  
  	  // Hide the input, fallback and override slots and the actions, the point is read only
  	  Slot[] slots = this.getSlotsArray();
      // Properties named with prefix in, fallback or over, or containing min or OnStart, become
      // hidden, as does every action.
      for (int i=0; i < slots.length; i++)
      {
        if (slots[i].isProperty())
        {
          // keyword matches
          if (    slots[i].getName().startsWith("in") 
               || slots[i].getName().startsWith("fallback")
               || slots[i].getName().startsWith("over")
               || slots[i].getName().indexOf("min") != -1
               || slots[i].getName().indexOf("OnStart") != -1)
          {
            this.setFlags(slots[i],Flags.HIDDEN );
          }
        } 
        else if (slots[i].isAction())
        {
          this.setFlags(slots[i],Flags.HIDDEN);
        }
      }
      setFallback(new BStatusBoolean(false, BStatus.make(BStatus.STALE))); // start stale until the first poll delivers a value
  	}
  	catch (Exception ex)
  	{
  	  ex.printStackTrace();
  	}
    // Scheduled after the catch, so a failed setup still starts polling. Each ticket fires once;
    // doCheckPolled renews it.
    poll =  Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
  }

  public void stopped() throws Exception
  {
  	super.stopped();
  	// Ends the poll loop; started() begins it again.
  	if(poll != null) poll.cancel();
  }

  /** Only a points component may be the parent of the point. */
  public boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BScaMpPoints;
  }

  /**
   * Copies the polled bit into fallback, which drives the output since no priority input is
   * exposed. It then schedules the next run one second on.
   */
  public void doCheckPolled()
  {
    BScaMpPoints parent = (BScaMpPoints)getParent();      // points component
    
  	// gets returns text that parseInt converts, with defaults "0" and "1". Any exception here
  	// skips the reschedule and ends the loop.
  	setFallback(
  	  parent.getStatusBoolean
  	  (
  	    Integer.parseInt(getFacets().gets("cc", "0")), 
  	    Integer.parseInt(getFacets().gets("ofs", "1")))
  	    );
    // trigger next execution of polling checker.
  	poll =  Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
  }
}
