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
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * This point sends its out value as the setpoint to a MP device
 */
public class BMpInPoint extends BNumericWritable
{
//region Property "repeated"

  /**
   * Slot for the {@code repeated} property.
   * @see #getRepeated
   * @see #setRepeated
   */
  public static final Property repeated = newProperty(0, 1, null);

  /**
   * Get the {@code repeated} property.
   * @see #repeated
   */
  public int getRepeated() { return getInt(repeated); }

  /**
   * Set the {@code repeated} property.
   * @see #repeated
   */
  public void setRepeated(int v) { setInt(repeated, v, null); }

//endregion Property "repeated"

//region Property "autoInvokeTime"

  /**
   * Slot for the {@code autoInvokeTime} property.
   * @see #getAutoInvokeTime
   * @see #setAutoInvokeTime
   */
  public static final Property autoInvokeTime = newProperty(0, BRelTime.make(5000), null);

  /**
   * Get the {@code autoInvokeTime} property.
   * @see #autoInvokeTime
   */
  public BRelTime getAutoInvokeTime() { return (BRelTime)get(autoInvokeTime); }

  /**
   * Set the {@code autoInvokeTime} property.
   * @see #autoInvokeTime
   */
  public void setAutoInvokeTime(BRelTime v) { set(autoInvokeTime, v, null); }

//endregion Property "autoInvokeTime"

//region Property "description"

  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, "This point is routed to the 'Setpoint' value of a MP device", null);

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

//region Action "invokeSend"

  /**
   * Slot for the {@code invokeSend} action.
   * @see #invokeSend()
   */
  public static final Action invokeSend = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code invokeSend} action.
   * @see #invokeSend
   */
  public void invokeSend() { invoke(invokeSend, null, null); }

//endregion Action "invokeSend"


//region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMpInPoint.class);

//endregion Type

  protected Clock.Ticket invokeAuto = null;

  /**
   * makeNumeric must come first because it replaces the facet set; the later calls each merge one
   * key. lp 2 is the value doInvokeSend passes to setInvokedCc. The 0 to 100.00 range keeps the
   * scaled value within 16 bits.
   */
  public BMpInPoint() {
          this.setFacets(BFacets.makeNumeric(BUnit.getUnit("percent"),2,0.00,100.00));
          this.setFacets(BFacets.make(getFacets(),BFacets.make("cc",BScaMpCommEnum.MP_SET_RELATIVE[0])));
          this.setFacets(BFacets.make(getFacets(),BFacets.make("lp",BScaMpCommEnum.MP_SET_RELATIVE[1])));
          this.setFacets(BFacets.make(getFacets(),BFacets.make("la",BScaMpCommEnum.MP_SET_RELATIVE[2])));
          this.setFacets(BFacets.make(getFacets(),BFacets.make("ofs",0)));
          this.setFacets(BFacets.make(getFacets(),BFacets.make("len",2)));
  } // end Constructor


//region Lifecycle
  @Override
  public void changed(Property prop, Context cx)
  {
    super.changed(prop, cx);
    // Only a change of out while running triggers an immediate send; every other property goes
    // only through the superclass.
    if (isRunning())
    {
            if (prop == out)
            {
                    doInvokeSend();
            }
    }
  } // end changed Method


  @Override
  public void started()
  {
          try {
            super.started();
            // The fallback becomes 0.00 with status 64 each time the point starts.
            setFallback(new BStatusNumeric(0.00,BStatus.make(BStatus.NULL)));

            // schedule a Timer to send Value.
            if (isRunning())
            {
              // Cancelling any earlier ticket first leaves only one pending send timer if started
              // runs again.
              if (invokeAuto != null)
              {
                invokeAuto.cancel();
              }
              // The first periodic send comes after autoInvokeTime, which defaults to 5000 ms.
              invokeAuto = Clock.schedule(this, getAutoInvokeTime(), invokeSend, null);
            }

          }catch (Exception ex) {
            ex.printStackTrace();
          }
  } // end Started Method

//endregion Lifecycle

//region Actions Methods

  public boolean isParentLegal(BComponent component) {
          // Keeps the point under BScaMpPoints, which the cast in doInvokeSend depends on.
          return component instanceof BScaMpPoints ;
  } // end isParentLegal Method

//endregion Actions Methods


//region Other Methods


  public void doInvokeSend() {
          // The send happens only when the status text contains {ok} or {overridden}. Any other
          // status skips it, but the timer below is still renewed.
          String strStatus = this.getOut().getStatusValue().getStatus().toString();
          if (strStatus.indexOf("{ok}") != -1 || strStatus.indexOf("{overridden}") != -1)
          {
            BScaMpPoints parent  = (BScaMpPoints)getParent();
            String strTmp = getFacets().gets("cc","0");
            // A non-integer cc or lp facet is caught here, and the timer after the if still gets
            // renewed.
            try {
              int iCc = Integer.parseInt(strTmp);
              // value in hundredths, split into high and low byte
              double dVal = ((this.getOut().getValue() * 100.00));
              long lVal = (long)dVal;
              // The cast truncates toward zero. For example, 42.5 gives 4250 = 0x109A, so iPara1
              // = 0x10 (16) and iPara2 = 0x9A (154). Only 16 bits are kept: 100.00 gives 10000 =
              // 0x2710 (39, 16), and values above 655.35 lose their upper bits.
              int iPara2 = (int)lVal & 0xff;
              int iPara1 = (int)lVal >> 8 & 0xff;
              parent.setInvokedCc(iCc,Integer.parseInt(getFacets().gets("lp","0")),iPara1,iPara2,getRepeated());
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
          // Both a change of out and the timer end here, so the next periodic send always comes
          // autoInvokeTime after the most recent send.
          if (invokeAuto != null)
          {
            invokeAuto.cancel();
          }
            invokeAuto = Clock.schedule(this,getAutoInvokeTime(),invokeSend, null);
  } // end doInvokeSend Method

//endregion Other Methods


} // end class
