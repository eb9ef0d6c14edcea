/*
 * Presents a percentage read from the device as a numeric writable point. On start it registers a
 * poll with the parent BScaMpPoints using the cc and la facets, hides the input, fallback and
 * action slots, and schedules checkPolled. Every second doCheckPolled asks the parent for the
 * value at the ofs and len facets, writes it as the fallback and renews the one-shot timer. The
 * poll ticket links started, doCheckPolled and stopped.
 */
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
 * BMpSetpointPoint.
 * This point is the feedback value of the 'Setpoint' value in a MP device
 * 
 *
 */
public class BMpSetpointPoint extends BNumericWritable
{ 

    /*-
     *  Baja Tagdictionary
     <cc as="method" />
     <ofs as="method" param="int M" />
     <len as="method" param="int N" />
     <lp as="method" param="int P3" />
     <la as="method" param="int P4" />
     <out as="method" param="bool" />
     */  

    /*- property description slotFlags=1 default="This point is the feedback value of the 'Setpoint' value in a MP device" -*/     
    public static final Property description = newProperty(Flags.READONLY, "This point is the feedback value of the 'Setpoint' value in a MP device", null);
    public String getDescription() { return getString(description); }
    public void setDescription(String v) { setString(description, v, null); }
    
    /*- runner.action checkPolled operator -*/      
    public static final Action checkPolled = newAction(Flags.HIDDEN, null);
    /**
     * The hidden checkPolled action is fired by the timer and dispatches to doCheckPolled.
     */
    public void checkPolled() { invoke(checkPolled, null, null); }

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BMpSetpointPoint.class);
    
    /**
     * Ticket of the next poll, replaced on every run.
     */
    protected Clock.Ticket poll = null;

    /**
     * Output is in percent with 2 decimals, limited to 0 to 100; ofs and len, both 2, are passed
     * to getStatusNumeric100 in doCheckPolled.
     */
    public BMpSetpointPoint()
    { 
        setFacets(BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0, 100)); 
        setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_GET_RELATIVE[0])));
        setFacets(BFacets.make(getFacets(), BFacets.make("lp", BScaMpCommEnum.MP_GET_RELATIVE[1])));
        setFacets(BFacets.make(getFacets(), BFacets.make("la", BScaMpCommEnum.MP_GET_RELATIVE[2])));
        setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 2)));
        setFacets(BFacets.make(getFacets(), BFacets.make("len", 2)));
    }

    @Override
    public void started()
    {
    try{
            super.started();
            BScaMpPoints parent = (BScaMpPoints) getParent();
            // Registration uses cc and la, while each poll later reads with cc, ofs and len.
            parent.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0, 0, 0);

            // Every property whose name starts with in or fallback is hidden, as is every action,
            // so users have no visible slot to write this point.
            Slot[] slots = getSlotsArray();
            
            for(int i = 0; i < slots.length; i++)
            {
                if(slots[i].isProperty())
                {
                    if(slots[i].getName().startsWith("in") | slots[i].getName().startsWith("fallback"))
                    {
                        setFlags(slots[i], Flags.HIDDEN);
                    }
                }

                if(slots[i].isAction())
                {
                    setFlags(slots[i], Flags.HIDDEN);
                }
            }

            // Until the first poll answer, the fallback is 0.0 with stale status.
            setFallback(new BStatusNumeric(0.0, BStatus.make(BStatus.STALE)));

        }catch(Exception ex){ex.printStackTrace();}

        // This line is outside the try, so polling starts one second later even if the setup above
        // threw.
        poll = Clock.schedule(this, BRelTime.make(1000), checkPolled, null);
        
    }

    @Override
    public void stopped() throws Exception
    {
        super.stopped();
        // Ends the poll loop; started() begins it again.
        if(poll != null) poll.cancel();
    }
    
    public boolean isParentLegal(BComponent parent)
    {
        return parent instanceof BScaMpPoints;
    }

// =========================================================================
// Public Methods
// =========================================================================   
    public void doCheckPolled()
    {
        BScaMpPoints parent = (BScaMpPoints) getParent();

        // The parent returns a value with its status, which replaces the fallback whole; 100.0 is
        // passed along with the parsed cc, ofs and len facets, each defaulting to 0 when missing.
        setFallback(parent.getStatusNumeric100(Integer.parseInt(getFacets().gets("cc", "0")),
                                            Integer.parseInt(getFacets().gets("ofs", "0")),
                                            Integer.parseInt(getFacets().gets("len", "0")),
                                            100.0)
                                            );            
        
        // Renewing here gives one poll per second for as long as the point runs.
        poll = Clock.schedule(this, BRelTime.make(1000), checkPolled, null);        
    }
}
