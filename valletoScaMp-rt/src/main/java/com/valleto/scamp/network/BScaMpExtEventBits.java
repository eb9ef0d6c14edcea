package com.valleto.scamp.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.sys.BBitString;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *
 * SCAMP external Events
 *
 *
 **/
public final class BScaMpExtEventBits extends BBitString
{
    /**
     * Each flag is a distinct power of two, so flags combine with OR. The mask value itself serves
     * as the "ordinal" in getBit, tagToOrdinal and support.
     */
    public static final int START_SYNCHRONISATION =							  1; /*     Start Synchronisation:               1 */
    public static final int START_OF_ADAPTION = 							  2; /*     Start of Adaptation:                 2 */
    public static final int CLEAR_ALARM_MAINTENANCE = 						  4; /*     Clear Alarm Maintenance:             4 */
    public static final int CLEAR_ALARM_MALFUNCTION = 						  8; /*     Clear Alarm Malfunction:             8 */
    public static final int START_TEST_RUN = 								 16; /*     Start Test run:                     16 */
    public static final int START_HIDDEN_SYNCHRONISATION =                   32; /*     Start a Hidden Synchronisation      32 */
    public static final int LON_SERVICE_PIN =                                64; /*     LON service pin                     64 */
    public static final int TRIGGER_FOR_ONEVENT_ANSWER =			        128; /*     Triggers answer of the onEvent      128 */

    /**
     * true maps to ALL, which lacks TRIGGER_FOR_ONEVENT_ANSWER, so make(true).getBits() is 127,
     * not 255.
     */
    public static BScaMpExtEventBits make(boolean value) { return value ? ALL : EMPTY; }
    public static BScaMpExtEventBits make(int bits)
    {
        // ALL and EMPTY are returned as the shared constants. Other masks are interned, so equal
        // masks yield one shared instance.
        if (bits == ALL.bits) return ALL;
        if (bits == EMPTY.bits) return EMPTY;
        return (BScaMpExtEventBits)new BScaMpExtEventBits(bits).intern();
    }

    /**
     * Construct with mask of bits.
     */
    private BScaMpExtEventBits(int bits)
    {
        this.bits = bits;
    }

    /**
     * Return bit pattern of flags.
     */
    public int getBits()
    {
        return bits;
    }

    /**
     * Return if the bit value contains the specified bit.
     */
    public boolean includes(int feature)
    {
        return (bits & feature) != 0;
    }

    /**
     * Get bit
     */
    public boolean getBit(int ordinal)
    {
        // ordinal is a mask, not a bit index: getBit(4) tests CLEAR_ALARM_MAINTENANCE. It is true
        // if any bit of a multi-bit argument is set.
        return (bits & ordinal) != 0;
    }

    /**
     * Get bit
     */
    public boolean getBit(String tag)
    {
        return getBit(tagToOrdinal(tag));
    }

    /**
     * Get the ordinals of all defined flags.
     */
    public int[] getOrdinals()
    {
        return support.getOrdinals();
    }

    /**
     * Is ordinal one of the flags defined in the type.
     */
    public boolean isOrdinal(int ordinal)
    {
        return support.isOrdinal(ordinal);
    }

    /**
     * Get a tag name for an ordinal.
     */
    public String getTag(int ordinal)
    {
        return support.getTag(ordinal);
    }

    /**
     * Get the display name for an ordinal.
     */
    public String getDisplayTag(int ordinal, Context cx)
    {
        return support.getDisplayTag(ordinal, cx);
    }

    /**
     * Build an instance with all given ordinals set.
     */
    public BBitString getInstance(int[] ordinals)
    {
        int mask = 0;
        // Duplicate ordinals are harmless under OR. An empty array gives mask 0 and thus EMPTY.
        for (int i=0; i<ordinals.length; ++i) mask |= ordinals[i];
        return BScaMpExtEventBits.make(mask);
    }

    /**
     * Get if valid tag name.
     */
    public boolean isTag(String tag)
    {
        return support.isTag(tag);
    }

    /**
     * Get ordinal value for a tag.
     */
    public int tagToOrdinal(String tag)
    {
        return support.tagToOrdinal(tag);
    }

    /**
     * Return true if no bit is set.
     */
    public boolean isEmpty() { return bits == 0; }

    /**
     * Return true if the bits equal those of ALL.
     */
    public boolean isEveryFeature() { return bits == ALL.bits; }

    /**
     * Tag name of the empty value.
     */
    public String getEmptyTag() { return "none"; }

