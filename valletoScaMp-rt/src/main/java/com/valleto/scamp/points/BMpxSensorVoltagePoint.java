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
 * MpxSensorVoltagePoint is a BNumericWritable and display the sensor value of the kit in Volts.
 */
public class BMpxSensorVoltagePoint
  extends BNumericWritable
{
 
  //region Property "description"
  /**
   * Get description.
   * @see #setDescription
   */
  public String getDescription() { return getString(description); }
  
  /**
   * Set description.
   * @see #getDescription
   */
  public void setDescription(String v) { setString(description, v, null); }
  
  public static final Property description = newProperty(Flags.READONLY, "This point is the output value of the MPX sensor 1 or 2", null);
  //endregion Property "description"
  //region Action "checkPolled"
  /**
   * Invoke checkPolled action.
   */

  public void checkPolled()  {  invoke(checkPolled, null, null); }


  public static final Action checkPolled = newAction(Flags.HIDDEN, null);
  //endregion Action "checkPolled"

  //region Type
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMpxSensorVoltagePoint.class);
  //endregion Type

  protected Clock.Ticket poll = null;
  /**
   * Public Constructor with zero parameter.
   */  
  public BMpxSensorVoltagePoint() { this.updateFacets(0); }
  /**
   * Public Constructor with one parameter.
   * @param  iNr  Integer sets the sensor number  
   */  
  public BMpxSensorVoltagePoint(int iNr) { this.updateFacets(iNr); }
  
  /**
   * Method updates the Facets of the point.
   * @param  iNr  Integer sets the sensor number  
   */
  private void updateFacets(int iNr) {
 	setFacets(BFacets.makeNumeric(BUnit.getUnit("volt"), 3, 0.0, 10.0));
 	if (iNr > 0) {
 	  // Each later call merges into getFacets(), because setFacets replaces the whole set and
 	  // would drop earlier keys.
 	  setFacets(BFacets.make(getFacets(), BFacets.make("nr", iNr)));
 	}
 	setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_GET_SENSOR_VALUES[0])));
 	setFacets(BFacets.make(getFacets(), BFacets.make("lp", BScaMpCommEnum.MP_GET_SENSOR_VALUES[1])));
 	setFacets(BFacets.make(getFacets(), BFacets.make("la", BScaMpCommEnum.MP_GET_SENSOR_VALUES[2])));
 	// With "len" 3, sensor 1 uses offsets 0 to 2 and sensor 2 uses 3 to 5. Any other number gets
 	// no "ofs" facet and reads from offset 0.
 	if (iNr == 1) {
 	  setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 0)));
 	}
 	if (iNr == 2) {
 	  setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 3)));
 	}
 	setFacets(BFacets.make(getFacets(), BFacets.make("len", 3)));  
  }			
  @Override
  public void started() {
  	try {
	  super.started();
      Slot[] slots = this.getSlotsArray();
      BScaMpPoints parent = (BScaMpPoints) this.getParent();
      parent.setPollCc(this.getFacets().geti("cc", 0), this.getFacets().geti("la", 0), this.getFacets().geti("lp", 0), 0, 0);
      for (int i = 0; i < slots.length; i++) {      
        if (slots[i].isProperty()) {
	      // Input, fallback and override slots are hidden because the value comes only from
	      // polling.
	      if ((slots[i].getName().startsWith("in")) || (slots[i].getName().startsWith("fallback")) || slots[i].getName().startsWith("override")) {
            this.setFlags(slots[i], Flags.HIDDEN);
          } 
        }
	    if (slots[i].isAction()) {
          this.setFlags(slots[i], Flags.HIDDEN);
		}
      }
	 this.setFallback(new BStatusNumeric(0.0,BStatus.make(BStatus.STALE)));
  	} catch (Exception ex) {
  	    ex.printStackTrace();
  	}
	// This is outside the try block, so polling starts even if the setup above throws.
	poll = Clock.schedule(BMpxSensorVoltagePoint.this, BRelTime.make(1000L), checkPolled, null);	
  }

  @Override
  public void stopped() throws Exception {
  	super.stopped();
  	// Ends the poll loop; started() begins it again.
  	if(poll != null) poll.cancel();
  }
  
  public boolean isParentLegal(BComponent parent) {
	  if ( parent instanceof BScaMpPoints ) return true;
	  return false;	  
  }

  
  
  //region Action Callback
  
  /**
   * Callback for checkPolled action.
   */
  public void doCheckPolled() { 
	BScaMpPoints parent = (BScaMpPoints) this.getParent();
	// The polled value is written as the fallback because all inputs are hidden, so the fallback
	// drives the output. It is read from the parent's poll data at this point's "cc", "ofs" and
	// "len" facets.
	this.setFallback(parent.getStatusNumeric(this.getFacets().geti("cc", 0), this.getFacets().geti("ofs", 0), this.getFacets().geti("len",0), 1000.0));
	// Clock.schedule fires once, so each callback schedules the next one, giving a one-second poll
	// loop.
	poll = Clock.schedule(BMpxSensorVoltagePoint.this, BRelTime.make(1000L), checkPolled, null);
  }
}
