package com.valleto.scamp.network;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * Holds the settings needed to poll every device
 *
 */
public class BScaMpPollScheduler
        extends BComponent
{

////////////////////////////////////////////////////////////////
// Property "pollEnabled"
////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code pollEnabled} property.
     * if polling is enabled.
     * @see com.valleto.scamp.network.BScaMpPollScheduler#getPollEnabled
     * @see com.valleto.scamp.network.BScaMpPollScheduler#setPollEnabled
     */
    public static final Property pollEnabled = newProperty(0, false, null);

    /**
     * Get the {@code pollEnabled} property.
     * if polling is enabled.
     * @see com.valleto.scamp.network.BScaMpPollScheduler#pollEnabled
     */
    public boolean getPollEnabled() { return getBoolean(pollEnabled); }

    /**
     * Set the {@code pollEnabled} property.
     * if polling is enabled.
     * @see com.valleto.scamp.network.BScaMpPollScheduler#pollEnabled
     */
    public void setPollEnabled(boolean v) { setBoolean(pollEnabled, v, null); }

////////////////////////////////////////////////////////////////
// Property "invokeEnabled"
////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code invokeEnabled} property.
     * if invoke  is enabled.
     * @see com.valleto.scamp.network.BScaMpPollScheduler#getInvokeEnabled
     * @see com.valleto.scamp.network.BScaMpPollScheduler#setInvokeEnabled
     */
    public static final Property invokeEnabled = newProperty(0, false, null);

    /**
     * Get the {@code invokeEnabled} property.
     * if invoke  is enabled.
     * @see com.valleto.scamp.network.BScaMpPollScheduler#invokeEnabled
     */
    public boolean getInvokeEnabled() { return getBoolean(invokeEnabled); }

    /**
     * Set the {@code invokeEnabled} property.
     * if invoke  is enabled.
     * @see com.valleto.scamp.network.BScaMpPollScheduler#invokeEnabled
     */
    public void setInvokeEnabled(boolean v) { setBoolean(invokeEnabled, v, null); }

    ////////////////////////////////////////////////////////////////
    // Poll
    ////////////////////////////////////////////////////////////////

    public static final Property pollWaitNext=newProperty(0, 10, BFacets.make("units", BUnit.getUnit("second")));
    //poll wait Time in Sekunden (wait time between to different polls)
    public int getPollWaitNext() { return getInt(pollWaitNext); }
    /**
     * The setter accepts any int, including zero or negative values. The property carries seconds
     * as its unit facet and defaults to 10.
     */
    public void setPollWaitNext(int v) { setInt(pollWaitNext, v, null); }


    //anzahl versuche bevor device offline geht
    public static final Property maxFailsUntilDeviceDown=newProperty(Flags.HIDDEN, 3, null);
    /**
     * Flags.HIDDEN keeps this slot out of the standard property views, so it is normally changed
     * only from code. The default is 3.
     */
    public int getMaxFailsUntilDeviceDown() { return getInt(maxFailsUntilDeviceDown); }
    public void setMaxFailsUntilDeviceDown(int v) { setInt(maxFailsUntilDeviceDown, v, null); }


    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    @Override
    public Type getType() { return TYPE; }
    /**
     * getType returns this Type, so instances are typed as BScaMpPollScheduler and the property
     * slots declared above belong to it.
     */
    public static final Type TYPE = Sys.loadType(BScaMpPollScheduler.class);

    @Override
    public BIcon getIcon() { return BIcon.make(BOrd.make("module://icons/x16/pollService.png")); }
}
