package com.valleto.scamp.network;

import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BScaMpJobParams holds the parameters of a SCAMP measuring-point job.
 */
public class BScaMpJobParams extends BComponent
{
    /*-of-Properties-of Jobpattern to address a measuring-point ----------*/

    /*
    	MaskNo --> Used to define a mask (as well as which mp's the mask affects)
	*/

    public int getMask() { return getInt(mask); }
    /**
     * Setters pass a null context and accept any int without range checks.
     */
    public void setMask(int v) { setInt(mask, v, null); };
    /**
     * Each property is declared with flags 0 and a default of 0.
     */
    public static final Property mask = newProperty(0, 0, null);

    /*
	   MP_CC ---------------------------------> id of the job
	*/

    public int getMpCc() { return getInt(mpCc); }
    public void setMpCc(int v) { setInt(mpCc, v, null); };
    public static final Property mpCc = newProperty(0, 0, null);

    /*

	 MP_ANSLEN ----------------------------> length of the answer

	*/

    public int getMpAnslen() { return getInt(mpAnslen); }
    public void setMpAnslen(int v) { setInt(mpAnslen, v, null); };
    public static final Property mpAnslen = newProperty(0, 0, null);

    /*

	 MP_ADDRESS --------------------------> destination address

	*/

    public int getMpAddress() { return getInt(mpAddress); }
    public void setMpAddress(int v) { setInt(mpAddress, v, null); };
    public static final Property mpAddress = newProperty(0, 0, null);

    /*

	 MP_PARAM -----------------------------> parameter-field
	*/

    public BBlob getMpParams() { return (BBlob)get(mpParams); }
    public void setMpParams(BBlob v) { set(mpParams, v, null); };
    public static final Property mpParams = newProperty(0,BBlob.make("".getBytes()), null);

    /*

	 MP_COUNT -----------------------------> definition which devices to be selected

	*/

    public int getMpCount() { return getInt(mpCount); }
    public void setMpCount(int v) { setInt(mpCount, v, null); };
    public static final Property mpCount = newProperty(0, 0, null);

    /*

	 MP_STEP ------------------------------> selection of a pattern

	*/

    public int getMpStep() { return getInt(mpStep); }
    public void setMpStep(int v) { setInt(mpStep, v, null); };
    public static final Property mpStep = newProperty(0, 0, null);

    /*

	 MP_STEPMAX ---------------------------> definition of a step

	*/

    public int getMpStepMax() { return getInt(mpStepMax); }
    public void setMpStepMax(int v) { setInt(mpStepMax, v, null); };
    public static final Property mpStepMax = newProperty(0, 0, null);

    /*

	 MP_SERIENNUMMER ----------------------> Selection of a range of devices

	*/

    public String getMpSeriesNo() { return getString(mpSeriesNo); }
    public void setMpSeriesNo(String v) { setString(mpSeriesNo, v, null); };
    /**
     * The default is an all-zero pattern in groups of 5, 5, 3 and 3 digits. setMpSeriesNo stores
     * any string without checking it against that layout.
     */
    public static final Property mpSeriesNo = newProperty(0, "00000-00000-000-000", null);


    /**
     *  The name of the devices involved in this job.
     */
    public String getDeviceNames() { return getString(deviceNames); }
    public void setDeviceNames(String v) { setString(deviceNames, v, null); };
    public static final Property deviceNames = newProperty(0, "", null);

    public Type getType() { return TYPE; }
    /**
     * getType returns this TYPE, registering the class as a Baja component type whose properties
     * are the ones declared above.
     */
    public static final Type TYPE = Sys.loadType(BScaMpJobParams.class);

}
