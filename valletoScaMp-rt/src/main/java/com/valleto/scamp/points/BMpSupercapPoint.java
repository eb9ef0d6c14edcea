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
 * Shows the bit 'Supercap malfunction' of the malfunction state information
 */

public class BMpSupercapPoint
  extends BBooleanWritable
{

////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpSupercapPoint#getDescription
   * @see com.valleto.scamp.points.BMpSupercapPoint#setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, "Shows the bit 'Supercap malfunction' of the malfunction state information",null);
  
  /**
   * Get the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpSupercapPoint#description
   */
  public String getDescription() { return getString(description); }
  
  /**
   * Set the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpSupercapPoint#description
   */
  public void setDescription(String v) { setString(description, v, null); }

////////////////////////////////////////////////////////////////
// Action "checkPolled"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>checkPolled</code> action.
   * @see com.valleto.scamp.points.BMpSupercapPoint#checkPolled()
   */
  public static final Action checkPolled = newAction(Flags.HIDDEN,null);
  
  /**
   * Invoke the <code>checkPolled</code> action.
   * @see com.valleto.scamp.points.BMpSupercapPoint#checkPolled
   */
  public void checkPolled() { invoke(checkPolled, null, null); }
  
  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  
  /**
   * Type definition for BMpSupercapPoint.
   */
  public static final Type TYPE = Sys.loadType(BMpSupercapPoint.class);

  //////////////////////////////////////////////////////////////
  // Object
  //////////////////////////////////////////////////////////////
  
  protected Clock.Ticket poll;

  /**
   * Default facets, each merged into the current set. cc 26 with la 1 goes to setPollCc in
   * started(), and ofs 3 selects the bit in doCheckPolled. No true/false texts are set, so the
   * default labels apply.
   */
  public BMpSupercapPoint()
  {
    poll = null;
    // Set up default facets
    setFacets(BFacets.make(getFacets(),BFacets.make("cc", BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[0])));
    setFacets(BFacets.make(getFacets(),BFacets.make("lp", BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[1])));
  	setFacets(BFacets.make(getFacets(),BFacets.make("la", BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[2])));
  	setFacets(BFacets.make(getFacets(),BFacets.make("ofs", 3)));
  	setFacets(BFacets.make(getFacets(),BFacets.make("len", 1)));
  }

  /**
   * Registers cc and la with the parent, hides writable slots and actions, and marks the value
   * stale. It then starts the one-second poll.
   */
  public void started()
  {
  	try
  	{
  	  // This method is called after a component is running.
  	  super.started();
      // The cast assumes a BScaMpPoints parent, as isParentLegal demands. Otherwise
      // ClassCastException is caught and printed.
      BScaMpPoints parent = (BScaMpPoints)getParent();      // points component
      parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0,0,0);
  	  
  	  // Hide the input, fallback and override slots and the actions, the point is read only
  	  Slot[] slots = this.getSlotsArray();
      // Hidden: every action, and any property beginning with in, fallback or over, or containing
      // min or OnStart.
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
    // Placed outside the try so polling begins even if setup failed. One-shot ticket, renewed by
    // doCheckPolled.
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
   * Writes the supercap bit into fallback, the value the point outputs with no input set. It then
   * re-arms the one-second ticket.
   */
  public void doCheckPolled()
  {
    BScaMpPoints parent = (BScaMpPoints)getParent();      // points component
    
  	// Facets come back as text for parseInt, defaulting to cc 0 and ofs 1. A throw here prevents
  	// the reschedule, so polling stops.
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
