/*
 * Provides a Workbench manager view for an MP network (BScaMpNetwork). Its table lists the
 * network's BScaMpDevice children, and its commands discover devices, read their designations,
 * assign new MP addresses and open a device's points folder. doLoadValue must see the network
 * first: it stores it in mpNetwork and links the network's commReqResult action to this view, so
 * each result string lands in strCommReqResult. Long operations share one timer-driven state
 * machine: a command sets statemachine and schedules statemachineStep via Clock, and
 * doStatemachineStep then polls strCommReqResult, advancing or rescheduling until STATE_IDLE
 * re-enables the commands. Discovery runs as a learn job whose jobComplete decodes the raw
 * discover bytes into device objects for the learn table.
 */
package com.valleto.scamp.ui;

import com.valleto.scamp.BScaMpDeviceDiscoverJob;
import com.valleto.scamp.BScaMpNetwork;
import com.valleto.scamp.ScaIoMpFuncs;
import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.enums.BScaMpBuiltinEnum;
import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpDevcatEnum;
import com.valleto.scamp.enums.BScaMpDevfamEnum;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpJobParams;

import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BHyperlinkMode;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BMenu;
import javax.baja.ui.BTextField;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.HyperlinkInfo;
import javax.baja.ui.MouseCursor;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.table.TableSelection;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;
import javax.baja.workbench.mgr.folder.BFolderManager;
import javax.baja.workbench.mgr.folder.FolderController;
import javax.baja.workbench.mgr.folder.FolderModel;

/**
 * MpAddressManager.
 */
