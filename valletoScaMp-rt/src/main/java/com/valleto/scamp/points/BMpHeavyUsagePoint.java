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
 * This point shows the Excessive Utilisation bit of the MP device
 */
public class BMpHeavyUsagePoint extends BBooleanWritable
{
//region Property "description"

  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, "Shows the bit 'Excessive Utilisation' of the malfunction state information", null);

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
  public static final Type TYPE = Sys.loadType(BMpHeavyUsagePoint.class);

//endregion Type

  // Schedule Timer to poll out Value of the MP device.
  protected Clock.Ticket poll = null;

  /**
   * Each call merges one key into the current facets. cc 26 and la 1 are shared with
   * BMpDuctTemperaturPoint (ofs 6) and BMpNoSmokeDetectorPoint (ofs 7); this point reads ofs 0.
   */
  public BMpHeavyUsagePoint() {
    this.setFacets(BFacets.make(getFacets(),BFacets.make("cc",BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[0])));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("lp",BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[1])));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("la",BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[2])));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("ofs",0)));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("len",1)));
  } // End Constructor

//region Lifecycle

  @Override
  public void started()
  {
    try {
      super.started();

      // The cast holds only because isParentLegal admits nothing but BScaMpPoints. cc and la go to
      // the parent before the first poll reads it.
      BScaMpPoints parent = (BScaMpPoints)getParent();
      parent.setPollCc(getFacets().geti("cc",0),getFacets().geti("la",0),0,0,0);

      // Hide the "in", fallback, override, min and OnStart properties and all actions
      Slot[] slots = getSlotsArray();
      // Name match: properties starting with in, fallback or over, or containing min or OnStart,
      // are hidden, along with every action.
      for (int i =0;i < slots.length;i++) {
        if (slots[i].isProperty() && (slots[i].getName().startsWith("in") || slots[i].getName().startsWith("fallback") || slots[i].getName().startsWith("over") || slots[i].getName().indexOf("min") != -1 || slots[i].getName().indexOf("OnStart") != -1 )) {
          setFlags(slots[i],Flags.HIDDEN);
        }
        if (slots[i].isAction()){
          setFlags(slots[i],Flags.HIDDEN);
        }
      } // end Loop

      // Fallback false with status 16 holds until the first poll; with the inputs unset, out
      // follows fallback.
      setFallback(new BStatusBoolean(false,BStatus.make(BStatus.STALE)));

    }catch (Exception ex){ ex.printStackTrace(); }
    // Outside the try, so polling starts even if registration threw. This is a one-shot ticket
    // that doCheckPolled renews every second.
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
    // cc and ofs must parse as integers: a throw here skips the reschedule and polling stops. The
    // "1" default applies only if ofs is removed.
    setFallback(parent.getStatusBoolean(Integer.parseInt(getFacets().gets("cc","0")),Integer.parseInt(getFacets().gets("ofs","1"))));
    poll = Clock.schedule(this,BRelTime.make(1000),checkPolled,null);
  }// end doCheckPolled Method

//endregion Other Methods




} // End class
