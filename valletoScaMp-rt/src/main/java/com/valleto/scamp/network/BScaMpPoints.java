package com.valleto.scamp.network;

import com.valleto.scamp.ScaIoMpFuncs;
import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpDamperPosEnum;
import com.valleto.scamp.enums.BScaMpForcedEnum;
import com.valleto.scamp.points.BMpDataPoint;

import java.util.Vector;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * All possible points / commands are saved in this folder.
 *
 */
public class BScaMpPoints extends BFolder
{
    //region Properties
    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }
    public static final Type TYPE =Sys.loadType(BScaMpPoints.class);
    //endregion

    //region Constructor

    ////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////
    static final int BUF_LENGTH =128;
    /**
     * Ids 0 to 511 are valid. An id goes out as two bytes in the get-data parameter.
     */
    static final int BUF_ID_LENGTH =512;
    /**
     * Row 0 holds the parameter count and rows 1 to 6 hold the parameter bytes.
     */
    static final int BUF_PARAM =7;
    /**
     * Row 0 holds the expected answer length and rows 1 to 7 hold the answer bytes, so readers
     * need iOfs + iLen <= 7.
     */
    static final int BUF_ANSWER =8;
    /**
     * This cc is polled once per registered id, not once per cc.
     */
    static final int CC_GET_DATA =111;

    ////////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////////

    BScaMpDevice parentDev=null;

    ////////////////////////////////////////////////////////////////
    // Construcor
    ////////////////////////////////////////////////////////////////

    /**
     * Constructor for BScaMpPoints
     */
    public BScaMpPoints()
    {
        for(int i=0; i<BUF_LENGTH; i++)
        {
            bufInvoked[i]=0;
            // -1 marks every cc stale until its first answer arrives.
            bufErr[i]=-1;
            for(int j=0;j<BUF_PARAM;j++)bufPara[j][i]=0;
            for(int j=0;j<BUF_ANSWER;j++)bufAnswer[j][i]=0;
        }

        for(int i=0; i<BUF_ID_LENGTH; i++)
        {
            bufPollIds[i]=0;
            bufInvokeIds[i]=0;
            bufIdErr[i]=-1;
            for(int j=0;j<BUF_ANSWER;j++)bufIdAnswer[j][i]=0;
        }
    }

    /**
     * On start set all points to stale if the parent device is disabled.
     */
    public void started()
    {
        try
        {
            super.started();

            try
            {
                // If the parent is not a BScaMpDevice, the exception is swallowed and parentDev
                // stays null. Both vector builders then return empty vectors.
                parentDev = (BScaMpDevice)getParent();

                //set parent disabled
                if( parentDev.getStatus() == BStatus.disabled )
                    setStale();
            }catch(Exception e){}

        }catch(Exception e){}
    }

    /**
     * Remove the polls of a point from memory.
     *
     * @param prop property that should be removed
     * @param context context
     */
    public void checkRemove(Property prop, Context context)
    {
        try
        {
            //nach property Name filtern, dann cc auslesen
            BComponent[] comp=getChildComponents();

            for(int i=0; i<comp.length; i++)
            {
                if(comp[i].getName().equals(prop.getName()))
                {
                    //remove
                    int iVal=((BFacets)comp[i].get("facets")).geti("cc",0);
                    int iVal1=((BFacets)comp[i].get("facets")).geti("cc1",0);
                    int iVal2=((BFacets)comp[i].get("facets")).geti("cc2",0);
                    resetPollCc(iVal, iVal1, iVal2);

                    //MP Datapoint: only a poll point holds an id, a set point gives back nothing
                    if(comp[i].getType() == BMpDataPoint.TYPE && !((BMpDataPoint)comp[i]).getDataWritable())
                    {
                        iVal = ((BMpDataPoint)comp[i]).getDataId();
                        resetPollId(iVal);
                    }
                }
            }
        }catch( Exception ex){ ex.printStackTrace(); }
    }

    /**
     * Get agents for ScaMpPoints
     */
    public AgentList getAgents(Context cx)
    {
        AgentList list = super.getAgents(cx);
        list.add("valletoScaMp:ScaMpPointsManager");

        return list;
    }
    //endregion

    //region Invoked Commands

    /**
     *  This function invokes a command by the given CC and up to 2 parameters.
     *
     * @param iCc cc of Command
     * @param iParaLen length of parameters
     * @param iPara1 first parameter or 0 if nothing is there
     * @param iPara2 second parameter or 0 if nothing is there
     * @param iRepeat how often the command should be sent
     */
    public void setInvokedCc(int iCc, int iParaLen, int iPara1, int iPara2, int iRepeat )
    {
        // The cc must be 1 to 127; other values are silently ignored. The repeat count is stored
        // as a byte, so only 1 to 127 leads to sends; 0 or values that cast negative send nothing.
        if(iCc<BUF_LENGTH && iCc !=0)
        {
            bufPara[0][iCc]= (byte)iParaLen;
            bufPara[1][iCc]= (byte)iPara1;
            bufPara[2][iCc]= (byte)iPara2;
            bufInvoked[iCc]= (byte)iRepeat;
        }

    }

    /**
     *  This function invokes a command by the given CC and 0 - 4 parameters
     *  in the format of int[].
     *
     * @param iCc cc of Command
     * @param iPara parameter int[]
     * @param iRepeat how often the command should be sent
     */
    public void setInvokedCc(int iCc, int[] iPara, int iRepeat)
    {

        if(iCc<BUF_LENGTH && iCc !=0 && iPara.length < 5)
        {
            // Up to four parameters land in rows 1 to 4, with the count in row 0.
            bufPara[0][iCc]= (byte)iPara.length;

            for(int i =0; i< iPara.length; i++)
            {
                bufPara[1+i][iCc]= (byte) iPara[i];
            }

            bufInvoked[iCc]= (byte)iRepeat;
        }

    }

    /**
     * This function invokes a command by the given CC and 0 - 4 parameters
     * in the format of int[] and the ID.
     *
     * @param iCc cc of Command
     * @param iId the Id of the invoke command
     * @param iPara parameter int[]
     * @param iRepeat how often the command should be sent
     */
    public void setInvokedCc(int iCc, int iId, int[] iPara, int iRepeat)
    {

        if(iCc<BUF_LENGTH && iCc !=0 && iPara.length < 5)
        {
            // The length counts the two id bytes plus the parameters. With the four-parameter cap
            // this fills rows 1 to 6 of bufPara exactly.
            bufPara[0][iCc]= (byte)(iPara.length+2);

            //ID
            bufPara[1][iCc]= (byte) ((iId >>8)&0xff);
            // The id is sent high byte first: id 300 gives 0x01, 0x2C.
            bufPara[2][iCc]= (byte) (iId &0xff);

            //iPara
            for(int i =0; i< iPara.length; i++)
            {
                bufPara[3+i][iCc]= (byte) iPara[i];
            }

            bufInvoked[iCc]= (byte)iRepeat;
        }

    }


    //endregion

    //region Poll
    /**
     * This function sets a CC to poll.
     *
     * @param iCc cc of Command
     * @param iAnswerLen length of the answer from Microprocessor
     * @param iParaLen length of the parameters
     * @param iPara1 first parameter of the Command (byte)
     * @param iPara2 second parameter of the Command (byte)
     */
    public void setPollCc(int iCc, int iAnswerLen, int iParaLen, int iPara1, int iPara2)
    {
        if(iCc < BUF_LENGTH && iCc !=0)
        {
            bufAnswer[0][iCc]=(byte)iAnswerLen;
            bufPara[0][iCc]=(byte)iParaLen;
            bufPara[1][iCc]=(byte)iPara1;
            bufPara[2][iCc]=(byte)iPara2;
            // This counts how many points poll this cc, and polling continues while it is above
            // zero. Every setPollCc needs a matching resetPollCc. Parameters are shared per cc, so
            // the last caller's values win.
            bufPoll[iCc]++;
        }
    }

    /**
     * This function sets the expected Answer Length in case of an ID poll command.
     *
     * @param iId the id of the poll
     * @param iAnswerLen length of the answer
     */
    public void setPollIdLa(int iId, int iAnswerLen)
    {
        // There is no range check here. iId must be 0 to 511, and the length must be at most 7 to
        // fit the answer rows.
        bufIdAnswer[0][iId]=(byte)iAnswerLen;
    }

    /**
     * This function sets the first parameter for a poll Command.
     *
     * @param iCc cc from the Command
     * @param iPara1 new parameter
     */
    public void setPollPara1(int iCc, int iPara1)
    {
        if(iCc < BUF_LENGTH && iCc != 0)
        {
            bufPara[1][iCc]=(byte)iPara1;
        }
    }

    /**
     * This function sets a poll command for an ID with the get data cc.
     *
     * @param iIdOld old id number
     * @param iIdNew new id number
     */
    public void setPollId(int iIdOld, int iIdNew)
    {
        // Get-data always sends exactly the two id bytes.
        bufPara[0][CC_GET_DATA] = 2;

        try
        {
            // The counter is raised once per newly registered id, so registering the same id twice
            // does not count it twice.
            if (bufPollIds[iIdNew] == 0)
            {
                bufPoll[CC_GET_DATA]++;
                bufPollIds[iIdNew] = 1;
            }

            // An out-of-range index for either id is caught and ignored. The parameter length
            // above has already been set by then. A registered old id gives back its count.
            if (iIdNew != iIdOld && bufPollIds[iIdOld] == 1)
            {
                bufPollIds[iIdOld] = 0;
                bufPoll[CC_GET_DATA]--;
            }
        }
        catch (Exception e) {}
    }

    /**
     * This function resets the polled Command with the given CC.
     * If not called, the Command keeps being polled.
     *
     * @param iCc first cc value
     * @param iCc1 second cc value
     * @param iCc2 third cc value
     */
    public void resetPollCc(int iCc, int iCc1, int iCc2)
    {
        // Each cc is decremented independently and never below zero. 0 and values of 128 or more
        // are skipped, so unused facet slots have no effect.
        if(iCc < BUF_LENGTH && iCc !=0)
            if(bufPoll[iCc]>0)bufPoll[iCc]--;

        if(iCc1 < BUF_LENGTH && iCc1 !=0)
            if(bufPoll[iCc1]>0)bufPoll[iCc1]--;

        if(iCc2 < BUF_LENGTH && iCc2 !=0)
            if(bufPoll[iCc2]>0)bufPoll[iCc2]--;
    }

    /**
     * This function resets an ID poll.
     *
     * @param iId id of the poll
     */
    public void resetPollId(int iId)
    {
        // All ids share one counter. It is decremented even when this id was not registered.
        if(bufPoll[CC_GET_DATA] > 0 )
            bufPoll[CC_GET_DATA]--;
        bufPollIds[iId]=0;
    }
    //endregion

    //region get Status
    /**
     * This is function returns a StatusNumeric by the according CC and parameters.
     *
     * @param iCc cc of Command
     * @param iOfs start of bytes
     * @param iLen how many bytes should read
     * @param dDiv divisor to divide answer
     * @return status numeric
     */
    public BStatusNumeric getStatusNumeric(int iCc, int iOfs, int iLen, double dDiv)
    {
        ScaIoMpFuncs func = new ScaIoMpFuncs();
        BStatusNumeric dStVal= new BStatusNumeric(0, BStatus.make( BStatus.STALE ) );

        long lVal;

        if(iCc < BUF_LENGTH && iCc !=0)
        {
            // Errors map as follows: -1 is stale, below -1 is down, and -4 is fault. The fault
            // check comes last, so it overrides down. Other non-zero values keep the initial stale
            // status.
            if(bufErr[iCc] == -1) dStVal.setStatus( BStatus.make( BStatus.STALE ) );
            if(bufErr[iCc] < -1) dStVal.setStatus( BStatus.make( BStatus.DOWN ) );
            if(bufErr[iCc] == -4) dStVal.setStatus( BStatus.make( BStatus.FAULT ) );

            if(bufErr[iCc] == 0 )
            {
                lVal= 0;
                long lMask= 1;

                // Bytes are read most significant first, starting at row 1 + iOfs. For iLen = 2
                // with 0x01, 0x2C the raw value is 300, and dDiv = 10 gives 30.0.
                for( int i= iLen-1; i>=0; i--  )
                {
                    long lTmp= func.getPositivLong( bufAnswer[1 + iOfs + i][iCc]) *lMask;
                    lMask<<=8;
                    lVal+=lTmp;
                }

                double dVal= lVal / dDiv;
                dStVal= new BStatusNumeric(dVal, BStatus.ok );
            }
        }
        return dStVal;
    }

    /**
     * This is function returns a StatusNumeric by the according CC and parameters.
     * In this function a raw value above 10000 is marked as overridden.
     *
     * @param iCc cc of Command
     * @param iOfs start of bytes
     * @param iLen how many bytes should read
     * @param dDiv divisor to divide answer
     * @return status numeric
     */
    public BStatusNumeric getStatusNumeric100(int iCc, int iOfs, int iLen, double dDiv)
    {
        ScaIoMpFuncs func = new ScaIoMpFuncs();
        BStatusNumeric dStVal= new BStatusNumeric(0, BStatus.make( BStatus.STALE ) );

        long lVal;

        if(iCc < BUF_LENGTH && iCc !=0)
        {
            if(bufErr[iCc] == -1) dStVal.setStatus( BStatus.make( BStatus.STALE ) );
            if(bufErr[iCc] < -1) dStVal.setStatus( BStatus.make( BStatus.DOWN ) );
            if(bufErr[iCc] == -4) dStVal.setStatus( BStatus.make( BStatus.FAULT ) );

            if(bufErr[iCc] == 0 )
            {
                lVal= 0;
                long lMask= 1;

                for( int i= iLen-1; i>=0; i--  )
                {
                    long lTmp= func.getPositivLong( bufAnswer[1 + iOfs + i][iCc]) *lMask;
                    lMask<<=8;
                    lVal+=lTmp;
                }

                double dVal= lVal / dDiv;

                // The threshold applies to the raw value before division. Raw 10500 with dDiv 100
                // gives 105.0 marked overridden; raw 10000 stays ok.
                if(lVal>10000)
                    dStVal= new BStatusNumeric(dVal, BStatus.make( BStatus.OVERRIDDEN ) );
                else
                    dStVal= new BStatusNumeric(dVal, BStatus.ok );
            }
        }
        return dStVal;
    }

    /**
     * This is function returns a StatusNumeric by the the ID which is the answer.
     *
     * @param iId id of Command
     * @param iLen how many bytes should read
     * @param dDiv divisor to divide answer
     * @return status numeric
     */
    public BStatusNumeric getStatusNumericId(int iId, int iLen, double dDiv)
    {
        ScaIoMpFuncs func = new ScaIoMpFuncs();
        BStatusNumeric dStVal= new BStatusNumeric(0, BStatus.make( BStatus.STALE ) );

        long lVal;

        // This is the same error mapping per id, using the id error buffer that setBufAnswer
        // fills.
        if(bufIdErr[iId] == -1) dStVal.setStatus( BStatus.make( BStatus.STALE ) );
        if(bufIdErr[iId] < -1) dStVal.setStatus( BStatus.make( BStatus.DOWN ) );
        if(bufIdErr[iId] == -4) dStVal.setStatus( BStatus.make( BStatus.FAULT ) );

        if(bufIdErr[iId] == 0 )
        {
            lVal= 0;
            long lMask= 1;
            // Id answers always start at the first answer byte.
            int iOfs = 0;

            for( int i= iLen-1; i>=0; i--  )
            {
                long lTmp= func.getPositivLong( bufIdAnswer[1 + iOfs + i][iId]) *lMask;
                lMask<<=8;
                lVal+=lTmp;
            }

            double dVal= lVal / dDiv;
            dStVal= new BStatusNumeric(dVal, BStatus.ok );
        }
        return dStVal;
    }

    /**
     * This is function returns a StatusEnum by the according CC and parameters.
     *
     * @param iCc cc of Command
     * @param iOfs start of bytes
     * @param iLen how many bytes should read
     * @param type enum type
     * @return status enum
     */
    public BStatusEnum getStatusEnum(int iCc, int iOfs, int iLen, Type type)
    {
        ScaIoMpFuncs func = new ScaIoMpFuncs();
        BStatusEnum eStVal= new BStatusEnum();
        long lVal=0;

        if(iCc < BUF_LENGTH && iCc !=0)
        {
            if(bufErr[iCc] == -1) eStVal.setStatus( BStatus.make( BStatus.STALE ) );
            if(bufErr[iCc] < -1) eStVal.setStatus( BStatus.make( BStatus.DOWN ) );
            if(bufErr[iCc] == -4) eStVal.setStatus( BStatus.make( BStatus.FAULT ) );

            if(bufErr[iCc] == 0 )
            {
                eStVal.setStatus( BStatus.ok );
                long lMask= 1;

                for( int i= iLen-1; i>=0; i--  )
                {
                    long lTmp= func.getPositivLong( bufAnswer[1 + iOfs + i][iCc]) *lMask;
                    lMask<<=8;
                    lVal+=lTmp;
                }
            }

            // This runs even when an error was reported, so the enum then takes ordinal 0 under
            // the error status.
            if(type.equals(BScaMpForcedEnum.TYPE))
                eStVal.setValue(BScaMpForcedEnum.make((int)lVal));

            if(type.equals(BScaMpDamperPosEnum.TYPE))
            {
                int iVal=(int)lVal;
                // Bit 7 forces ordinal 3 whatever the low bits are. Otherwise only bits 0 and 1
                // count: 0x06 gives 2 and 0x81 gives 3.
                if( (iVal & 0x80) != 0 ) iVal=3; //@todo was ist das? Klappe zu 0 oder 3?
                else iVal=iVal&3;

                eStVal.setValue(BScaMpDamperPosEnum.make(iVal));
            }
        }
        return eStVal;
    }

    /**
     * This is function returns a StatusBoolean by the according CC.
     * Checks if the given bit of the answer is set.
     *
     * @param iCc cc
     * @param iOfs start of bits
     * @return true if a set bit has been found
     */
    public BStatusBoolean getStatusBoolean(int iCc, int iOfs)
    {
        boolean bVal=false;
        BStatusBoolean bStVal= new BStatusBoolean(false, BStatus.make( BStatus.STALE ) );
        int iMask=1;
        int iVal=0;

        if(iCc < BUF_LENGTH && iCc !=0)
        {
            if(bufErr[iCc] == -1) bStVal.setStatus( BStatus.make( BStatus.STALE ) );
            if(bufErr[iCc] < -1) bStVal.setStatus( BStatus.make( BStatus.DOWN ) );
            if(bufErr[iCc] == -4) bStVal.setStatus( BStatus.make( BStatus.FAULT ) );

            if(bufErr[iCc] == 0 )
            {
                //Bit setzen mit Maske: bit iOfs % 8 of the row
                iMask <<= iOfs % 8;

                // Bit iOfs is looked up in answer row iOfs / 8 + 1; for example, iOfs 11 reads row
                // 2.
                iVal = bufAnswer[(iOfs) / 8 + 1][iCc];

                iVal &= iMask;
                if( iVal != 0 )	bVal=true;

                bStVal= new BStatusBoolean( bVal , BStatus.ok );
            }
        }
        return bStVal;
    }

    /**
     * This is function returns a StatusBoolean by the according CC.
     * Checks if the value from int has a value in it (not 0).
     *
     * @param iCc cc
     * @param iOfs start of bytes
     * @param iLen how many bytes to get
     * @return true if a value is there
     */
    public BStatusBoolean getStatusBooleanSensor(int iCc, int iOfs, int iLen)
    {
        boolean bVal=false;
        BStatusBoolean bStVal= new BStatusBoolean(false, BStatus.make( BStatus.STALE ) );

        long lVal=0;

        if(iCc < BUF_LENGTH && iCc !=0)
        {
            if(bufErr[iCc] == -1) bStVal.setStatus( BStatus.make( BStatus.STALE ) );
            if(bufErr[iCc] < -1) bStVal.setStatus( BStatus.make( BStatus.DOWN ) );
            if(bufErr[iCc] == -4) bStVal.setStatus( BStatus.make( BStatus.FAULT ) );

            if(bufErr[iCc] == 0 )
            {
                long lMask= 1;
                ScaIoMpFuncs func = new ScaIoMpFuncs();
                for( int i= iLen-1; i>=0; i--  )
                {
                    long lTmp= func.getPositivLong( bufAnswer[1 + iOfs + i][iCc]) *lMask;
                    lMask<<=8;
                    lVal+=lTmp;
                }

                // Any non-zero byte in the range yields true.
                if( lVal != 0 )	bVal=true;

                bStVal= new BStatusBoolean( bVal , BStatus.ok );
            }
        }
        return bStVal;
    }

    /**
     * This is function returns a StatusBoolean by the according CC.
     * Checks the value from MP and turns it to true or false.
     *
     * @param iCc cc
     * @return false if the answer value is 1 or 2, otherwise true
     */
    public BStatusBoolean getStatusBooleanSwitch(int iCc)
    {
        boolean bVal=false;
        BStatusBoolean bStVal= new BStatusBoolean(false, BStatus.make( BStatus.STALE ) );
        int iVal;

        if(iCc < BUF_LENGTH && iCc !=0)
        {
            if(bufErr[iCc] == -1) bStVal.setStatus( BStatus.make( BStatus.STALE ) );
            if(bufErr[iCc] < -1) bStVal.setStatus( BStatus.make( BStatus.DOWN ) );
            if(bufErr[iCc] == -4) bStVal.setStatus( BStatus.make( BStatus.FAULT ) );

            if(bufErr[iCc] == 0 )
            {
                // Only the second answer byte is examined. 1 and 2 give false; any other value,
                // including 0, gives true.
                iVal=bufAnswer[2][iCc];

                bVal=true;

                //nach kontrolle von Auto muss man wieder auf AUTO stellen. (aus 1 muss 0 werden -> true)
                if(iVal == 1 || iVal == 2) bVal=false;

                bStVal= new BStatusBoolean( bVal , BStatus.ok );
            }
        }
        return bStVal;
    }
    //endregion

    //region Vectors
    /**
     * This function returns a vector back for the Job. It compares every Point if it needs to be invoked
     * and if that's true it sets the parameters and the Answer Length and returns it.
     *
     * @return vector for Queue
     */
    public Vector getInvokedVector()
    {
        Vector retVec=new Vector();

        //bei disabled nix machen (wegen Parent)
        if(parentDev == null || parentDev.getEnabled() == false) return retVec;

        for( int i = 0; i<BUF_LENGTH ; i++ )
        {
            if( bufInvoked[i] > 0 )
            {
                // Each invoked cc yields bufInvoked[i] identical jobs.
                for( int k = bufInvoked[i]; k>0 ; k-- )
                {
                    //Mp Parameters
                    BScaMpJobParams params = new BScaMpJobParams();
                    //CMM Address of MP
                    int iAddr = parentDev.getMpAddress().getOrdinal();

                    // The MP address must be 1 to 16. Outside that range the jobs are skipped, but
                    // the invoke count is still cleared below, so the command is dropped.
                    if(iAddr <= 0 || iAddr >= 17 ) continue;

                    params.setMpAddress(iAddr);

                    //Liste Parameter
                    byte[] bytes=new byte[bufPara[0][i]];

                    //add Parameter to Bytes
                    for(int j=1; j<=bytes.length; j++)
                    {
                        // Copying stops at row 6 even if the stored length is larger, and the
                        // remaining bytes stay zero.
                        if( j >= BUF_PARAM ) break;

                        bytes[j-1]=bufPara[j][i];
                    }

                    //Blob to Parameter
                    params.setMpParams(BBlob.make(bytes));
                    //cc to parameter
                    params.setMpCc(i);
                    //length of the answer
                    params.setMpAnslen(bufAnswer[0][i]);
                    //Device Name
                    params.setDeviceNames(parentDev.getName()+";");
                    //mask
                    params.setMask(BScaMpCommEnum.COMM_INVOKE_JOB);

                    //Vektor ergänzen
                    retVec.add(params);
                }
                //setting to zero
                bufInvoked[i]=0;
            }
        }

        return retVec;
    }

    /**
     * This function returns a vector back for the Job. It compares every Point if it needs to be polled
     * and if that's true it sets the parameters and the Answer Length and returns it.
     * @return vector for Queue
     */
    public Vector getPollVector()
    {
        Vector retVec=new Vector();

        //bei disabled nix machen (wegen Parent)
        if(parentDev == null || parentDev.getEnabled() == false) return retVec;

        for( int i = 0; i<BUF_LENGTH ; i++ )
        {
            // Polled ccs are queued again on every call; unlike invokes, nothing is cleared here.
            if( bufPoll[i] > 0 )
            {
                //Mp Parameters
                BScaMpJobParams params = new BScaMpJobParams();
                //CMM Address of MP
                int iAddr = parentDev.getMpAddress().getOrdinal();

                // A bad address skips this cc for this cycle only, and its poll count remains.
                if(iAddr <= 0 || iAddr >= 17 ) continue;

                //Liste Parameter
                byte[] bytes=new byte[bufPara[0][i]];

                // This builds one job per registered id, each with a two-byte id parameter, in
                // place of a single cc job.
                if(i == CC_GET_DATA)
                {
                    //ID Commands
                    for(int j=0; j<BUF_ID_LENGTH ; j++)
                    {
                        if( bufPollIds[j] == 1 )
                        {
                            //Mp Parameters
                            params = new BScaMpJobParams();

                            //set id parameters
                            bytes[0] = (byte) ( (j>>8) &0xff);
                            // The array length comes from bufPara[0][111], which setPollId sets to
                            // 2.
                            bytes[1] = (byte) (j &0xff);

                            //Blob to Parameter
                            params.setMpParams(BBlob.make(bytes));
                            //cc to parameter
                            params.setMpCc(i);
                            //length of the answer
                            params.setMpAnslen(bufIdAnswer[0][j]);
                            //Device Name
                            params.setDeviceNames(parentDev.getName()+";");
                            //mask
                            params.setMask(BScaMpCommEnum.COMM_POLL_JOB);

                            //Vektor ergänzen
                            retVec.add(params);
                        }
                    }
                }
                else
                {
                    //add Parameter to Bytes
                    for(int j=1; j<=bytes.length; j++)
                    {
                        if( j >= BUF_PARAM ) break;

                        bytes[j-1]=bufPara[j][i];
                    }

                    //Blob to Parameter
                    params.setMpParams(BBlob.make(bytes));
                    //cc to parameter
                    params.setMpCc(i);
                    //length of the answer
                    params.setMpAnslen(bufAnswer[0][i]);
                    //Device Name
                    params.setDeviceNames(parentDev.getName()+";");
                    //mask
                    params.setMask(BScaMpCommEnum.COMM_POLL_JOB);

                    //Vektor ergänzen
                    retVec.add(params);
                }
            }
        }

        return retVec;
    }
    //endregion

    //region Set Worker
    /**
     * This function is to save the answer from MP to the correct buffer.
     *
     * @param iErr error number from invoked or poll command
     * @param iCc cc of the command
     * @param bytes the received answer
     * @param iId the id with which it should write to the main buffer.
     */
    public void setBufAnswer(int iErr, int iCc, byte[] bytes, int iId)
    {
        // Only the upper bound is checked. The error is stored before any answer bytes are copied.
        if(iCc >= BUF_LENGTH) return;

        //safe error
        bufErr[iCc]=(byte)iErr;

        // A valid id routes the answer to the id buffers instead of the cc buffers, and the cc
        // error is recorded either way.
        if(iId > -1 && iId < BUF_ID_LENGTH )
            bufIdErr[iId] = (byte)iErr;

        // On error no answer bytes are copied, so readers keep the previous bytes but report the
        // error status. For ids, bytes[1] is kept as the error code.
        if(iErr == 0)
        {
            //set bufferAnswer
            if(iId > -1 && iId < BUF_ID_LENGTH )
            {
                // Copying starts at index 1 and bytes[0] is skipped, so bytes needs at least the
                // expected length + 1 entries. The expected length is the one stored by
                // setPollIdLa.
                for(int i=1; i<=bufIdAnswer[0][iId] ; i++)
                {
                    bufIdAnswer[i][iId]=bytes[i];
                    //safe error code
                    bufIdErrCode[iId]=0;
                }
            }
            else
            {
                // The expected length here is the iAnswerLen stored by setPollCc.
                for(int i=1; i<=bufAnswer[0][iCc] ; i++)
                {
                    bufAnswer[i][iCc]=bytes[i];
                    System.out.print(bytes[i]+",");
                }
            }

        }else /*safe error code*/  if(iId > -1 && iId < BUF_ID_LENGTH ) bufIdErrCode[iId]=bytes[1];

        System.out.println();

    }

    /**
     * This function returns the error code for the Id
     *
     * @param iId ID
     * @return error code
     */
    public int getErrorCodeId(int iId)
    {
        // There is no range check; iId must be 0 to 511.
        return bufIdErrCode[iId];
    }

    /**
     * This function sets all Commands to stale.
     */
    public void setStale()
    {
        // -1 is the stale code read by every getStatus method.
        for(int i=0; i<BUF_LENGTH; i++)
            bufErr[i]=-1;

        for(int i=0; i<BUF_ID_LENGTH; i++)
            bufIdErr[i]=-1;
    }
    //endregion

    //region Network
    public BIcon getIcon() { return BIcon.make(BOrd.make("module://icons/x16/pointFolder.png")); }
    //endregion

    //region Attributes
    protected int[] bufPoll=new int[BUF_LENGTH];

    ////////////////////////////////////////////////////////////////
    // Attributes send Buffers
    ////////////////////////////////////////////////////////////////

    // number of times to send ; 0: nothing to do
    protected byte[] bufInvoked=new byte[BUF_LENGTH];

    protected byte[][] bufAnswer=new byte[BUF_ANSWER][BUF_LENGTH];

    ////////////////////////////////////////////////////////////////
    // Attributes read from MP
    ////////////////////////////////////////////////////////////////

    //Parameter for Sending
    protected byte[][] bufPara=new byte[BUF_PARAM][BUF_LENGTH];

    // error number from Invoke or get data
    protected byte[] bufErr=new byte[BUF_LENGTH];

    ////////////////////////////////////////////////////////////////
    // Attributes for ID Polling
    ////////////////////////////////////////////////////////////////

    //only used by MP only 1 = get data for defined ID
    protected int[] bufPollIds= new int[BUF_ID_LENGTH];

    //only used by MP only 1 = invoke daten for defined ID
    protected int[] bufInvokeIds =new int[BUF_ID_LENGTH];

    //Buffer for answers of ID polls
    protected byte[][] bufIdAnswer=new byte[BUF_ANSWER][BUF_ID_LENGTH];

    //Buffer for errors in ID polls
    protected byte[] bufIdErr=new byte[BUF_ID_LENGTH];

    //error code from MP
    protected byte[] bufIdErrCode=new byte[BUF_ID_LENGTH];

    //endregion
}
