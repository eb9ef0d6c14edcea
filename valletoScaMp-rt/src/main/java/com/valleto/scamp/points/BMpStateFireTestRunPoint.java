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
 * Shows the fire test run state bit of 'MP Get State'
 */

public class BMpStateFireTestRunPoint
  extends BBooleanWritable
{

////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpStateFireTestRunPoint#getDescription
   * @see com.valleto.scamp.points.BMpStateFireTestRunPoint#setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, "Shows the fire test run state bit of 'MP Get State'",null);
  
  /**
   * Get the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpStateFireTestRunPoint#description
   */
  public String getDescription() { return getString(description); }
  
  /**
   * Set the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpStateFireTestRunPoint#description
   */
  public void setDescription(String v) { setString(description, v, null); }

////////////////////////////////////////////////////////////////
// Action "checkPolled"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>checkPolled</code> action.
   * @see com.valleto.scamp.points.BMpStateFireTestRunPoint#checkPolled()
   */
  public static final Action checkPolled = newAction(Flags.HIDDEN,null);
  
  /**
   * Invoke the <code>checkPolled</code> action.
   * @see com.valleto.scamp.points.BMpStateFireTestRunPoint#checkPolled
   */
  public void checkPolled() { invoke(checkPolled, null, null); }
  
  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  
  /**
   * Type definition for BMpStateFireTestRunPoint.
   */
  public static final Type TYPE = Sys.loadType(BMpStateFireTestRunPoint.class);

  //////////////////////////////////////////////////////////////
  // Object
  //////////////////////////////////////////////////////////////
  
  protected Clock.Ticket poll;

  /**
   * Seeds the default facets. Each call merges one key into the current facets, so earlier keys
   * are kept. started() reads cc and la for the poll registration, and doCheckPolled reads cc and
   * ofs for the value lookup.
   */
  public BMpStateFireTestRunPoint()
  {
    poll = null;
    // Set up default facets
    setFacets(BFacets.make(getFacets(),BFacets.make("cc", BScaMpCommEnum.MP_GET_STATE[0])));
    setFacets(BFacets.make(getFacets(),BFacets.make("lp", BScaMpCommEnum.MP_GET_STATE[1])));
  	setFacets(BFacets.make(getFacets(),BFacets.make("la", BScaMpCommEnum.MP_GET_STATE[2])));
  	// The nominal point also reads cc 10 with la 7. Only ofs (12 here, 4 there) tells the two bits
  	// apart.
  	setFacets(BFacets.make(getFacets(),BFacets.make("ofs", 12)));
  	setFacets(BFacets.make(getFacets(),BFacets.make("len", 1)));
    setFacets(BFacets.make(getFacets(),BFacets.make("trueText", "Active")));
    setFacets(BFacets.make(getFacets(),BFacets.make("falseText", "Inactive")));
  }

  /**
   * Registers the command with the parent, hides the writable slots and marks the value stale. It
   * then starts a one-second poll loop.
   */
  public void started()
  {
  	try
  	{
  	  // This method is called after a component is running.
  	  super.started();
      // This cast relies on isParentLegal. Under any other parent it throws ClassCastException,
      // which the catch only prints.
      BScaMpPoints parent = (BScaMpPoints)getParent();      // points component
      parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0,0,0);
  	  
  	  // Hide the input, fallback and override slots and the actions, the point is read only
  	  Slot[] slots = this.getSlotsArray();
      // Hides every action (checkPolled included) and every property whose name starts with in,
      // fallback or over, or contains min or OnStart anywhere.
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
    // This sits outside the try, so polling starts even when the setup above threw. The ticket
    // fires once, and doCheckPolled schedules the next one.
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
   * Runs about once a second. The bit goes into fallback, which a writable point outputs when no
   * priority input is set; the inputs are hidden here.
   */
  public void doCheckPolled()
  {
    BScaMpPoints parent = (BScaMpPoints)getParent();      // points component
    
  	// The facets are read as text and parsed, with defaults cc 0 and ofs 1. If the parse or the
  	// parent lookup throws, the reschedule below never runs and polling stops.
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
