/*
 * Drives a writable enum point that sends a forced control command through its parent BScaMpPoints
 * whenever its output changes, and keeps resending it while the output ordinal is nonzero. A
 * change of out reaches changed, which cancels any pending resend and calls doInvokeSend.
 * doInvokeSend builds the command from the cc and lp facets and the low byte of the ordinal, then
 * sets repeatedApp from that ordinal. When repeatedApp is true, it schedules the hidden invokeSend
 * action, which leads back to doInvokeSend. The invokeNext ticket is the state that changed and
 * doInvokeSend share, and clearing repeatedApp cancels it.
 */
package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpForcedAdaptedEnum;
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
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BMpSetForcedAdaptedPoint.
 * This point writes a forced control command to trigger a fire and smoke
 * device with range mode adapted
 *
 */
public class BMpSetForcedAdaptedPoint extends BEnumWritable
{ 
    /*-
     *  Baja Tagdictionary
     <cc as="method" />
     <ofs as="method" param="int M" />
     <len as="method" param="int N" />
     <lp as="method" param="int P3" />
     <la as="method" param="int P4" />
     <p1 as="method" param="firstObjDescription" />
     <out as="method" param="bool" />
     */  
    
    /*- property repeatedL2 slotFlags=0 default=1 -*/   
    public static final Property repeatedL2 = newProperty(0, 1, null);
    public int getRepeatedL2() { return getInt(repeatedL2); }
    public void setRepeatedL2(int v) { setInt(repeatedL2, v, null); }    

    /*- property repeatedApp slotFlags=1 default=false -*/     
    public static final Property repeatedApp = newProperty(Flags.READONLY, false, null);
    /**
     * repeatedApp is read-only to users and written only by doInvokeSend: true after a send whose
     * output ordinal was nonzero, false when it was 0; going false cancels the pending resend
     * through changed.
     */
    public boolean getRepeatedApp() { return getBoolean(repeatedApp); }
    public void setRepeatedApp(boolean v) { setBoolean(repeatedApp, v, null); }    
    
    /*- property repeatedTime slotFlags=0 default=60000ms -*/
    public static final Property repeatedTime = newProperty(0, BRelTime.make(60_000), null);
    public BRelTime getRepeatedTime() { return (BRelTime)get(repeatedTime); }
    public void setRepeatedTime(BRelTime v) { set(repeatedTime, v, null); } 

    /*- property description slotFlags=1 default="This point writes a forced control command to a fire and smoke device with adapted range mode" -*/     
    public static final Property description = newProperty(Flags.READONLY, "This point writes a forced control command to a fire and smoke device with adapted range mode", null);
    public String getDescription() { return getString(description); }
    public void setDescription(String v) { setString(description, v, null); }
    
    /*- runner.action invokeSend operator -*/      
    public static final Action invokeSend = newAction(Flags.HIDDEN, null);
    public void invokeSend() { invoke(invokeSend, null, null); }

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BMpSetForcedAdaptedPoint.class);

    /**
     * Ticket of the pending resend, or null before the first one is scheduled; cancelling does not
     * clear it, so it may hold an already cancelled ticket.
     */
    protected Clock.Ticket invokeNext = null;
    
    /**
     * The first call replaces the facets with the enum range, and each later call merges the
     * previous facets with one more key. cc, lp and la come from positions 0, 1 and 2 of
     * MP_SET_FORCED_CONTROL. doInvokeSend reads cc and lp back with gets and parses them as
     * integers.
     */
    public BMpSetForcedAdaptedPoint()
    { 
        setFacets(BFacets.makeEnum(BEnumRange.make(BScaMpForcedAdaptedEnum.TYPE))); 
        setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_SET_FORCED_CONTROL[0])));
        setFacets(BFacets.make(getFacets(), BFacets.make("lp", BScaMpCommEnum.MP_SET_FORCED_CONTROL[1])));
        setFacets(BFacets.make(getFacets(), BFacets.make("la", BScaMpCommEnum.MP_SET_FORCED_CONTROL[2])));
        setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 0)));
        setFacets(BFacets.make(getFacets(), BFacets.make("len", 0)));
        setFacets(BFacets.make(getFacets(), BFacets.make("p1", "out")));
    }

    @Override
    public void changed(Property prop, Context cx)
    {
        super.changed(prop, cx);
        if (isRunning())
        {
            // A new output value sends at once; the pending resend is cancelled first because
            // doInvokeSend may schedule a fresh one.
            if(prop == out)
            {
                if(invokeNext != null)
                {
                    invokeNext.cancel();
                }
                doInvokeSend();
            }
            // doInvokeSend writes repeatedApp itself, so a send with ordinal 0 lands here and
            // stops the resend loop.
            if(prop == repeatedApp)
            {
                if(!getRepeatedApp()) 
                {
                    if(invokeNext != null)
                    {
                        invokeNext.cancel();
                    }
                }
            }
        }
    }
    
    @Override
    public void started()
    {
        try
        {
            super.started();
            setFallback(new BStatusEnum(BScaMpForcedAdaptedEnum.None ,  BStatus.make(0, BFacets.NULL)));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * doInvokeSend casts getParent to BScaMpPoints without a check and relies on this rule.
     */
    public boolean isParentLegal(BComponent parent)
    {
        return parent instanceof BScaMpPoints;
    }
    
// =========================================================================
// Public Methods
// =========================================================================   
    public void doInvokeSend()
    {
        // If the status text contains neither {ok} nor {overridden}, nothing is sent and no resend
        // is scheduled, so a timer-driven call in that state ends the repeat chain.
        String strStatus = getOut().getStatusValue().getStatus().toString();

        if(strStatus.indexOf("{ok}") != -1 | strStatus.indexOf("{overridden}") != -1)
        {
            System.out.println("doInvokeSend Forced adapted");
            
            BScaMpPoints parent = (BScaMpPoints) getParent();

            int iCc = 0;
            int iVal = 0;
            int iPara1 = 0;
            int iPara2 = 0;

            String strTmp = getFacets().gets("cc", "0");

            try
            {
                iCc = Integer.parseInt(strTmp);
                iVal =  getOut().getValue().getOrdinal();
                // Only the low eight bits of the ordinal are sent: ordinal 3 gives 3, ordinal 258
                // gives 2; the second parameter stays 0.
                iPara1 = iVal & 0xFF; // 255 0xFF 0b0000000011111111
                parent.setInvokedCc(iCc,
                                    Integer.parseInt(getFacets().gets("lp", "0")),
                                    iPara1,
                                    iPara2,
                                    getRepeatedL2());
            }
            catch(Exception ex)
            {
                // A parse failure or a failed send is printed and swallowed, and repeatedApp and
                // the resend below are still updated.
                ex.printStackTrace();        
            }

            // Example: ordinal 2 sets repeatedApp true and schedules a resend after repeatedTime;
            // ordinal 0 sets it false, which cancels any pending resend through changed.
            if(getOut().getValue().getOrdinal() == 0)
            {
                setRepeatedApp(false);
            }
            else
            {
                setRepeatedApp(true);
            }

            if(getRepeatedApp())
            {
                // One-shot timer that runs the invokeSend action, and so doInvokeSend, again,
                // which reschedules itself. With the default 60000 ms this resends every 60 s.
                // A manual send drops the pending repeat, so one chain is left.
                if(invokeNext != null)
                {
                    invokeNext.cancel();
                }
                invokeNext = Clock.schedule(this, getRepeatedTime(), invokeSend, null);            
            }
        }
    }
}