public class BScaMpAddressManager
  extends BFolderManager
{
  /**
   * Holds the number of devices in the network, written by jobComplete after each discovery job as
   * mpNetwork.getDeviceCount(), not the count of entries decoded from the discover bytes.
   */
  public int getDiscovered() { return getInt(discovered); }
  public void setDiscovered(int v) { setInt(discovered, v, null); }

//<editor-fold defaultstate="collapsed" desc="Begin Static Fields">
// Begin Static Fields

  public static final Property discovered = newProperty(0, 0, null);

// End Static Fields
////</editor-fold>

  public static final Action statemachineStep = newAction(Flags.HIDDEN, null);
  /**
   * Hidden action that Clock.schedule fires on this manager to run doStatemachineStep once; each
   * state that wants to keep polling reschedules it itself.
   */
  public void statemachineStep() { invoke(statemachineStep, null, null); }

  /**
   * Receives the network's communication result text: doLoadValue links
   * BScaMpNetwork.commReqResult to it, and doCommReqResult stores the string for the state machine
   * to poll.
   */
  public static final Action commReqResult = newAction(0, BString.make("?"),null);
  public void commReqResult(BString result) { invoke(commReqResult, result, null); }

  public static final Action autoLink = newAction(0, null);
  /**
   * Invoking the action runs doAutoLink, which opens strOrd; LinkToPointsCommand schedules it 100
   * ms after setting strOrd.
   */
  public void autoLink()
  {
      invoke(autoLink, null, null);
  }


  // <editor-fold defaultstate="collapsed" desc="Begin Class Stuff">
// Begin Class Stuff

  /**
   * Get the type object for this object
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpAddressManager.class);

// End Class Stuff
////</editor-fold>

  /**
   * Implementations of specific functions for starting communication and
   * waiting for a sucessefull communication end.
   */
  protected Clock.Ticket ticketStatemachine = null;
  /**
   * State codes for statemachine; each pass of doStatemachineStep acts on the current code, and
   * STATE_COMM_PEEK has no case of its own, so it falls to default, which only cancels the timer.
   */
  final static int STATE_IDLE = 0;
  final static int STATE_COMM = 1;
  final static int STATE_COMM_REPLACE = 2;
  final static int STATE_SET_DEV_NAME = 3;
  final static int STATE_COMM_REFRESH = 4;
  final static int STATE_COMM_STR_ADDR = 5;
  final static int STATE_COMM_PEEK = 6;
  final static int STATE_SET_MP_ADDR = 7;
  /**
   * Current state; it only advances while a tick is pending in ticketStatemachine, because nothing
   * else calls doStatemachineStep.
   */
  protected int statemachine = STATE_IDLE;

  protected BScaMpNetwork mpNetwork;
  /**
   * The devices whose address is being written, the index of the one currently written, and
   * whether the PP_BROADCAST pass (true) or the final-address pass (false) is running; only
   * SaveMpAddrCommand and STATE_SET_MP_ADDR use these three.
   */
  BScaMpDevice devs[] = null;
  int iDevPos = 0;
  boolean bSetNewPP = true;
  MpConfigLearn learn;
  /**
   * Context from the last doLoadValue, reused when DiscoverMpCommand submits the discover job.
   */
  Context cx;

  /**
   * Last text from the network's commReqResult action. The polling states treat an empty string,
   * or one containing "Exception", as the end of the running request; any other value, such as
   * "?", means still waiting.
   */
  protected String strCommReqResult = "";

  String strOrd = null;

  /**
   * Default constructor.
   */
  public BScaMpAddressManager()
  {
  }

  protected MgrModel makeModel() { return new ScaMpModel(this); }

  protected MgrController makeController(){ return new MpConfigController(this); }

  /**
   * Keeps the learn object in the outer field so the commands and jobComplete reach it directly.
   */
  protected MgrLearn makeLearn(){
      learn = new MpConfigLearn(this);
      return learn;
  }

  public void doCommReqResult(BString result) {
      strCommReqResult = result.getString();
  }

  /**
   * Load initial data
   */
  public void doLoadValue(BObject object, Context cx)
  {
    super.doLoadValue(object, cx);

    this.cx = cx;
    // Matches by class-name text, so an object counts as the network when its class name contains
    // "BScaMpNetwork"; other objects leave mpNetwork unset, and the commands that use it then
    // fail.
    String strObjClass = object.getClass().toString();
    if(strObjClass.indexOf("BScaMpNetwork")!= -1){
        mpNetwork = (BScaMpNetwork) object;
        // The link makes each result reported by the network arrive here through doCommReqResult.
        linkTo(mpNetwork, BScaMpNetwork.commReqResult, commReqResult);
        try {
            mpNetwork.clearInfos();

            // strOrd keeps the network's slot path until LinkToPointsCommand sets it to
            // "<network>/<device>/points". If this fails, strOrd keeps its previous value, which is
            // null on the first load.
            strOrd = mpNetwork.getSlotPathOrd().toString();
        }catch(Exception e){
        }
    }

  }

  /**
   * The doStatemachineStep method is called cyclic from the timer
   * and handles the different stati of the manager.
   */
  public void doStatemachineStep(){
    try
    {
      MpConfigController controller = (MpConfigController) getController();
      // Each state either finishes and returns to STATE_IDLE or reschedules statemachineStep; a
      // state that sets STATE_IDLE but still reschedules lets the next tick run the idle branch,
      // which resets the cursor, selection and commands.
      switch(statemachine){
      // End state: restores the UI and cancels the pending tick without scheduling another, which
      // stops the loop.
      case STATE_IDLE:
        setMouseCursor(MouseCursor.normal);
        controller.getTable().getSelection().deselectAll();
        controller.setCommandsEnabled(true);
        if (ticketStatemachine != null)
        {
          ticketStatemachine.cancel();
        }
        break;
      case STATE_COMM:
        // Polls every 100 ms until the request reports done, e.g. result "" goes to STATE_IDLE,
        // while "?" stays in STATE_COMM.
        if(strCommReqResult.length() == 0 || strCommReqResult.indexOf("Exception") != -1){
          statemachine = STATE_IDLE;
        }
        ticketStatemachine = Clock.schedule(this, BRelTime.make(100), statemachineStep, null);
        break;
      case STATE_COMM_REPLACE:
        if(strCommReqResult.length() == 0 || strCommReqResult.indexOf("Exception") != -1){
          // On an empty result this state hands over to STATE_COMM with the result reset to "?",
          // so STATE_COMM waits for the next report instead of ending at once; an "Exception"
          // result ends in idle. The tick is rescheduled in both cases.
          if(strCommReqResult.length() == 0){
              controller.setCommandsEnabled(false);
              statemachine = STATE_COMM;
              strCommReqResult = "?";
              if (ticketStatemachine != null)
              {
                ticketStatemachine.cancel();
              }
              controller.learnMode.setSelected(false);
          }else{
              statemachine = STATE_IDLE;
          }
        }
        ticketStatemachine = Clock.schedule(this, BRelTime.make(100), statemachineStep, null);
        break;
      case STATE_SET_DEV_NAME:
        // One-shot dialog state: it sets STATE_IDLE first and does not reschedule, so the dialog
        // runs once per scheduled tick. It only acts when exactly one row is selected.
        statemachine = STATE_IDLE;
        BComponent[] selComps = controller.getSelectedComponents();
        if(selComps.length == 1){
          BScaMpDevice dev = (BScaMpDevice) selComps[0];
          BTextField nameField = new BTextField(dev.getDeviceName(), 18);
          BTextField addrField = new BTextField(Integer.toString(dev.getMpAddress().getOrdinal()), 18);
          BGridPane grid = new BGridPane(2);
          grid.add(null, new BLabel("Defect Device Names"));
          BListDropDown defectNamesField = new BListDropDown();
          defectNamesField.getList().addItem("Use name from below");
          defectNamesField.setSelectedIndex(0);
          grid.add(null, defectNamesField);
          grid.add(null, new BLabel("Device Name"));
          grid.add(null, nameField);
          grid.add(null, new BLabel("MP Address"));
          grid.add(null, new BLabel(Integer.toString(dev.getMpAddress().getOrdinal())));
          grid.add(null, new BLabel("New MP Address"));
          grid.add(null, addrField);
          grid.add(null, new BLabel("Go on with next device?"));
          grid.add(null, new BLabel(" "));
          // Dialog result 2 discards all edits; any other result stores name and address, and
          // result 4 also moves the selection on.
          int r = BDialog.open(null, "Device Assign Editor", grid, 14);
          if(r != 2){
            try{
                int iAddr = Integer.parseInt(addrField.getText());
                // Only addresses 1 to 16 are kept, e.g. "17" or "0" becomes NOT_USED, and a
                // non-number such as "x" also becomes NOT_USED through the catch below.
                if(iAddr<1 || iAddr>16){
                    iAddr = BScaMpAddressEnum.NOT_USED;
                }
                dev.setNewMpAddress(BScaMpAddressEnum.make(iAddr));
            }catch(Exception ex){
                dev.setNewMpAddress(BScaMpAddressEnum.make(BScaMpAddressEnum.NOT_USED));
            }
            // The drop-down gets only this one entry here, so the name field's text is used unless
            // another entry is selected.
            if(defectNamesField.getSelectedIndex() == 0){
                dev.setDeviceName(nameField.getText());
            }else{
                dev.setDeviceName((String) defectNamesField.getSelectedItem());
            }

            // Selects the row after the current one; on the last row, e.g. row 4 of 5 counted from
            // 0, it selects all rows instead.
            if(r == 4){
              TableSelection sel = controller.getTable().getSelection();
              int iNr = sel.getRow();
              iNr++;
              if(iNr < controller.getTable().getModel().getRowCount()){
                sel.select(iNr, true);
                controller.setCommandsEnabled(false);
              }else{
                  sel.selectAll();
              }
            }
          }
        }
        break;
      case STATE_COMM_REFRESH:
        // Used after discovery: waits 500 ms, then the idle branch clears the selection and
        // re-enables the commands.
        statemachine = STATE_IDLE;
        ticketStatemachine = Clock.schedule(this, BRelTime.make(500), statemachineStep, null);
        break;

      case STATE_COMM_STR_ADDR:
        // Same completion test as STATE_COMM, polled every second while the read started by
        // ReadMpCommand runs.
        if(strCommReqResult.length() == 0 || strCommReqResult.indexOf("Exception") != -1){
          statemachine = STATE_IDLE;
        }
        ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
        break;

      case STATE_SET_MP_ADDR:
        // Advances one device per completed request, and an "Exception" result counts as completed
        // too. Trace for two devices: SaveMpAddrCommand already wrote PP_BROADCAST to devs[0];
        // then devs[1] gets PP_BROADCAST; then bSetNewPP turns false and devs[0] gets its new
        // address; then devs[1]; then STATE_IDLE.
        if(strCommReqResult.length() == 0 || strCommReqResult.indexOf("Exception") != -1){
          if(bSetNewPP){
            //Check setting of PP address
            if(iDevPos < devs.length - 1){
              iDevPos++;
              devs[iDevPos].setNewAddress(BScaMpAddressEnum.make(BScaMpAddressEnum.PP_BROADCAST));
            }else{
              //Set all adresses to the new addresses.
              bSetNewPP = false;
              iDevPos = 0;
              // The second pass restarts at the first device and writes the address chosen in its
              // newMpAddress column.
              devs[iDevPos].setNewAddress(BScaMpAddressEnum.make(devs[iDevPos].getNewMpAddress().getOrdinal()));
            }
          }else{
            if(iDevPos < devs.length - 1){
              iDevPos++;
              devs[iDevPos].setNewAddress(BScaMpAddressEnum.make(devs[iDevPos].getNewMpAddress().getOrdinal()));
            }else{
              statemachine = STATE_IDLE;
            }
          }
        }

        ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
        break;


      default:
        if (ticketStatemachine != null)
        {
          ticketStatemachine.cancel();
        }
        break;
      }
    }catch(Exception ex){
            ex.printStackTrace();
      if (ticketStatemachine != null)
      {
        ticketStatemachine.cancel();
      }
      statemachine = STATE_IDLE;
    }
  }

  /* --------------------------------------------------------------------------------------------
   * Learn class
   * ------------------------------------------------------------------------------------------*/
  public class MpConfigLearn  extends MgrLearn{
      BScaMpAddressManager manager;
      /**
       * Counter for default row names: toRow names each discovered row "Device"+iMax and then
       * increments it. jobComplete and doAdd reset it to the network's device count, so with 3
       * existing devices the next rows become Device3, Device4 and so on.
       */
      int iMax = 0;

      MpConfigLearn(BScaMpAddressManager manager)
      {
          // Also sets the outer learn field, so it is filled even before makeLearn returns.
          super(manager);
          learn = this;
          this.manager = manager;
      }

      protected MgrColumn[] makeColumns()
      {
          return new MgrColumn[]
          {
              new MgrColumn.Prop(BScaMpDevice.deviceName),
              new MgrColumn.Prop(BScaMpDevice.seriesNo),
              new MgrColumn.Prop(BScaMpDevice.mpAddress),
              new MgrColumn.Prop(BScaMpDevice.profile)
          };
      }

      public BImage getIcon(Object dis)
      {
      	// Every discovered entry gets the same device icon.
      	return BImage.make("module://icons/x16/device.png");
      }

      public MgrTypeInfo[] toTypes(Object discovery)
      {
          return MgrTypeInfo.makeArray(BScaMpDevice.TYPE);
      }

      public String makeTableTitle()
      {
          return lexicon.getText("strLearnDiscovered");
      }

      public void toRow(Object discovery, MgrEditRow row)
          throws Exception
      {
          // Fills the cells by fixed index from the discovered device; the new address starts as
          // NOT_USED and the designation empty, so a learned device changes nothing until the user
          // picks an address.
          BScaMpDevice dis = (BScaMpDevice)discovery;
          mpNetwork.getDeviceCount();

          int iIdx=iMax++;
          String strName = "Device" +iIdx;

          row.setDefaultName(strName);
          row.setCell(2,BString.make(dis.getDeviceName()));
          row.setCell(3,BScaMpAddressEnum.make(dis.getMpAddress().getOrdinal()));
          row.setCell(4,BScaMpAddressEnum.make(BScaMpAddressEnum.NOT_USED));
          row.setCell(5,BString.make(dis.getSeriesNo()));
          row.setCell(6,BString.make(""));
          row.setCell(7,BScaMpProfileEnum.make(dis.getProfile().getOrdinal()));
          row.setCell(8,BScaMpDevcatEnum.make(dis.getDevcat().getOrdinal()));
          row.setCell(9,BScaMpDevfamEnum.make(dis.getDevfam().getOrdinal()));
          row.setCell(10,BScaMpBuiltinEnum.make(dis.getBuiltin().getOrdinal()));
          row.setCell(11,BInteger.make(dis.getProfcat()));
          row.setCell(12,BInteger.make(dis.getProftype()));
          row.setCell(13,BInteger.make(dis.getSeriesNoB5()));
          row.setCell(14,BInteger.make(dis.getSeriesNoB6()));
          row.setCell(15,BInteger.make(dis.getKeylen()));
      }

      public boolean isExisting(Object dis, BComponent comp)
      {
          try{

              BScaMpDevice l = (BScaMpDevice)dis;
              BScaMpDevice d = (BScaMpDevice)comp;

              // A discovered entry matches an existing device only when the serial numbers agree
              // ignoring case and the mpAddress values compare equal with ==.
              boolean bSeriesNo = (d.getSeriesNo().equalsIgnoreCase(l.getSeriesNo()));
              boolean bMp = (d.getMpAddress() == l.getMpAddress());
              if(!bSeriesNo || !bMp){
                return false;
              }else{
                // Copies the stored name onto the discovered object so the learn table shows the
                // existing device's name; objects of other types end in the catch and count as not
                // existing.
                l.setDeviceName(d.getDeviceName());
                return true;
              }
          }catch(Exception ex){
              ex.printStackTrace();
              return false;
          }
      }

       public void jobComplete(BJob job)
      {
          // Only BScaMpDeviceDiscoverJob results are processed; on success the discover bytes are
          // decoded and the state machine is started in STATE_COMM_REFRESH, otherwise the learn
          // list is emptied and the commands re-enabled.
          super.jobComplete(job);
          MpConfigController controller = (MpConfigController)manager.getController();

          ScaIoMpFuncs helper = new ScaIoMpFuncs();

          if ((job instanceof BScaMpDeviceDiscoverJob)){
              iMax = mpNetwork.getDeviceCount();
              setDiscovered(iMax);

              if (job.getJobState() == BJobState.success)
              {
                  BScaMpDeviceDiscoverJob mpJob = (BScaMpDeviceDiscoverJob)job;

                  // Sized by the job's discoverCount; if fewer present entries are decoded the
                  // remaining slots stay null, and if more are found the write overflows and the
                  // catch below replaces the list with an empty one.
                  Object[] objects = new BScaMpDevice[mpJob.discoverCount];

                  try{
                      // Each MP address i from 1 to 16 owns the 10 bytes starting at offset i*10,
                      // and the loop stops once that start offset is past the data.
                      int iNumber = 0;
                      // 10 bytes of discover data per MP address 1..16, as far as the data reaches
                      for(int i=1; i<17 && i*10 < mpJob.bytesDiscover.length; i++){
                          String strSeriesNo = "";
                          // An entry counts as present only when the top bit of its first byte is
                          // clear.
                          if(((mpJob.bytesDiscover[i*10] & 0x80)) == 0){
                              BScaMpDevice mpDevice = new BScaMpDevice();
                              mpDevice.setDeviceName("Device_MP"+i);
                              // The serial number is built from entry bytes 1-2, 3-4, 6 and 7,
                              // zero-padded to 5, 5, 3 and 3 digits; e.g. bytes 1-2 of 0x01, 0x02
                              // give 258, and with 1000, 5 and 42 from the others the result is
                              // "00258-01000-005-042".
                              long lB1_2 = (helper.getPositivLong(mpJob.bytesDiscover[i*10+1]) * 256) + helper.getPositivLong(mpJob.bytesDiscover[i*10+2]);
                              String strValue = Long.toString(lB1_2);
                              for(int k=strValue.length();k<5;k++){
                                  strValue = "0"+strValue;
                              }
                              strSeriesNo += strValue + "-";
                              long lB3_4 = (helper.getPositivLong(mpJob.bytesDiscover[i*10+3]) * 256) + helper.getPositivLong(mpJob.bytesDiscover[i*10+4]);
                              strValue = Long.toString(lB3_4);
                              for(int k=strValue.length();k<5;k++){
                                  strValue = "0"+strValue;
                              }
                              strSeriesNo += strValue + "-";
                              long lB6 = helper.getPositivLong(mpJob.bytesDiscover[i*10+6]);
                              strValue = Long.toString(lB6);
                              for(int k=strValue.length();k<3;k++){
                                  strValue = "0"+strValue;
                              }
                              strSeriesNo += strValue + "-";
                              long lB7 = helper.getPositivLong(mpJob.bytesDiscover[i*10+7]);
                              strValue = Long.toString(lB7);
                              for(int k=strValue.length();k<3;k++){
                                  strValue = "0"+strValue;
                              }
                              strSeriesNo += strValue;

                              mpDevice.setSeriesNo(strSeriesNo);
                              mpDevice.setMpAddress(BScaMpAddressEnum.make(i));
                              // Byte 5 splits into the category (low nibble) and the built-in
                              // value (high nibble); e.g. 0x21 gives category 1 and built-in 2.
                              long lB5 = helper.getPositivLong(mpJob.bytesDiscover[i*10+5]);

                              mpDevice.setSeriesNoB5((int)lB5);
                              mpDevice.setSeriesNoB6((int)lB6);


                              //Get the devcat
                              long lDevcat = ((lB5 & 15));
                              //Get the Built in
                              int iBuildin = (int)((lB5 >> 4) & 0x0f);


                              int iKeylen = 0;
                              int iDevprof = BScaMpProfileEnum.UNKNOWN_TYPE;
                              if(lB5 != -1){
                                  // A first serial part of 20000 or more gives MPX_CONTROLLER when
                                  // byte 5 is 1, else DATA_POOL_DEVICE. Below 20000, with byte 6
                                  // under 140, AIR or VAV gives VAV_CONTROLLER with key length 0,
                                  // while VALVE_LINEAR and FIRE_SMOKE give their damper profiles
                                  // with key length 3; from 140, AIR or VAV gives VAV_CONTROLLER
                                  // with key length 5. Other cases stay UNKNOWN_TYPE.
                                  if(lB1_2 >= 20000){
                                      if(lB5 == 1){
                                        iDevprof = BScaMpProfileEnum.MPX_CONTROLLER;
                                      }else{
                                        iDevprof = BScaMpProfileEnum.DATA_POOL_DEVICE;
                                      }
                                  }else{
                                      if(lB6 < 140){
                                          if(lDevcat==BScaMpDevcatEnum.AIR || lDevcat==BScaMpDevcatEnum.VAV){
                                              iDevprof = BScaMpProfileEnum.VAV_CONTROLLER;
                                          }

                                          if(lDevcat==BScaMpDevcatEnum.VALVE_LINEAR){
                                              iDevprof = BScaMpProfileEnum.MP_DAMPER;
                                              iKeylen=3;
                                          }

                                          if(lDevcat==BScaMpDevcatEnum.FIRE_SMOKE){
                                              iDevprof = BScaMpProfileEnum.FIRE_SMOKE_DAMPER;
                                              iKeylen=3;
                                          }
                                      }else{
                                          if(lDevcat==BScaMpDevcatEnum.AIR || lDevcat==BScaMpDevcatEnum.VAV){
                                              iDevprof = BScaMpProfileEnum.VAV_CONTROLLER;
                                              iKeylen=5;
                                          }
                                      }
                                  }
                                  // Checked after both branches, so an MPL category overrides
                                  // whatever profile was chosen above, also for serial parts from
                                  // 20000, and keeps the key length already set.
                                  if(lDevcat==BScaMpDevcatEnum.MPL){
                                      iDevprof = BScaMpProfileEnum.MPL_DAMPER;
                                  }
                              }

                              mpDevice.setProfile(BScaMpProfileEnum.make(iDevprof));
                              mpDevice.setKeylen(iKeylen);
                              // Devices from 20000 store bytes 5 and 6 as profile type and
                              // category; the others store category, built-in and family, so only
                              // one of the two groups is filled per device.
                              if(lB1_2 >= 20000){
                                  mpDevice.setProftype((int)lB5 & 0x0ff);
                                  mpDevice.setProfcat((int)lB6 & 0x0ff);
                              }else{
                                  mpDevice.setDevcat(BScaMpDevcatEnum.make((int)lDevcat));
                                  mpDevice.setBuiltin(BScaMpBuiltinEnum.make(iBuildin));
                                  mpDevice.setDevfam(BScaMpDevfamEnum.make((int)lB6 & 0x0ff));
                              }

                              objects[iNumber++] = mpDevice;
                          }
                      }
                  }catch(Exception ex){
                      ex.printStackTrace();
                      objects = new Object[0];
                  }
                  controller.setCommandsEnabled(true);
                  learn.updateRoots(objects);
                  statemachine = STATE_COMM_REFRESH;
                  // The refresh state then drops to idle after 500 ms, which is where selection
                  // and commands are restored.
                  ticketStatemachine = Clock.schedule(manager, BRelTime.make(100), statemachineStep, null);
              }else{
                  controller.setCommandsEnabled(true);
                  learn.updateRoots(new Object[0]);
              }
          }
      }
  }

  /**
   * Table model for the network folder: it shows BScaMpDevice children of a BScaMpNetwork and
   * creates new ones of that type.
   */
  public class ScaMpModel  extends FolderModel
  {
      Lexicon lex = Lexicon.make("valletoScaMp");
      BWidget widget = null;

      protected String makeTableTitle(){
          return lex.getText("strAddressManager.title");
      }


      ScaMpModel(BScaMpAddressManager mgr)
      {
        super(mgr);
      }

      protected MgrColumn[] makeColumns()
      {
            // The order here defines the columns of the main device table.
            MgrColumn[] mgrColumn =
            {
              new MgrColumn.Name(),
              new MgrColumn.Prop(BScaMpDevice.enabled, 7),

              new MgrColumn.Prop(BScaMpDevice.commStatus, 4),
              new MgrColumn.Prop(BScaMpDevice.deviceName, 1),
              new MgrColumn.Prop(BScaMpDevice.mpAddress, 5),
              new MgrColumn.Prop(BScaMpDevice.newMpAddress, 1),
              new MgrColumn.Prop(BScaMpDevice.seriesNo, 1),
              new MgrColumn.Prop(BScaMpDevice.designation, 1),
              new MgrColumn.Prop(BScaMpDevice.profile, 5),
              new MgrColumn.Prop(BScaMpDevice.devcat, 5),
              new MgrColumn.Prop(BScaMpDevice.devfam, 5),
              new MgrColumn.Prop(BScaMpDevice.builtin, 5),
              new MgrColumn.Prop(BScaMpDevice.profcat, 5),
              new MgrColumn.Prop(BScaMpDevice.proftype, 5),
              new MgrColumn.Prop(BScaMpDevice.seriesNoB5, 7),
              new MgrColumn.Prop(BScaMpDevice.seriesNoB6, 7),
              new MgrColumn.Prop(BScaMpDevice.keylen, 7),
              new MgrColumn.Prop(BScaMpDevice.hint, 4),
            };

            return mgrColumn;
      }

       public BComponent newInstance(MgrTypeInfo type, int iNumber) throws Exception
       {
           // iNumber is not used; creation is left to the folder model's newInstance.
           BScaMpDevice device = (BScaMpDevice)super.newInstance(type);
           return device;
       }

       public BComponent newInstance(MgrTypeInfo type, String strDeviceName, String strSeriesNo, int iMpAddr, int iNumber, boolean bMp) throws Exception
       {
           // Creates a device pre-filled with name, serial number and address, plus a hint telling
           // the user which load command to run; bMp selects "MP" or "SCA or MP" in that text.
           BScaMpDevice device = (BScaMpDevice)newInstance(type, iNumber);
           device.setDeviceName(strDeviceName);
           device.setSeriesNo(strSeriesNo);
           device.setMpAddress(BScaMpAddressEnum.make(iMpAddr));
           String strFrom = bMp?("MP"):("SCA or MP");
           device.setHint("NEW: Select entry and use 'Load "+strFrom+"' finally.");
           return device;
       }

      public Type getFolderType(){
          return BScaMpNetwork.TYPE;
      }

      public Type[] getIncludeTypes(){
        Type[] types = {BScaMpDevice.TYPE};
        return types;
      }

      public MgrTypeInfo[] getNewTypes(){
          return MgrTypeInfo.makeArray(BScaMpDevice.TYPE);
      }
  }

  /**
   * Holds the five device commands and keeps them usable only while the network itself is disabled
   * and no job or write is running (bWorking).
   */
  public class MpConfigController  extends  FolderController
  {
    BFolderManager     manager;

    DiscoverMpCommand discoverMpCommand;
    SaveMpAddrCommand  saveMpAddrCommand;
    SelectAllCommand   selectAllCommand;
    LinkToPointsCommand linkToCommand;
    ReadMpCommand      readMpCommand;

    boolean            bFromDiscover = false;
    boolean            bMpDiscover = false;

    boolean            bWorking = false;

    String strDiscover = "";


    int iLastSlotCount = -1;

    boolean bFirst = true;

    Lexicon lex = Lexicon.make("valletoScaMp");


    /**
     * This is a constructor.
     */
    public MpConfigController(BFolderManager manager)
    {
      super(manager);
      this.manager = manager;
      // Flags 0 clear both the menu bit (1) and the toolbar bit (2) that makeMenus and makeToolBar
      // test, so these inherited commands appear in neither.
      newFolder.setFlags(0);
      discover.setFlags(0);
      match.setFlags(0);
      quickMatch.setFlags(0);
      quickAdd.setFlags(0);
      try
      {
          // The custom command fields are still null here because makeActionBar creates them
          // later; updateCommands catches the resulting exception itself.
          updateCommands();
      }catch(Exception e){
      }
    }

    private MgrController.IMgrCommand[] getExtActionCommands(){

      // Inherited commands followed by the five custom ones; getExtCommands builds the same list.
      return append(getCommands(), new MgrController.IMgrCommand[]{discoverMpCommand,   readMpCommand, selectAllCommand, saveMpAddrCommand,linkToCommand});
    }

    private MgrController.IMgrCommand[] getExtCommands(){
      return append(getCommands(), new MgrController.IMgrCommand[]{discoverMpCommand,   readMpCommand, selectAllCommand, saveMpAddrCommand,linkToCommand});
    }

    /**
     * Add the local set of commands.
     */
    public CommandArtifact doAdd(Context cx) throws Exception{
      // Resets the naming counter so rows added now continue after the existing devices.
      learn.iMax = mpNetwork.getDeviceCount();
      return super.doAdd(cx);
    }


    public void updateCommands()
    {
      super.updateCommands();

      try{
          BComponent[] selComps = getSelectedComponents();

          // Commands depend on the network being disabled, e.g. with the network enabled discover,
          // select all, save, read and new are all turned off.
          boolean bEnabled = !mpNetwork.getEnabled();
          int iSelCount = selComps.length;

          discoverMpCommand.setEnabled(true & !bWorking & bEnabled);
          selectAllCommand.setEnabled(true & !bWorking & bEnabled);
          // Linking needs exactly one selected device because LinkToPointsCommand uses only the
          // first selection.
          linkToCommand.setEnabled(iSelCount==1);
          if(bWorking || !bEnabled){
            edit.setEnabled(false);
          }
          saveMpAddrCommand.setEnabled(!bWorking & bEnabled);
          readMpCommand.setEnabled(!bWorking & bEnabled);
          newCommand.setEnabled(bEnabled);
      }catch(Exception e){
      }
    }


    /**
     * Return the tool bar for this controller's commands.
     */
    public BToolBar makeToolBar(){
      BToolBar toolBar = new BToolBar();
      MgrController.IMgrCommand[] cmds = getExtCommands();
      for (int i=0; i<cmds.length; ++i)
      {
        MgrController.IMgrCommand cmd = cmds[i];
        // Bit 2 of a command's flags puts it on the toolbar; the custom commands use 0x0f, which
        // includes it.
        if ((cmd.getFlags() & 2) != 0)
        {
          String name = "cmd" + i;
          toolBar.add(name, (Command)cmd);
        }
      }
      return toolBar;
    }

    /**
     * Return menus for this controller's commands.
     */
    public BMenu[] makeMenus()
    {
      BMenu menu = new BMenu(lex.getText("strAddressManager.title"));

      MgrController.IMgrCommand[] cmds = getExtCommands();
      for (int i=0; i<cmds.length; ++i)
      {
        // Bit 1 of the flags puts the command in the menu.
        if ((cmds[i].getFlags() & 1) != 0)
          menu.add("cmd" + i, (Command)cmds[i]);
      }

      return new BMenu[]{ menu };
    }

    public BWidget makeActionBar()
    {

      // Creates the custom commands; this must run before updateCommands and setCommandsEnabled
      // can reach them.
      discoverMpCommand = new DiscoverMpCommand(manager, this);
      discoverMpCommand.setEnabled(false);
      readMpCommand = new ReadMpCommand(manager, this);
      selectAllCommand = new SelectAllCommand(manager, this);
      saveMpAddrCommand = new SaveMpAddrCommand(manager, this);
      saveMpAddrCommand.setEnabled(false);
      linkToCommand = new LinkToPointsCommand(manager, this);
      linkToCommand.setEnabled(false);

      return makeActionPane(getExtActionCommands());
    }

    public MgrEdit makeEdit(String label)
    {
      // The label passed in is ignored.
      return super.makeEdit("Add MP device");
    }

    public void setCommandsEnabled(boolean bEnabled){
      // bWorking mirrors the negated flag so updateCommands keeps the commands off while a job or
      // address write runs; the table is disabled too, so the selection cannot change under it.
      bWorking = !bEnabled;
      discoverMpCommand.setEnabled(bEnabled);
      selectAllCommand.setEnabled(bEnabled);
      edit.setEnabled(bEnabled);
      saveMpAddrCommand.setEnabled(bEnabled);
      readMpCommand.setEnabled(bEnabled);

      BComponent[] selComps = getSelectedComponents();
      int iSelCount = selComps.length;
      linkToCommand.setEnabled(iSelCount==1?bEnabled:false);
      bWorking = !bEnabled;
     getTable().setEnabled(bEnabled);
    }

    protected BScaMpDevice deviceExists(String strSeriesNo, int iAddr){
        // Linear search of the network's children by serial number (ignoring case) and MP address
        // ordinal; non-device children fail the cast and are skipped, and null means no match.
        BComponent[] childs = mpNetwork.getChildComponents();
        for(int i=0; i<childs.length; i++){
            try{
                BScaMpDevice dev = (BScaMpDevice)childs[i];
                if(dev.getSeriesNo().equalsIgnoreCase(strSeriesNo) && (dev.getMpAddress().getOrdinal() == iAddr)){
                    return dev;
                }
            }catch(Exception e){
            }
        }
        return null;
    }

    public MgrEdit promptForNew(Context cx)
      throws Exception
    {
      MgrTypeInfo[] types = getManager().getModel().getNewTypes();
      if (types == null)
      {
        BDialog.error(getManager(), "Must override BAbstractManager.getNewTypes()");
        return null;
      }

    // construct dialog
      String title = newCommand.getLabel();
      MgrEdit edit = makeEdit(title);

      BListDropDown typeField = new BListDropDown();
      for(int i=0; i<types.length; ++i)
      {
        typeField.getList().addItem(types[i]);
      }
      typeField.setSelectedIndex(0);

      BGridPane grid = new BGridPane(2);
      grid.add(null, new BLabel(superLexicon.getText("add.type")));
      grid.add(null, typeField);

      boolean done = false;
      // The loop runs once: result 2 cancels with null, anything else goes on.
      while(!done)
      {
        int r = BDialog.open(getManager(), title, grid, 3);
        if (r == 2) return null;

        done = true;
      }

      // Creates the device through the model's one-argument newInstance and names the single row
      // "NewDevice".
      BComponent comp = ((ScaMpModel)getManager().getModel()).newInstance((MgrTypeInfo)typeField.getSelectedItem());
      MgrEditRow row = new MgrEditRow(comp, null, types);

      edit.addRow(row);
      edit.getRow(0).setName("NewDevice");

      return edit;
    }

    class DiscoverMpCommand extends MgrController.MgrCommand
    {
      protected BWidget owner = null;
      protected MpConfigController controller = null;

      DiscoverMpCommand(BWidget owner, MpConfigController controller)
      {
          super(owner, lexicon.getText("strManagers.commandBtnDiscoverMp"));

          setFlags(0x0f);
          this.owner = owner;
          this.controller = controller;
      }
      public BImage getIcon()
      {
        return BImage.make(BOrd.make("module://icons/x16/find.png"));
      }
      public CommandArtifact doInvoke()
        throws Exception
      {
            //disable commands
            setCommandsEnabled(false);
            newCommand.setEnabled(false);
            discoverMpCommand.setEnabled(false);

            bMpDiscover = true;
            learn.setJob(new BScaMpDeviceDiscoverJob(mpNetwork));
            // The network's communication job is stopped before the discover job is submitted; the
            // result arrives in MpConfigLearn.jobComplete, which re-enables the commands.
            mpNetwork.stopCommJob();
            learnMode.setSelected(true);
            learn.getJob().submit(cx);
        return null;
      }
    }

    class ReadMpCommand extends MgrController.MgrCommand
    {
      protected BWidget owner = null;
      protected MpConfigController controller = null;

      ReadMpCommand(BWidget owner, MpConfigController controller)
      {
          super(owner, lexicon.getText("strManagers.commandFromMp"));

          setFlags(0x0f);
          this.owner = owner;
          this.controller = controller;
      }
      public BImage getIcon()
      {
        return BImage.make(BOrd.make("module://valletoScaMp/images/x16/mp_from.png"));
      }
      public CommandArtifact doInvoke()
        throws Exception
      {
        // Selects all rows and starts one communication job for all of them; STATE_COMM_STR_ADDR
        // then polls every second until the network reports completion, and with no rows the
        // commands are re-enabled at once.
        controller.setCommandsEnabled(false);
        controller.getTable().getSelection().selectAll();
        BComponent[] selComps = controller.getSelectedComponents();
        if(selComps.length > 0){
            BScaMpJobParams params = new BScaMpJobParams();
            params.setMpCc(BScaMpCommEnum.MP_GET_STRING_ADDRESS[0]);
            params.setMpParams(BBlob.make("".getBytes()));
            params.setMpAnslen(BScaMpCommEnum.MP_GET_STRING_ADDRESS[2]);
            params.setMask(BScaMpCommEnum.COMM_GET_DESIGNATION);
            params.setMpStepMax(3);
            params.setMpStep(1);

            for(int i=0; i<selComps.length; i++){
                // Each device name is appended followed by ";", e.g. "Device0;Device1;".
                params.setDeviceNames(params.getDeviceNames() + selComps[i].getName() + ";");
            }

            mpNetwork.startCommJob(params);

            statemachine = STATE_COMM_STR_ADDR;
            ticketStatemachine = Clock.schedule(owner, BRelTime.make(1000), statemachineStep, null);
         }else{
            controller.setCommandsEnabled(true);
         }
        return null;
      }
    }

    class SelectAllCommand extends MgrController.MgrCommand
    {
      protected BWidget owner = null;
      protected MpConfigController controller = null;

      SelectAllCommand(BWidget owner, MpConfigController controller)
      {
          super(owner, lexicon.getText("strManagers.commandBtnSelectAll"));

          setFlags(0x0f);
          this.owner = owner;
          this.controller = controller;
      }
      public BImage getIcon()
      {
        return BImage.make(BOrd.make("module://icons/x16/selectAll.png"));
      }
      public CommandArtifact doInvoke()
        throws Exception
      {
        controller.getTable().getSelection().selectAll();
        return null;
      }
    }

    class SaveMpAddrCommand extends MgrController.MgrCommand
    {
      protected BWidget owner = null;
      protected MpConfigController controller = null;

      SaveMpAddrCommand(BWidget owner, MpConfigController controller)
      {
          super(owner, lexicon.getText("strManagers.commandSaveMpAddr"));

          setFlags(0x0f);
          this.owner = owner;
          this.controller = controller;
      }
      public BImage getIcon()
      {
        return BImage.make(BOrd.make("module://icons/x16/upgrade.png"));
      }
      public CommandArtifact doInvoke()
        throws Exception
      {
        // Acts only when mpNetwork.isMpAddrOk(); every device whose new address is not NOT_USED
        // goes into devs in table order.
        if(mpNetwork.isMpAddrOk()){
            controller.setCommandsEnabled(false);
            controller.getTable().getSelection().selectAll();
            BComponent[] selComps = controller.getSelectedComponents();
            int iNew = 0;
            for(int i=0; i<selComps.length; i++){
                if(((BScaMpDevice)selComps[i]).getNewMpAddress().getOrdinal() != BScaMpAddressEnum.NOT_USED){
                    iNew++;
                }
            }
            devs = new BScaMpDevice[iNew];
            int j = 0;
            for(int i=0; i<selComps.length; i++){
                if(((BScaMpDevice)selComps[i]).getNewMpAddress().getOrdinal() != BScaMpAddressEnum.NOT_USED){
                    devs[j++] = (BScaMpDevice)selComps[i];
                }
            }

            if(iNew > 0){
                //Set the addresses of the selected devices:
                iDevPos = 0;
                bSetNewPP = true;
                mpNetwork.clearInfos();
                // First write of the two-pass sequence run by STATE_SET_MP_ADDR: each collected
                // device is first set to PP_BROADCAST, then each gets its new address.
                devs[iDevPos].setNewAddress(BScaMpAddressEnum.make(BScaMpAddressEnum.PP_BROADCAST));

                statemachine = STATE_SET_MP_ADDR;
                ticketStatemachine = Clock.schedule(owner, BRelTime.make(1000), statemachineStep, null);
            }
        }
        return null;
      }
    }

    class LinkToPointsCommand extends MgrController.MgrCommand
    {
      protected BWidget owner = null;
      protected MpConfigController controller = null;

      LinkToPointsCommand(BWidget owner, MpConfigController controller)
      {
          super(owner, lexicon.getText("autlinkToPoints"));
          setFlags(0x0f);
          this.owner = owner;
          this.controller = controller;
      }
      public BImage getIcon()
      {
        return BImage.make(BOrd.make("module://icons/x16/pointFolder.png"));
      }
      public CommandArtifact doInvoke()
        throws Exception
      {
        BComponent[] selComps = controller.getSelectedComponents();
        // Builds the points path from the first selected device, e.g. network ord
        // "slot:/Drivers/Net" and device "Device0" give "slot:/Drivers/Net/Device0/points".
        strOrd = mpNetwork.getSlotPathOrd() + "/"+selComps[0].getName()+"/points";
        ticketStatemachine = Clock.schedule(owner, BRelTime.make(100), autoLink, null);

        return null;
      }
    }
  }

  public void doAutoLink() throws Exception
  {
      // Opens strOrd in the workbench shell; before any link command it holds the network's own
      // ord set in doLoadValue.
      getWbShell().hyperlink(new HyperlinkInfo(BOrd.make(strOrd), BHyperlinkMode.make(0)));
  }



  ////////////////////////////////////////////////////////////////
  // Static
  ////////////////////////////////////////////////////////////////

  static final Lexicon superLexicon = Lexicon.make(MgrController.class);
  /**
   * Command labels and the learn title come from this lexicon, while superLexicon supplies the
   * inherited "add.type" label.
   */
  static final UiLexicon lexicon = new UiLexicon(BScaMpAddressManager.class);
}
