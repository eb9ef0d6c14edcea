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
 * This point shows the current real airflow of a MP device
 */
public class BMpFlowActualPoint extends BNumericWritable
{
//region Property "description"

  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, "This point is the actual relative airflow output value of a MP device as a percentage of Vnom", null);

  /**
   * Get the {@code description} property.
   * @see #description
   */
  public String getDescription() { return getString(description); }

  /**
   * Set the {@code description} property.
   * @see #description
   */
  public void setDescription(String v) { setString(description, v, null); }

//endregion Property "description"

//region Action "checkPolled"

  /**
   * Slot for the {@code checkPolled} action.
   * @see #checkPolled()
   */
  public static final Action checkPolled = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code checkPolled} action.
   * @see #checkPolled
   */
  public void checkPolled() { invoke(checkPolled, null, null); }

//endregion Action "checkPolled"

//region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMpFlowActualPoint.class);

//endregion Type

  // Schedule Timer to poll out Value of the MP device.
  protected Clock.Ticket poll = null;

  /**
   * makeNumeric must come first because it builds a fresh facet set, and each later call merges
   * one key into it. cc 57 is shared with BMpFlowSetpointPoint, which reads ofs 2. With len 2
   * each, ofs 0 and ofs 2 do not overlap.
   */
  public BMpFlowActualPoint() {
    this.setFacets(BFacets.makeNumeric(BUnit.getUnit("percent"),2,0.00,100.00));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("cc",BScaMpCommEnum.MP_GET_VRELATIVE[0])));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("lp",BScaMpCommEnum.MP_GET_VRELATIVE[1])));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("la",BScaMpCommEnum.MP_GET_VRELATIVE[2])));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("ofs",0)));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("len",2)));
  } // End Constructor

//region Lifecycle

  @Override
  public void started()
  {
    try {
      super.started();

      // The cast relies on isParentLegal. cc and la are registered with the parent before the
      // first poll reads the value.
      BScaMpPoints parent = (BScaMpPoints)getParent();
      parent.setPollCc(getFacets().geti("cc",0),getFacets().geti("la",0),0,0,0);

      // Hide the "in", fallback and override properties and all actions
      Slot[] slots = getSlotsArray();
      for (int i =0;i < slots.length;i++) {
        // Prefix match on in, fallback and override only. Unlike the boolean points, properties
        // containing min or OnStart stay visible.
        if (slots[i].isProperty() && (slots[i].getName().startsWith("in") || slots[i].getName().startsWith("fallback") || slots[i].getName().startsWith("override"))) {
          setFlags(slots[i],Flags.HIDDEN);
        }
        if (slots[i].isAction()){
          setFlags(slots[i],Flags.HIDDEN);
        }
      }

      // Fallback starts at 0.00 with status 16 until the first poll; with the inputs unset, out
      // follows fallback.
      setFallback(new BStatusNumeric(0.00,BStatus.make(BStatus.STALE)));

    }catch (Exception ex){ ex.printStackTrace(); }
    // Outside the try, so polling runs even if registration failed. It is a one-shot ticket that
    // doCheckPolled renews.
    poll = Clock.schedule(this,BRelTime.make(1000),checkPolled,null);
  } // End Started Method

  @Override
  public void stopped() throws Exception
  {
    super.stopped();
    // Ends the poll loop; started() begins it again.
    if(poll != null) poll.cancel();
  }


//endregion Lifecycle

//region Actions Methods

  public boolean isParentLegal(BComponent component) {
    return component instanceof BScaMpPoints ;
  } // End isParentLegal Method

//endregion Actions Methods

//region Other Methods

  public void doCheckPolled() {
    BScaMpPoints parent = (BScaMpPoints)getParent();
    // The facets must parse as integers: a throw skips the reschedule and stops polling. The "0"
    // defaults apply only if a facet is removed.
    setFallback(parent.getStatusNumeric(Integer.parseInt(getFacets().gets("cc","0")),Integer.parseInt(getFacets().gets("ofs","0")),Integer.parseInt(getFacets().gets("len","0")),100.00));
    poll = Clock.schedule(this,BRelTime.make(1000),checkPolled,null);
  }// end doCheckPolled Method

//endregion Other Methods




} // End class
