/*
 * Runs a writable enum point that sends a forced control command to the device through its parent
 * BScaMpPoints when its output changes, and repeats it on a timer while the output ordinal is
 * nonzero. changed catches each new out, cancels the scheduled resend and calls doInvokeSend.
 * doInvokeSend sends the cc and lp facets, the low byte of the ordinal and repeatedL2, sets
 * repeatedApp from the ordinal and, when it is true, schedules the hidden invokeSend action in
 * invokeNext. A false repeatedApp cancels that ticket through changed.
 */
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
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BMpSetForcedPoint.
 * This point writes a forced control command to MP device
 *
 */
public class BMpSetForcedPoint extends BEnumWritable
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
    /**
     * Sent as the final argument of setInvokedCc on each send; default 1.
     */
    public int getRepeatedL2() { return getInt(repeatedL2); }
    public void setRepeatedL2(int v) { setInt(repeatedL2, v, null); }   
    
    /*- property repeatedApp slotFlags=1 default=false -*/     
    public static final Property repeatedApp = newProperty(Flags.READONLY, false, null);
    /**
     * Maintained by doInvokeSend: true after a nonzero ordinal was sent, false after 0, and the
     * false value cancels the pending resend.
     */
    public boolean getRepeatedApp() { return getBoolean(repeatedApp); }
    public void setRepeatedApp(boolean v) { setBoolean(repeatedApp, v, null); }    
    
    /*- property repeatedTime slotFlags=0 default=60000ms -*/
    public static final Property repeatedTime = newProperty(0, BRelTime.make(60_000), null);
    public BRelTime getRepeatedTime() { return (BRelTime)get(repeatedTime); }
    public void setRepeatedTime(BRelTime v) { set(repeatedTime, v, null); } 

    /*- property description slotFlags=1 default="This point writes a forced control command to MP device" -*/     
    public static final Property description = newProperty(Flags.READONLY, "This point writes a forced control command to MP device", null);
    public String getDescription() { return getString(description); }
    public void setDescription(String v) { setString(description, v, null); }
    
    /*- runner.action invokeSend operator -*/      
    public static final Action invokeSend = newAction(Flags.HIDDEN, null);
    public void invokeSend() { invoke(invokeSend, null, null); }

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BMpSetForcedPoint.class);
    
    /**
     * Ticket for the next resend, null until the first is scheduled.
     */
    protected Clock.Ticket invokeNext = null;
    
    /**
     * The enum range facets come first, and each later call merges one key into them. cc, lp and
     * la are entries 0, 1 and 2 of MP_SET_FORCED_CONTROL. cc and lp are the ones doInvokeSend
     * parses back.
     */
    public BMpSetForcedPoint()
    { 
        setFacets(BFacets.makeEnum(BEnumRange.make(BScaMpForcedEnum.TYPE))); 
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

        // Only while running do output or repeatedApp changes send or cancel anything.
        if (isRunning())
        {
            // The old resend is cancelled before sending because doInvokeSend may schedule a new
            // one.
            if(prop == out)
            {
                if(invokeNext != null)
                {
                    invokeNext.cancel();
                }
                doInvokeSend();
            }
            // doInvokeSend changes repeatedApp, so a send of ordinal 0 comes back here and ends
            // the resend loop.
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
            // The fallback becomes None with a status of no bits set; any exception here or in the
            // base start is printed and swallowed.
            setFallback(new BStatusEnum(BScaMpForcedEnum.None ,  BStatus.make(0, BFacets.NULL)));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    @Override
    public boolean isParentLegal(BComponent parent)
    {
        // Only a BScaMpPoints parent is accepted, which doInvokeSend casts getParent to.
        return parent instanceof BScaMpPoints;
    }

// =========================================================================
// Public Methods
// =========================================================================   
    public void doInvokeSend()
    {
        String strStatus = getOut().getStatusValue().getStatus().toString();
                
        // The send requires {ok} or {overridden} in the status text; without it nothing is sent or
        // rescheduled, so a timer call in that state stops the chain.
        if(strStatus.indexOf("{ok}") != -1 | strStatus.indexOf("{overridden}") != -1)
        {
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
                // Low eight bits of the ordinal only, for example 4 gives 4 and 260 gives 4; the
                // second parameter is fixed at 0.
                iPara1 = iVal & 0xFF; // 255 0xFF 0b0000000011111111
                parent.setInvokedCc(iCc,
                                    Integer.parseInt(getFacets().gets("lp", "0")),
                                    iPara1,
                                    iPara2,
                                    getRepeatedL2());
            }
            catch(Exception ex)
            {
                // Parse or send failures are printed and swallowed, and the repeat decision below
                // still runs.
                ex.printStackTrace();        
            }

            // Example: ordinal 0 clears repeatedApp and any pending resend, and a nonzero ordinal
            // sets it and schedules the next send after repeatedTime.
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
                // Runs invokeSend once after repeatedTime, 60 s by default; each run schedules the
                // next one.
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
