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
 * Reads the value of a switch connected between wire Y and 24V of the MPX sensor 1 or 2
 */

public class BMpxSensorSwitchPoint
  extends BBooleanWritable
{

////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpxSensorSwitchPoint#getDescription
   * @see com.valleto.scamp.points.BMpxSensorSwitchPoint#setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, "Reads the value of a switch connected between wire Y and 24V of the MPX sensor 1 or 2",null);
  
  /**
   * Get the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpxSensorSwitchPoint#description
   */
  public String getDescription() { return getString(description); }
  
  /**
   * Set the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpxSensorSwitchPoint#description
   */
  public void setDescription(String v) { setString(description, v, null); }

////////////////////////////////////////////////////////////////
// Action "checkPolled"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>checkPolled</code> action.
   * @see com.valleto.scamp.points.BMpxSensorSwitchPoint#checkPolled()
   */
  public static final Action checkPolled = newAction(Flags.HIDDEN,null);
  
  /**
   * Invoke the <code>checkPolled</code> action.
   * @see com.valleto.scamp.points.BMpxSensorSwitchPoint#checkPolled
   */
  public void checkPolled() { invoke(checkPolled, null, null); }
  
  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  
  /**
   * Type definition for BMpxSensorSwitchPoint.
   */
  public static final Type TYPE = Sys.loadType(BMpxSensorSwitchPoint.class);

  //////////////////////////////////////////////////////////////
  // Object
  //////////////////////////////////////////////////////////////
  
  protected Clock.Ticket poll;

  /**
   * Without a sensor number, nr and ofs are not set, and the lookup uses ofs 0.
   */
  public BMpxSensorSwitchPoint()
  {
    updateFacets(0);
  }
  
  public BMpxSensorSwitchPoint(int iNr)
  {
    updateFacets(iNr);
  } 

  /**
   * Facets for the sensor switch, built in order: labels first, then the command and field keys,
   * with ofs chosen by iNr.
   */
  private void updateFacets(int iNr)
  {
    poll = null;
    // makeBoolean replaces all facets, so it must precede the merges that follow.
    setFacets(BFacets.makeBoolean("closed", "open"));
          
    if (iNr > 0)
    {
      setFacets(BFacets.make(getFacets(),BFacets.make("nr", iNr)));
    }
    // cc is the first entry of MP_GET_SENSOR_VALUES, the same command the resistance point reads.
    setFacets(BFacets.make(getFacets(),BFacets.make("cc", BScaMpCommEnum.MP_GET_SENSOR_VALUES[0])));
    
    // Set up default facets
    setFacets(BFacets.make(getFacets(),BFacets.make("lp", BScaMpCommEnum.MP_GET_SENSOR_VALUES[1])));
    setFacets(BFacets.make(getFacets(),BFacets.make("la", BScaMpCommEnum.MP_GET_SENSOR_VALUES[2])));
    // Offset of the sensor's field: 0 = MPX sensor 1, 3 = MPX sensor 2.
    if (iNr == 1)
    {
          setFacets(BFacets.make(getFacets(),BFacets.make("ofs", 0)));
    }
    
    // Only 1 and 2 get an ofs. Any other iNr leaves it unset, and doCheckPolled defaults to 0, the
    // sensor 1 field.
    if (iNr == 2)
    {
              setFacets(BFacets.make(getFacets(),BFacets.make("ofs", 3)));
    }
    
    // Fields are 3 wide: sensor 1 spans ofs 0 to 2, sensor 2 starts at 3.
    setFacets(BFacets.make(getFacets(),BFacets.make("len", 3)));
  }

  /**
   * Registers cc and la with the parent, hides writable slots and actions, and marks the value
   * stale. It then starts the one-second poll loop.
   */
  public void started()
  {
  	try
  	{
  	  // This method is called after a component is running.
  	  super.started();
      BScaMpPoints parent = (BScaMpPoints)getParent();      // points component
      // The cast relies on isParentLegal. The resulting ClassCastException for another parent is
      // only printed.
      parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0,0,0);
  	  
  	  // Hide the input, fallback and override slots and the actions, the point is read only
  	  Slot[] slots = this.getSlotsArray();
      for (int i=0; i < slots.length; i++)
      {
        if (slots[i].isProperty())
        {
          // keyword matches
          if (    slots[i].getName().startsWith("in")
               || slots[i].getName().startsWith("fallback")
               || slots[i].getName().startsWith("override"))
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
    // This sits outside the try, so polling starts even if setup failed. The ticket fires once;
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
   * Each second, reads the sensor's switch state into fallback and re-arms the ticket. An
   * exception in the read skips the reschedule and stops polling.
   */
  public void doCheckPolled()
  {
    BScaMpPoints parent = (BScaMpPoints)getParent();      // points component
    
  	// switch position of the sensor
  	setFallback(parent.getStatusBooleanSensor(getFacets().geti("cc", 0), getFacets().geti("ofs", 0),
        getFacets().geti("len", 0)));
    // trigger next execution of polling checker.
  	poll =  Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
  }
}