    /**
     * hashCode and equals both use only bits, so none, DEFAULT and EMPTY compare equal although
     * they are separate objects.
     */
    @Override
    public int hashCode() { return bits; }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof BScaMpExtEventBits)
            return ((BScaMpExtEventBits)obj).bits == bits;
        return false;
    }

    public void encode(DataOutput out) throws IOException
    {
        out.writeInt(bits);
    }

    public BObject decode(DataInput in) throws IOException
    {
        // Decoding goes through make, so 0 and 127 come back as EMPTY and ALL.
        return make(in.readInt());
    }

    /**
     * Lowercase hex without padding: START_SYNCHRONISATION | LON_SERVICE_PIN = 65 encodes as "41".
     */
    public String encodeToString() { return Integer.toHexString(bits); }
    public BObject decodeFromString(String s) throws IOException
    {
        try
        {
            return make(Integer.parseInt(s, 16));
        }
        catch (Exception e)
        {
            // Any parse failure, including a null or non-hex string, is reported as an IOException
            // carrying the input text.
            throw new IOException("Invalid bits: " + s);
        }

    }

    /**
     * Always returns an empty string.
     */
    public String toString(Context cx)
    {
        return "";
    }

    /**
     * Built with the constructor rather than make, because make reads ALL and EMPTY, which are
     * still null while these fields initialise.
     */
    public static final BScaMpExtEventBits none = new BScaMpExtEventBits(0);
    public static final BScaMpExtEventBits StartSynchronisation = new BScaMpExtEventBits(START_SYNCHRONISATION);
    public static final BScaMpExtEventBits StartAdaption = new BScaMpExtEventBits(START_OF_ADAPTION);
    public static final BScaMpExtEventBits ClearAlarmMaintenance = new BScaMpExtEventBits(CLEAR_ALARM_MAINTENANCE);
    public static final BScaMpExtEventBits ClearAlarmMalfunction = new BScaMpExtEventBits(CLEAR_ALARM_MALFUNCTION);
    public static final BScaMpExtEventBits StartTestRun = new BScaMpExtEventBits(START_TEST_RUN);
    public static final BScaMpExtEventBits StartHiddenSynchronisation = new BScaMpExtEventBits(START_HIDDEN_SYNCHRONISATION);
    public static final BScaMpExtEventBits LonServicePin = new BScaMpExtEventBits(LON_SERVICE_PIN);
    public static final BScaMpExtEventBits TriggerForOneventAnswer = new BScaMpExtEventBits(TRIGGER_FOR_ONEVENT_ANSWER);

    public static final BScaMpExtEventBits DEFAULT = new BScaMpExtEventBits(0);
    public static final BScaMpExtEventBits EMPTY   = new BScaMpExtEventBits(0);
    /**
     * Covers bits 1 to 64 only (127); 128 is left out, so a mask of 255 is not reported by
     * isEveryFeature.
     */
    public static final BScaMpExtEventBits ALL     = new BScaMpExtEventBits(START_SYNCHRONISATION | START_OF_ADAPTION | CLEAR_ALARM_MAINTENANCE |
												CLEAR_ALARM_MALFUNCTION | START_TEST_RUN | START_HIDDEN_SYNCHRONISATION | LON_SERVICE_PIN);

    /**
     * Static fields initialise in textual order, so DEFAULT must stay above this line or Support
     * receives null.
     */
    private static Support support = new Support(DEFAULT);

    static
    {
        // Registered ordinals are the mask values, matching how getBit and getInstance read them.
        support.add(START_SYNCHRONISATION,"Start Synchronisation");
        support.add(START_OF_ADAPTION,"Start of an Adaption");
        support.add(CLEAR_ALARM_MAINTENANCE,"Clear Alarms Maintenance");
        support.add(CLEAR_ALARM_MALFUNCTION,"Clear Alarms Malfunction");
        support.add(START_TEST_RUN,"Start a Test run");
        support.add(START_HIDDEN_SYNCHRONISATION, "Start a Hidden synchronisation");
	   support.add(LON_SERVICE_PIN, "Lon Service Pin");
	   support.add(TRIGGER_FOR_ONEVENT_ANSWER, "Trigger for OnEvent answer");
    }

/*-Meta-Data--------------------------------------------------------------*/

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BScaMpExtEventBits.class);

    /**
     * Assigned only in the constructor. Instances are shared through make, so changing bits would
     * alter every holder.
     */
    private int bits;
}
