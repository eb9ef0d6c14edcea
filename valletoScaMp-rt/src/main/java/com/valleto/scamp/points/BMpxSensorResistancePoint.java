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
 * This point is the output value passive sensor on Y-input in Ohm of the MPX sensor 1 or 2  
 */

public class BMpxSensorResistancePoint
  extends BNumericWritable
{

////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpxSensorResistancePoint#getDescription
   * @see com.valleto.scamp.points.BMpxSensorResistancePoint#setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, "This point is the output value passive sensor on Y-input in Ohm of the MPX sensor 1 or 2",null);
  
  /**
   * Get the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpxSensorResistancePoint#description
   */
  public String getDescription() { return getString(description); }
  
  /**
   * Set the <code>description</code> property.
   * @see com.valleto.scamp.points.BMpxSensorResistancePoint#description
   */
  public void setDescription(String v) { setString(description, v, null); }

////////////////////////////////////////////////////////////////
// Action "checkPolled"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>checkPolled</code> action.
   * @see com.valleto.scamp.points.BMpxSensorResistancePoint#checkPolled()
   */
  public static final Action checkPolled = newAction(Flags.HIDDEN,null);
  
  /**
   * Invoke the <code>checkPolled</code> action.
   * @see com.valleto.scamp.points.BMpxSensorResistancePoint#checkPolled
   */
  public void checkPolled() { invoke(checkPolled, null, null); }
  
  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  
  /**
   * Type definition for BMpxSensorResistancePoint.
   */
  public static final Type TYPE = Sys.loadType(BMpxSensorResistancePoint.class);

  //////////////////////////////////////////////////////////////
  // Object
  //////////////////////////////////////////////////////////////
  
  protected Clock.Ticket poll;

  /**
   * No sensor number is given, so nr and ofs stay unset and the lookup falls back to ofs 0.
   */
  public BMpxSensorResistancePoint()
  {
    updateFacets(0);
  }
  
  public BMpxSensorResistancePoint(int iNr)
  {
    updateFacets(iNr);
  } 
  
  /**
   * Sets the facets in a fixed order: unit first, then precision, then the command and field keys.
   * iNr picks the field offset.
   */
  private void updateFacets(int iNr)
  {
    poll = null;
    // makeInt replaces the whole facet set, so it has to run before every merge below.
    setFacets(BFacets.makeInt(BUnit.getUnit("ohm")));
    // Merged after makeInt so this precision takes effect.
    setFacets(BFacets.make(getFacets(),BFacets.make("precision", 1))); // force a specific precision
    if (iNr > 0)
    {
      setFacets(BFacets.make(getFacets(),BFacets.make("nr", iNr)));
    }
    // cc is the first entry of MP_GET_SENSOR_VALUES, shared with BMpxSensorSwitchPoint.
    setFacets(BFacets.make(getFacets(),BFacets.make("cc", BScaMpCommEnum.MP_GET_SENSOR_VALUES[0])));
    setFacets(BFacets.make(getFacets(),BFacets.make("lp", BScaMpCommEnum.MP_GET_SENSOR_VALUES[1])));
    setFacets(BFacets.make(getFacets(),BFacets.make("la", BScaMpCommEnum.MP_GET_SENSOR_VALUES[2])));
    // Offset of the sensor's field: 0 = MPX sensor 1, 3 = MPX sensor 2.
    if (iNr == 1)
    {
    	setFacets(BFacets.make(getFacets(),BFacets.make("ofs", 0)));
    }
    
    // For any iNr other than 1 or 2, no ofs facet is set. geti("ofs", 0) then reads the sensor 1
    // field.
    if (iNr == 2)
    {
  	  setFacets(BFacets.make(getFacets(),BFacets.make("ofs", 3)));
    }
    
    // Each sensor field is 3 wide, so sensor 2 at ofs 3 follows sensor 1 at ofs 0.
    setFacets(BFacets.make(getFacets(),BFacets.make("len", 3)));
  }

  /**
   * Registers the command with the parent, hides the writable slots and actions, and marks the
   * value stale. It then starts the one-second poll.
   */
  public void started()
  {
  	try
  	{
  	  // This method is called after a component is running.
  	  super.started();
      BScaMpPoints parent = (BScaMpPoints)getParent();      // points component
      // Unlike the boolean points, this one also passes lp to setPollCc.
      parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 
          getFacets().geti("lp", 0), 0,0);
  	  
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
      setFallback(new BStatusNumeric(0.0, BStatus.make(BStatus.STALE))); // start stale until the first poll delivers a value
  	}
  	catch (Exception ex)
  	{
  	  ex.printStackTrace();
  	}
    // Placed outside the try, so polling starts even if setup threw. This one-shot ticket is
    // renewed in doCheckPolled.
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
   * Each second, copies the resistance into fallback, which the point outputs because no input is
   * exposed. It then re-arms the ticket.
   */
  public void doCheckPolled()
  {
    BScaMpPoints parent = (BScaMpPoints)getParent();      // points component
    
  	// cc, ofs and len select the sensor field, and 100.0 is passed as the fourth argument. A throw
  	// here skips the reschedule and ends polling.
  	setFallback(parent.getStatusNumeric(getFacets().geti("cc", 0), getFacets().geti("ofs", 0),
        getFacets().geti("len", 0), 100.0));
  	
    // trigger next execution of polling checker.
  	poll =  Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
  }
}
