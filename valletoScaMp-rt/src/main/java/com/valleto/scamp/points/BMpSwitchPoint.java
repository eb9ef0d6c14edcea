package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpForcedEnum;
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
 * Reads the value of a switch connected between wire Y and 24V
 * and shows the forced control state.
 */

public class BMpSwitchPoint
  extends BBooleanWritable
{

////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpSwitchPoint#getDescription
   * @see com.valleto.scamp.points.BMpSwitchPoint#setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, "Reads the value of a switch connected between wire Y and 24V",null);
  
  /**
   * Get the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpSwitchPoint#description
   */
  public String getDescription() { return getString(description); }
  
  /**
   * Set the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpSwitchPoint#description
   */
  public void setDescription(String v) { setString(description, v, null); }

////////////////////////////////////////////////////////////////
// Property "forcedControl"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>forcedControl</code> property.
   * @see com.valleto.scamp.points.BMpSwitchPoint#getForcedControl
   * @see com.valleto.scamp.points.BMpSwitchPoint#setForcedControl
   */
  public static final Property forcedControl = newProperty(Flags.READONLY, BScaMpForcedEnum.make(0),null);

  /**
   * Get the <code>forcedControl</code> property.
   * @see com.valleto.scamp.points.BMpSwitchPoint#forcedControl
   */
  public BScaMpForcedEnum getForcedControl() { return (BScaMpForcedEnum)get(forcedControl); }
  
  /**
   * Set the <code>forcedControl</code> property.
   * @see com.valleto.scamp.points.BMpSwitchPoint#forcedControl
   */
  public void setForcedControl(BScaMpForcedEnum v) { set(forcedControl, v, null); }

////////////////////////////////////////////////////////////////
// Action "checkPolled"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>checkPolled</code> action.
   * @see com.valleto.scamp.points.BMpSwitchPoint#checkPolled()
   */
  public static final Action checkPolled = newAction(Flags.HIDDEN,null);
  
  /**
   * Invoke the <code>checkPolled</code> action.
   * @see com.valleto.scamp.points.BMpSwitchPoint#checkPolled
   */
  public void checkPolled() { invoke(checkPolled, null, null); }
  
  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  
  /**
   * Type definition for BMpSwitchPoint.
   */
  public static final Type TYPE = Sys.loadType(BMpSwitchPoint.class);

  //////////////////////////////////////////////////////////////
  // Object
  //////////////////////////////////////////////////////////////
  
  protected Clock.Ticket poll;

  /**
   * The default constructor passes an empty number through to updateFacets.
   */
  public BMpSwitchPoint()
  {
    poll = null;
    updateFacets("");
  }
  
  public BMpSwitchPoint(String number)
  {
    updateFacets(number);
  }
  
  /**
   * Builds the facets for this point. nr comes from the caller; cc 75 and la 2 go to setPollCc; cc
   * alone selects the switch and forced-control values when polling.
   */
  private void updateFacets(String number)
  {
    // This must come first. It replaces the whole facet set with the closed/open labels, so any
    // key merged before it would be lost.
    setFacets(BFacets.makeBoolean("closed", "open"));
    
    // Set up default facets
    setFacets(BFacets.make(getFacets(),BFacets.make("nr", number)));
    setFacets(BFacets.make(getFacets(),BFacets.make("cc", BScaMpCommEnum.MP_GET_FORCED_CONTROL[0])));
    setFacets(BFacets.make(getFacets(),BFacets.make("lp", BScaMpCommEnum.MP_GET_FORCED_CONTROL[1])));
    setFacets(BFacets.make(getFacets(),BFacets.make("la", BScaMpCommEnum.MP_GET_FORCED_CONTROL[2])));
    setFacets(BFacets.make(getFacets(),BFacets.make("ofs", 0)));
    setFacets(BFacets.make(getFacets(),BFacets.make("len", 1)));
  }

  /**
   * Registers cc 75 with la 2 at the parent, hides the writable slots and actions, and marks the
   * value stale. It then starts the one-second poll loop.
   */
  public void started()
  {
  	try
  	{
  	  // This method is called after a component is running.
  	  super.started();
      // The cast depends on isParentLegal. Any other parent throws ClassCastException, which the
      // catch only prints.
      BScaMpPoints parent = (BScaMpPoints)getParent();      // points component
      parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0,0,0);
  	  
  	  // Hide the input, fallback and override slots and the actions, the point is read only
  	  Slot[] slots = this.getSlotsArray();
      // The last test hides any property whose name contains in anywhere. That already covers the
      // startsWith("in") case, plus names like fallback. All actions are hidden too.
      for (int i=0; i < slots.length; i++)
      {
        if (slots[i].isProperty())
        {
          // keyword matches
          if (    slots[i].getName().startsWith("in") 
               || slots[i].getName().startsWith("fallback")
               || slots[i].getName().startsWith("override")
               || slots[i].getName().indexOf("in") != -1)
          {
            this.setFlags(slots[i],Flags.HIDDEN);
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
    // Outside the try, so the poll loop starts even after a setup failure. The ticket fires once
    // and doCheckPolled schedules the next.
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
   * Each second, reads the switch position into fallback and refreshes forcedControl, then re-arms
   * the ticket. If either read throws, the reschedule is skipped and polling stops.
   */
  public void doCheckPolled()
  {
    // Both values come from the same cc. The switch bit comes from getStatusBooleanSwitch. The
    // forced state comes from getStatusEnum with arguments 0 and 1, and only its ordinal is copied
    // into forcedControl.
    BScaMpPoints parent = (BScaMpPoints)getParent();    // points component
    
  	// switch position: false = open, true = closed
  	setFallback(parent.getStatusBooleanSwitch(getFacets().geti("cc", 0)));
  	// Set forced control flag
    setForcedControl(BScaMpForcedEnum.make(parent.getStatusEnum(getFacets().geti("cc", 0), 0,1, BScaMpForcedEnum.TYPE).getValue().getOrdinal()));
    // trigger next execution of polling checker.
  	poll =  Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
  }
}
