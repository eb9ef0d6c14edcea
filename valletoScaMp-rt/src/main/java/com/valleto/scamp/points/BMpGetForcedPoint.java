package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpForcedEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BEnumWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This point shows the forced control value of a MP device
 */
public class BMpGetForcedPoint extends BEnumWritable
{
//region Property "description"

  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, "This point read the forced control value from the MP device", null);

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
  public static final Type TYPE = Sys.loadType(BMpGetForcedPoint.class);

//endregion Type

  // Schedule Timer to poll out Value of the MP device.
  protected Clock.Ticket poll = null;

  /**
   * makeEnum must come first because it replaces the facet set; the enum range is what
   * getStatusEnum is given again as BScaMpForcedEnum.TYPE. Each later call merges one key: cc 75,
   * la 2, ofs 0, len 1.
   */
  public BMpGetForcedPoint() {
    this.setFacets(BFacets.makeEnum(BEnumRange.make(BScaMpForcedEnum.TYPE)));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("cc",BScaMpCommEnum.MP_GET_FORCED_CONTROL[0])));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("lp",BScaMpCommEnum.MP_GET_FORCED_CONTROL[1])));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("la",BScaMpCommEnum.MP_GET_FORCED_CONTROL[2])));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("ofs",0)));
    this.setFacets(BFacets.make(getFacets(),BFacets.make("len",1)));
  } // End Constructor

//region Lifecycle

  @Override
  public void started()
  {
    try {
      super.started();

      // The cast relies on isParentLegal. cc and la are registered with the parent before the
      // first poll reads them.
      BScaMpPoints parent = (BScaMpPoints)getParent();
      parent.setPollCc(getFacets().geti("cc",0),getFacets().geti("la",0),0,0,0);

      // Hide the "in", fallback and override properties and all actions
      Slot[] slots = getSlotsArray();
      for (int i =0;i < slots.length;i++) {
        // Prefix match on in, fallback and override only; the boolean points also hide names
        // containing min or OnStart.
        if (slots[i].isProperty() && (slots[i].getName().startsWith("in") || slots[i].getName().startsWith("fallback") || slots[i].getName().startsWith("override"))) {
          setFlags(slots[i],Flags.HIDDEN);
        }
        if (slots[i].isAction()){
          setFlags(slots[i],Flags.HIDDEN);
        }
      }

      // The fallback starts as ordinal 0 of BScaMpForcedEnum with status 16 until the first poll;
      // with the inputs unset, out follows fallback.
      setFallback(new BStatusEnum(BScaMpForcedEnum.None,BStatus.make(BStatus.STALE)));

    }catch (Exception ex){ ex.printStackTrace(); }
    // Outside the try, so the poll chain starts even if registration threw. Each ticket fires once
    // and is renewed in doCheckPolled.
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
    // Facets must parse as integers: a throw skips the reschedule and stops polling. The "0"
    // defaults apply only if a facet is removed.
    setFallback(parent.getStatusEnum(Integer.parseInt(getFacets().gets("cc","0")),Integer.parseInt(getFacets().gets("ofs","0")),Integer.parseInt(getFacets().gets("len","0")),BScaMpForcedEnum.TYPE));
    poll = Clock.schedule(this,BRelTime.make(1000),checkPolled,null);
  }// end doCheckPolled Method

//endregion Other Methods




} // End class
