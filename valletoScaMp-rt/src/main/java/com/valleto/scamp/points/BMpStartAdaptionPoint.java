/*
 * Sends a start adaption command to the device through the parent BScaMpPoints each time the
 * output changes while the point is running. The command is built from the cc and lp facets, the
 * low byte of the output ordinal and the repeated count. started hides the input, fallback and
 * override properties and every action not named set..., leaving the set actions as the visible
 * way to write. After each successful send the fallback goes back to None with null status. No
 * timer or resend exists here.
 */
package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpStartAdaptionEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BEnumWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BMpStartAdaptionPoint.
 * This point writes a start adaption command to MP device
 *
 */
public class BMpStartAdaptionPoint extends BEnumWritable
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
    
    /*- property repeated slotFlags=0 default=1 -*/
    public static final Property repeated = newProperty(0, 1, null);
    /**
     * Handed to setInvokedCc as its last argument on each send; default 1.
     */
    public int getRepeated() { return getInt(repeated); }
    public void setRepeated(int v) { setInt(repeated, v, null); }    

    /*- property description slotFlags=1 default="This point writes a start adaption command to MP device" -*/     
    public static final Property description = newProperty(Flags.READONLY, "This point writes a start adaption command to MP device", null);
    public String getDescription() { return getString(description); }
    public void setDescription(String v) { setString(description, v, null); }
    
    /*- runner.action invokeSend operator -*/      
    public static final Action invokeSend = newAction(Flags.HIDDEN, null);
    public void invokeSend() { invoke(invokeSend, null, null); }

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BMpStartAdaptionPoint.class);
    
    /**
     * The facets are merged one key at a time onto the enum range. cc, lp and la are positions 0,
     * 1 and 2 of MP_START_ADAPTION, and doInvokeSend reads cc and lp back with geti, defaulting to
     * 0.
     */
    public BMpStartAdaptionPoint()
    { 
        setFacets(BFacets.makeEnum(BEnumRange.make(BScaMpStartAdaptionEnum.TYPE))); 
        setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_START_ADAPTION[0])));
        setFacets(BFacets.make(getFacets(), BFacets.make("lp", BScaMpCommEnum.MP_START_ADAPTION[1])));
        setFacets(BFacets.make(getFacets(), BFacets.make("la", BScaMpCommEnum.MP_START_ADAPTION[2])));
        setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 0)));
        setFacets(BFacets.make(getFacets(), BFacets.make("len", 0)));
    }

    @Override
    public void changed(Property prop, Context cx)
    {
        super.changed(prop, cx);
        if (isRunning())
        {
            // Every change of out while running triggers a send, including the change caused by
            // the fallback reset in doInvokeSend.
            if(prop == out)
            {
                doInvokeSend();
            }
        }
    }
    
    @Override
    public void started()
    {
    try{
            super.started();

            // Properties named in..., fallback... or override... are hidden, and so is every
            // action whose name does not start with set.
            Slot[] slots = getSlotsArray();
            
            for(int i = 0; i < slots.length; i++)
            {
                if(slots[i].isProperty())
                {
                    if(slots[i].getName().startsWith("in") | slots[i].getName().startsWith("fallback") | slots[i].getName().startsWith("override"))
                    {
                        setFlags(slots[i], Flags.HIDDEN);
                    }
                }

                if(slots[i].isAction())
                {
                    if(!slots[i].getName().startsWith("set"))
                    {
                        setFlags(slots[i], Flags.HIDDEN);
                    }
                }
            }

            // The point starts with None and null status; exceptions from the base start or the
            // slot loop are printed and skip this line.
            setFallback(new BStatusEnum(BScaMpStartAdaptionEnum.None ,  BStatus.make(BStatus.NULL)));

        }catch(Exception ex){ex.printStackTrace();}

    }

    public boolean isParentLegal(BComponent parent)
    {
        return parent instanceof BScaMpPoints;
    }

// =========================================================================
// Public Methods
// =========================================================================   
    public void doInvokeSend()
    {
        String strStatus = getOut().getStatusValue().getStatus().toString();
        // Substring match on ok or overridden anywhere in the status text, both checked on every
        // call.
        if(strStatus.indexOf("ok") != -1 | strStatus.indexOf("overridden") != -1)
        {
            BScaMpPoints parent = (BScaMpPoints) getParent();

            try{
                int iCc = getFacets().geti("cc", 0);
                int iVal = getOut().getValue().getOrdinal();
                // Only the low byte of the ordinal is sent, for example 257 gives 1, and the
                // second parameter is fixed at 0.
                int iPara1 = iVal & 0xFF;

                parent.setInvokedCc(iCc,
                                    getFacets().geti("lp", 0),
                                    iPara1,
                                    0,
                                    getRepeated()
                                    );

                // Runs only when the send did not throw. Resetting changes out again, so changed
                // calls back into this method, where the status check above decides whether that
                // call sends.
                setFallback(new BStatusEnum(BScaMpStartAdaptionEnum.None ,  BStatus.make(BStatus.NULL)));
            }catch(Exception ex){ex.printStackTrace();}
        }
    }
}
