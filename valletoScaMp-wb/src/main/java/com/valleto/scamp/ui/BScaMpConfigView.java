/*
 * Shows the devices of a BScaMpNetwork in a folder-manager table and reads or writes their
 * configuration through jobs started on that network. ScaMpModel defines the columns and limits
 * the table to BScaMpDevice, while MpConfigController adds refresh, select-all and save commands.
 * A timer-driven state machine runs the work: doStatemachineStep handles the hidden
 * statemachineStep action and moves between idle, wait, load, refresh and send states. After
 * doLoadValue links the network's commReqResult to this view, each job's result string lands in
 * strCommReqResult, and the wait states poll it every 100 ms. A baseline taken after each load
 * lets a save send only the values that changed.
 */
package com.valleto.scamp.ui;

import com.valleto.scamp.BScaMpExtEvents;
import com.valleto.scamp.BScaMpNetwork;
import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpJobParams;

import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BMenu;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.MouseCursor;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;
import javax.baja.workbench.mgr.folder.BFolderManager;
import javax.baja.workbench.mgr.folder.FolderController;
import javax.baja.workbench.mgr.folder.FolderModel;

public class BScaMpConfigView extends BFolderManager {

public static final Type TYPE = Sys.loadType(BScaMpConfigView.class);

public Type getType() { return TYPE; }

/**
 * The pending step of the state machine. Code cancels it before or after scheduling a new step, so
 * usually only one step waits at a time.
 */
protected Clock.Ticket ticketStatemachine = null;
static final int STATE_IDLE = 0 ;
static final int STATE_COMM = 1 ;
static final int STATE_COMM_REFRESH = 2 ;
static final int STATE_COMM_SEND = 3 ;
static final int STATE_COMM_LOAD = 4 ;

/**
 * The state that doStatemachineStep handles next. lastStatemachine is where STATE_COMM returns
 * once a job's result has arrived.
 */
protected int statemachine = STATE_IDLE;
protected int lastStatemachine = STATE_IDLE;
/**
 * The last result string the network passed through the linked commReqResult action. The wait
 * states treat an empty value, or one containing "Exception", as the end of the current job.
 */
protected String strCommReqResult = "";

protected BScaMpNetwork mpNetwork;
/**
 * The baseline copies built in STATE_COMM_REFRESH. SaveCommand compares the live table values
 * against them to find what changed.
 */
protected BScaMpDevice[] mpDevices = null;
protected BComponent[] mpSelDevices = null;
/**
 * The send queue, shared with mpStepJobs at the same index. Each save sizes it to six jobs per
 * selected device, the most a device adds (one per iPropNr).
 */
protected BScaMpDevice[] mpStepDevice = new BScaMpDevice[80];
protected BScaMpJobParams[] mpStepJobs = new BScaMpJobParams[80];
protected int iSelNr = 0;
protected int iPropNr = 0;
/**
 * Counts the jobs SaveCommand queued. STATE_COMM_SEND counts it down and uses it as the index of
 * the next job to send.
 */
protected int iQueuePos = 0;

/**
* The folder model defines the table model for the manager's table.
*/
protected MgrModel makeModel()
  {
    // Each manager gets its own ScaMpModel bound to it, which supplies the title, columns and
    // allowed types.
    return new ScaMpModel(this);
  }

  /**
   * A ScaMpConfigView's table model using the manager's folder model.
   */
  public class ScaMpModel extends FolderModel {
    /**
     * The lexicon of the valletoScaMp module supplies the table title through the
     * strConfigView.title key.
     */
    Lexicon lex = Lexicon.make("valletoScaMp");
    protected String makeTableTitle() { return lex.getText("strConfigView.title") ; }

    /**
     * Constructor
     */
    ScaMpModel(BScaMpConfigView mgr)
      {
        super(mgr);
      }

    /**
     * Generate the table's columns.
     */
    protected MgrColumn[] makeColumns()
      {
        // Columns appear in this order. After the name and status columns come the configuration
        // values that SaveCommand can write and the three voltages, which it never writes.
        MgrColumn[] mgrColumn = new MgrColumn[] {
          new MgrColumn.Name(),
          new MgrColumn.Prop(BScaMpDevice.deviceName,   5),
          new MgrColumn.Prop(BScaMpDevice.designation,   5),
          new MgrColumn.Prop(BScaMpDevice.profile,      4),
          new MgrColumn.Prop(BScaMpDevice.commStatus,   4),
          new MgrColumn.Prop(BScaMpDevice.hint,         4),
          new MgrColumn.Prop(BScaMpDevice.configMinimum,           1),
          new MgrColumn.Prop(BScaMpDevice.configIntermediate,      1),
          new MgrColumn.Prop(BScaMpDevice.configMaximum,           1),
          new MgrColumn.Prop(BScaMpDevice.configTransitTime,       1),
          new MgrColumn.Prop(BScaMpDevice.configOperatingRange,    4),
          new MgrColumn.Prop(BScaMpDevice.configSyncOpenEndStop,   1),
          new MgrColumn.Prop(BScaMpDevice.configVnom,              4),
          new MgrColumn.Prop(BScaMpDevice.configVmax,              4),
          new MgrColumn.Prop(BScaMpDevice.configVmin,              4)
        } ;
        return mgrColumn ;
      }

    /**
     * Tell the manager to create a BScaMpDevice.
     */
  public BComponent newInstance(MgrTypeInfo type, int address)
    throws Exception { BScaMpDevice device = (BScaMpDevice)newInstance(type); return device; }
    /**
     * Both overloads ignore their second argument and build the device from the type alone. The
     * cast throws ClassCastException for any type other than BScaMpDevice, but getNewTypes offers
     * only that type.
     */
    public BComponent newInstance(MgrTypeInfo type, String strIpocsProject)
    throws Exception { BScaMpDevice device = (BScaMpDevice)newInstance(type); return device; }

    /**
     * Return the folder type to use.
     */
    public Type getFolderType()
      {
        return BScaMpNetwork.TYPE;
      }

    /**
     * Only include BScaMpDevice in our hierarchy
     */
    public Type[] getIncludeTypes()
      {
        Type[] types =  { BScaMpDevice.TYPE };
        return types;
      }

    /**
     * Only include BScaMpDevice in the new-object menu.
     */
    public MgrTypeInfo[] getNewTypes()
      {
        return MgrTypeInfo.makeArray(BScaMpDevice.TYPE);
      }
}

/**
 * The controller owns the extra commands and the toolbar and menu built from them.
 */
protected MgrController makeController()
{
  return new MpConfigController(this);
}

public class MpConfigController extends FolderController {
  /**
   * The manager is kept so each command can use it as its owner widget, which is also the target
   * of the ticket that RefreshCommand schedules.
   */
  BFolderManager manager ;
  RefreshCommand refreshCommand ;
  SaveCommand saveCommand ;
  SelectAllCommand selectAllCommand ;
  Lexicon lex = Lexicon.make("valletoScaMp");

  public MpConfigController(BFolderManager manager) {
    super(manager) ;
    this.manager = manager ;
  }

  /**
   * These fields are set only in makeActionBar. Until it runs they are null, so arrays built
   * earlier hold null entries.
   */
  private MgrController.IMgrCommand[] getExtCommands()
  {
    return append(getCommands(),
      new MgrController.IMgrCommand[] {
        refreshCommand, selectAllCommand, saveCommand}
    );
  }

  /**
   * Save, select-all, refresh and edit are on only while the network's enabled flag is false and
   * no job runs (bWorking false). Save also needs at least one selected row. Any exception, for
   * example a null mpNetwork or null command before makeActionBar, is swallowed and leaves the
   * flags as they were.
   */
  public void updateCommands() {
    super.updateCommands() ;
    // Setting the flags of the new-folder and new commands to 0 leaves them in neither the menu
    // nor the toolbar. Those lists use flag bits 1 and 2.
    newFolder.setFlags(0);
    newCommand.setFlags(0);
    try {
      BComponent[] selComps = getSelectedComponents();
      boolean bEnabled = !mpNetwork.getEnabled();
      if( selComps.length == 0 ) saveCommand.setEnabled(false);
      else {
        saveCommand.setEnabled(!bWorking && bEnabled);
      }
      selectAllCommand.setEnabled(!bWorking && bEnabled);
      refreshCommand.setEnabled(!bWorking && bEnabled);
      edit.setEnabled(!bWorking && bEnabled);
    } catch(Exception ex) {}
  }

  public BToolBar makeToolBar()
  {
    try { updateCommands(); } catch(Exception e) {}
    BToolBar toolBar = new BToolBar();
    IMgrCommand[] cmds = getExtCommands();
    for(int i=0; i<cmds.length; i++)
    {
      IMgrCommand cmd = cmds[i];
      // Only commands with flag bit 2 go on the toolbar. The three added commands use flags 15,
      // which sets both bits 1 and 2.
      if((cmd.getFlags() & 2) != 0)
      {
        String name = "cmd"+i;
        toolBar.add(name, (Command)cmd);
      }
    }
    return toolBar;
  }

  public BMenu[] makeMenus()
  {
    BMenu menu = new BMenu(lex.getText("strConfigView.title"));
    IMgrCommand[] cmds = getExtCommands();
    for(int i=0; i<cmds.length; i++)
    {
      // Only commands with flag bit 1 go into this single menu, which is titled from the lexicon.
      if((cmds[i].getFlags() & 1) != 0)
        menu.add("cmd"+i, (Command)cmds[i]);
    }
    return new BMenu[] {menu};
  }

/**
 * Builds the three commands, so it must run before updateCommands, makeToolBar or makeMenus can
 * use them.
 */
public BWidget makeActionBar() {
  refreshCommand = new RefreshCommand(manager, this);
  refreshCommand.setEnabled(true);
  saveCommand = new SaveCommand(manager, this);
  saveCommand.setEnabled(true);
  selectAllCommand = new SelectAllCommand(manager, this);
  selectAllCommand.setEnabled(true);

  return makeActionPane(getExtCommands());
}

  /**
   * Also sets bWorking, which updateCommands reads. Re-enabling clears the selection, so the next
   * refresh with nothing selected covers every row.
   */
  public void setCommandsEnabled(boolean bEnabled) {
    bWorking = !bEnabled ;
    refreshCommand.setEnabled(bEnabled);
    saveCommand.setEnabled(bEnabled);
    selectAllCommand.setEnabled(bEnabled);
    getTable().setEnabled(bEnabled);
    if(bEnabled) getTable().getSelection().deselectAll();
  }

  /**
   * Reads the configuration of the selected devices, or of all of them when none is selected, in a
   * single job on the network.
   */
  class RefreshCommand extends MgrCommand {
    protected BWidget  owner      = null;
    protected MpConfigController controller = null;
    RefreshCommand(BWidget owner, MpConfigController controller) {
      super(owner, lexicon.getText("strManagers.commandFromMp"));
      setFlags(15);
      this.owner = owner ;
      this.controller = controller;
    }

    public BImage getIcon() {
      return BImage.make(BOrd.make("module://valletoScaMp/images/x16/mp_from.png")) ;
    }

    public CommandArtifact doInvoke() throws Exception {
      // With the table empty, the else branch at the end turns the commands back on at once.
      controller.setCommandsEnabled(false) ;
      if(controller.getSelectedComponents().length == 0) controller.getTable().getSelection().selectAll() ;
      BComponent[] selComps = controller.getSelectedComponents();
      if(selComps.length > 0) {
        BScaMpJobParams params = new BScaMpJobParams();
        // The command code comes from index 0 of the constant and the expected answer length from
        // index 2. Every write job in SaveCommand follows the same layout.
        params.setMpCc(BScaMpCommEnum.MP_GET_MIN_MID_MAX[0]);
        params.setMpParams(BBlob.make("".getBytes()));
        params.setMpAnslen(BScaMpCommEnum.MP_GET_MIN_MID_MAX[2]);
        params.setMask(BScaMpCommEnum.COMM_READ_CONFIGURATION);
        params.setMpStepMax(5);
        params.setMpStep(1);
        // Device names are joined with a trailing semicolon each. For example, rows A and B give
        // "A;B;".
        for(int i=0; i<selComps.length; i++) {
          params.setDeviceNames(params.getDeviceNames() + selComps[i].getName() + ";");
        }
        mpNetwork.startCommJob(params);
        // STATE_COMM_LOAD waits for the read to finish and then moves to STATE_COMM_REFRESH, which
        // retakes the baseline from the values just read. The first check runs after one second.
        statemachine = STATE_COMM_LOAD;
        ticketStatemachine = Clock.schedule(owner, BRelTime.make(1000), statemachineStep, null);
      } else controller.setCommandsEnabled(true) ;
      return null;
    }
  }


  /**
   * Selects every row without starting any job.
   */
  class SelectAllCommand extends MgrCommand
  {
    protected BWidget  owner      = null;
    protected MpConfigController controller = null;
    SelectAllCommand(BWidget owner, MpConfigController controller)
    {
      super(owner, lexicon.getText("strManagers.commandBtnSelectAll")) ;
      setFlags(15);
      this.owner = owner ;
      this.controller = controller;
    }

    public BImage getIcon()
    {
      return BImage.make(BOrd.make("module://icons/x16/selectAll.png")) ;
    }

    public CommandArtifact doInvoke() throws Exception
    {
      controller.getTable().getSelection().selectAll() ;
      return null ;
    }
  }

  /**
   * Builds a queue of write jobs for the selected devices, at most six per device. It then starts
   * STATE_COMM_SEND to send them one at a time.
   */
  class SaveCommand extends MgrCommand
  {
    protected BWidget  owner      = null;
    protected MpConfigController controller = null;
    SaveCommand(BWidget owner, MpConfigController controller)
    {
      super(owner, lexicon.getText("strManagers.commandToMp")) ;
      setFlags(15);
      this.owner = owner ;
      this.controller = controller;
    }

    public BImage getIcon()
    {
       return BImage.make(BOrd.make("module://valletoScaMp/images/x16/mp_to.png")) ;
    }

    public CommandArtifact doInvoke() throws Exception
    {
      mpSelDevices = controller.getSelectedComponents();
      if(mpSelDevices.length > 0)
      {
        String strInfo = "YES = Write all values into the devices\n" ;
        strInfo += "NO = Write only the changed values into the devices\n\n" ;

        // A result of 2 ends without queuing anything. A result of 4, marked all in the tests
        // below, writes every value. Any other result writes only values that differ from the
        // baseline.
        int iRet = BDialog.confirm(owner, "Confirm - Write ALL values", strInfo, 14);
        if(iRet == 2) return null;
        int iSelNr = 0;
        int iPropNr = 0;
        iQueuePos = 0;
        mpStepDevice = new BScaMpDevice[mpSelDevices.length * 6];
        mpStepJobs = new BScaMpJobParams[mpSelDevices.length * 6];
        for(iSelNr=0; iSelNr<mpSelDevices.length; iSelNr++) {
          BScaMpDevice dev = (BScaMpDevice)mpSelDevices[iSelNr];
          for(iPropNr=0; iPropNr<6; iPropNr++) {
            BScaMpJobParams params = new BScaMpJobParams();
  
            params.setMpAddress(dev.getMpAddress().getOrdinal());
            params.setMask(BScaMpCommEnum.COMM_DO_ACTION);
            params.setDeviceNames(dev.getName() + ";");
            // The step number, from 1 to 6, tells the value groups apart. STATE_COMM_SEND shows it
            // in the device's hint as ".1" to ".6".
            params.setMpStep(iPropNr+1);
            // Both flags are reset for each value group. A device with no baseline entry leaves
            // bDiff false, so it is written only in write-all mode.
            boolean bDiff = false;
            boolean bSkip = false;
            byte[] bytes = {};
            int iValue;
            // These two profiles get a "Not supported" status and add no job for any value group.
            if(dev.getProfile().getOrdinal()==BScaMpProfileEnum.DATA_POOL_DEVICE ||
               dev.getProfile().getOrdinal()==BScaMpProfileEnum.MPL_DAMPER ) {
                dev.setCommStatus("Not supported");
            } else {
              switch(iPropNr) {
                case 0:
                // The baseline entry is found by comparing getMpAddress() results with ==. The
                // loop stops at the first match.
                for(int i=0; i<mpDevices.length; i++) {
                  if(mpDevices[i].getMpAddress() == dev.getMpAddress()) {
                    if(mpDevices[i].getConfigMinimum() != dev.getConfigMinimum()) bDiff = true;
                    if(mpDevices[i].getConfigIntermediate() != dev.getConfigIntermediate()) bDiff = true;
                    if(mpDevices[i].getConfigMaximum() != dev.getConfigMaximum()) bDiff = true;
                    break;
                  }
                }
                if(dev.getProfile().getOrdinal()==BScaMpProfileEnum.MPX_CONTROLLER) bSkip = true;
                if((bDiff || iRet == 4/* all */) && !bSkip) {
                  params.setMpCc(BScaMpCommEnum.MP_SET_MIN_MID_MAX[0]);
                  bytes = new byte[6];
                  // Each value is multiplied by 100, truncated to int and stored high byte first.
                  // Only its low 16 bits are kept. For example, a minimum of 12.5 gives 1250 =
                  // 0x04E2, sent as 0x04, 0xE2.
                  iValue = (int)(dev.getConfigMinimum() * 100);
                  bytes[0] = (byte)((iValue>>8) & 0xFF);
                  bytes[1] = (byte)(iValue & 0xFF);
                  iValue = (int)(dev.getConfigIntermediate() * 100);
                  bytes[2] = (byte)((iValue>>8) & 0xFF);
                  bytes[3] = (byte)(iValue & 0xFF);
                  iValue = (int)(dev.getConfigMaximum() * 100);
                  bytes[4] = (byte)((iValue>>8) & 0xFF);
                  bytes[5] = (byte)(iValue & 0xFF);
                  params.setMpParams(BBlob.make(bytes));
                  params.setMpAnslen(BScaMpCommEnum.MP_SET_MIN_MID_MAX[2]);
                  mpStepDevice[iQueuePos] = dev;
                  mpStepJobs[iQueuePos++] = params;
                }
                break;
                case 1:
                for(int i=0; i<mpDevices.length; i++) {
                  if(mpDevices[i].getMpAddress() == dev.getMpAddress()) {
                    if(mpDevices[i].getConfigTransitTime() != dev.getConfigTransitTime()) bDiff = true;
                    break;
                  }
                }
                if((bDiff || iRet == 4/* all */) && !bSkip) {
                  params.setMpCc(BScaMpCommEnum.MP_SET_TRANSIT_TIME[0]);
                  bytes = new byte[2];
                  // Transit time is sent in the unit it is read in: tenths when RtIsNotOne is
                  // set, else plain seconds, with no scaling by 100, unlike the other values.
                  iValue = (int)(dev.getConfigTransitTime() * (dev.getConfigUnitRtIsNotOne() ? 10 : 1));
                  // For example, 150 s with the flag clear, or 15.0 with it set, both give 150,
                  // sent as 0x00, 0x96.
                  bytes[0] = (byte)((iValue>>8) & 0xFF);
                  bytes[1] = (byte)(iValue & 0xFF);
                  params.setMpParams(BBlob.make(bytes));
                  params.setMpAnslen(BScaMpCommEnum.MP_SET_TRANSIT_TIME[2]);
                  mpStepDevice[iQueuePos] = dev;
                  mpStepJobs[iQueuePos++] = params;
                }
                break;
                case 2:
                for(int i=0; i<mpDevices.length; i++) {
                  if(mpDevices[i].getMpAddress() == dev.getMpAddress()) {
                    if(mpDevices[i].getConfigOperatingRange() != dev.getConfigOperatingRange()) bDiff = true;
                    break;
                  }
                }
                if(dev.getProfile().getOrdinal()==BScaMpProfileEnum.MPX_CONTROLLER) bSkip = true;
                if((bDiff || iRet == 4/* all */) && !bSkip) {
                  params.setMpCc(BScaMpCommEnum.MP_SET_OPERATING_RANGE[0]);
                  bytes = new byte[2];
                  // Unscaled when CrIsOne is set, as it is read.
                  iValue = (int)(dev.getConfigOperatingRange() * (dev.getConfigUnitCrIsOne() ? 1 : 100));
                  // For example, 0.5 with CrIsOne clear gives 50, sent as 0x00, 0x32.
                  bytes[0] = (byte)((iValue>>8) & 0xFF);
                  bytes[1] = (byte)(iValue & 0xFF);
                  params.setMpParams(BBlob.make(bytes));
                  params.setMpAnslen(BScaMpCommEnum.MP_SET_OPERATING_RANGE[2]);
                  mpStepDevice[iQueuePos] = dev;
                  mpStepJobs[iQueuePos++] = params;
                }
                break;
                case 3:
                  for(int i=0; i<mpDevices.length; i++) {
                  if(mpDevices[i].getMpAddress() == dev.getMpAddress()) {
                      if(mpDevices[i].getConfigBusWatchdog().getOrdinal() != dev.getConfigBusWatchdog().getOrdinal()) bDiff = true;
                      break;
                    }
                  }
                  // The bus watchdog is not written for these three profiles, even in write-all
                  // mode.
                  if(dev.getProfile().getOrdinal()==BScaMpProfileEnum.MPX_CONTROLLER ||
                     dev.getProfile().getOrdinal()==BScaMpProfileEnum.FIRE_SMOKE_DAMPER ||
                     dev.getProfile().getOrdinal()==BScaMpProfileEnum.MPL_DAMPER) bSkip = true;
                  if((bDiff || iRet == 4/* all */) && !bSkip) {
                    bytes = new byte[1];
                    iValue = dev.getConfigBusWatchdog().getOrdinal();
                    // Only watchdog ordinals below 10 are sent, as one byte. A higher ordinal adds
                    // no job, even when it changed.
                    if(iValue < 10) {
                      params.setMpCc(BScaMpCommEnum.MP_SET_BUS_WATCHDOG[0]);
                      bytes[0] = (byte)(iValue & 0xFF);
                      params.setMpParams(BBlob.make(bytes));
                      params.setMpAnslen(BScaMpCommEnum.MP_SET_BUS_WATCHDOG[2]);
                      mpStepDevice[iQueuePos] = dev;
                      mpStepJobs[iQueuePos++] = params;
                    }
                  }
                break;
                case 4:
                  // Events are handled only for devices with a key length above zero. Key and
                  // unlock events are compared only when maxEvents exceeds 3.
                  if(dev.getKeylen() > 0) {
                    for(int i=0; i<mpDevices.length; i++) {
                      if(mpDevices[i].getMpAddress() == dev.getMpAddress()) {
                        if(mpDevices[i].getConfigEvents().getKey1OrEvent1().getBits() != dev.getConfigEvents().getKey1OrEvent1().getBits()) bDiff = true;
                        if(mpDevices[i].getConfigEvents().getKey2OrEvent2().getBits() != dev.getConfigEvents().getKey2OrEvent2().getBits()) bDiff = true;
                        if(mpDevices[i].getConfigEvents().getPowerOnAction().getBits() != dev.getConfigEvents().getPowerOnAction().getBits()) bDiff = true;
                        if(dev.getConfigEvents().getMaxEvents() > 3) {
                          if(mpDevices[i].getConfigEvents().getUnlockEvent().getBits() != dev.getConfigEvents().getUnlockEvent().getBits()) bDiff = true;
                          if(mpDevices[i].getConfigEvents().getChangeReversSwitch().getBits() != dev.getConfigEvents().getChangeReversSwitch().getBits()) bDiff = true;
                        }
                        break;
                      }
                    }
                    if(dev.getProfile().getOrdinal()==BScaMpProfileEnum.MPX_CONTROLLER) bSkip = true;
                    if((bDiff || iRet == 4/* all */) && !bSkip) {
                      params.setMpCc(BScaMpCommEnum.MP_SET_EXT_EVENT[0]);
                      // The payload has 5 bytes when the key length is above 3, otherwise 3. Bytes
                      // 3 and 4 are filled only when maxEvents exceeds 3, so with a long key and
                      // at most three events they stay 0.
                      if(dev.getKeylen() > 3) bytes = new byte[5];
                      else bytes = new byte[3];
                      iValue = dev.getConfigEvents().getKey1OrEvent1().getBits();
                      bytes[0] = (byte)(iValue & 0xFF);
                      iValue = dev.getConfigEvents().getKey2OrEvent2().getBits();
                      bytes[1] = (byte)(iValue & 0xFF);
                      iValue = dev.getConfigEvents().getPowerOnAction().getBits();
                      bytes[2] = (byte)(iValue & 0xFF);
                      if(dev.getConfigEvents().getMaxEvents() > 3) {
                        iValue              = dev.getConfigEvents().getUnlockEvent().getBits();
                        bytes[3] = (byte)(iValue & 0xFF);
                        iValue              = dev.getConfigEvents().getChangeReversSwitch().getBits();
                        bytes[4] = (byte)(iValue & 0xFF);
                      }
                      params.setMpParams(BBlob.make(bytes));
                      params.setMpAnslen(BScaMpCommEnum.MP_SET_EXT_EVENT[2]);
                      mpStepDevice[iQueuePos] = dev;
                      mpStepJobs[iQueuePos++] = params;
                    }
                }
                break;
                case 5:
                  for(int i=0; i<mpDevices.length; i++) {
                  if(mpDevices[i].getMpAddress() == dev.getMpAddress()) {
                      if(mpDevices[i].getConfigSyncOpenEndStop() != dev.getConfigSyncOpenEndStop()) bDiff = true;
                      break;
                    }
                  }
                  if((bDiff || iRet == 4/* all */) && !bSkip) {
                    params.setMpCc(BScaMpCommEnum.MP_SET_SYNC[0]);
                    bytes = new byte[2];
                    bytes[0] = 0;
                    // The first byte is always 0. The second is 0x55 when sync to the open end
                    // stop is set and 0xAA when it is not. No profile skips this group.
                    bytes[1] = dev.getConfigSyncOpenEndStop()?(byte)0x55:(byte)0xAA;
                    params.setMpParams(BBlob.make(bytes));
                    params.setMpAnslen(BScaMpCommEnum.MP_SET_SYNC[2]);
                    mpStepDevice[iQueuePos] = dev;
                    mpStepJobs[iQueuePos++] = params;
                  }
                break;
                default:
                break;
              } // switch
            }
          } // for(iPropNr=0; iPropNr<6; iPropNr++)
        } // for(iSelNr=0; iSelNr<mpSelDevices.length; iSelNr++)
        // When nothing was queued, because no value changed or every device was unsupported, the
        // selection is cleared and no state change happens.
        if(iQueuePos > 0) {
          controller.setCommandsEnabled(false) ;
          statemachine = STATE_COMM_SEND;
          ticketStatemachine = Clock.schedule(owner, BRelTime.make(100), statemachineStep, null);
        } else controller.getTable().getSelection().deselectAll() ;
      }
      return null;
    }
  }
}

/**
 * Stores the result string forwarded from the network through the link made in doLoadValue.
 */
public void doCommReqResult(BString result) {
  strCommReqResult = result.getString() ;
}
/**
 * The parameter defaults to "?". The link made in doLoadValue makes the network's commReqResult
 * invoke this action.
 */
public static final Action commReqResult = newAction(0, BString.make("?"), null);
public void commReqResult(BString result) { invoke(commReqResult, result, null); }
          
/**
 * True while setCommandsEnabled has the commands turned off. updateCommands keeps them off while
 * it is set.
 */
boolean bWorking = false;
public void doLoadValue(BObject object, Context context) {
  super.doLoadValue(object, context);
  String strObjClass=object.getClass().toString() ;
  // Acts only when the runtime class name contains BScaMpNetwork. It then links the results,
  // clears the network's infos and schedules STATE_COMM_REFRESH after 100 ms to take the first
  // baseline.
  if(strObjClass.indexOf("BScaMpNetwork") != -1 ) {
    mpNetwork = (BScaMpNetwork)object;
    this.linkTo(mpNetwork, BScaMpNetwork.commReqResult, commReqResult) ;
    try {
        mpNetwork.clearInfos();
        statemachine = STATE_COMM_REFRESH;
        ticketStatemachine = Clock.schedule(this, BRelTime.make(100), statemachineStep, null);
    } catch(Exception ex) { ex.printStackTrace(); }
  }
}

public void doStatemachineStep() {
try {
  // The controller is needed by the idle, refresh and send states.
  MpConfigController controller = (MpConfigController)getController()  ;

  switch(statemachine) {
    case STATE_IDLE:
        setMouseCursor(MouseCursor.normal) ;
        controller = (MpConfigController)getController()  ;
        controller.setCommandsEnabled(true) ;
        lastStatemachine = STATE_IDLE;
        // This state schedules no new step, so the machine stops until a command or a new load
        // starts it again.
        if(ticketStatemachine != null) ticketStatemachine.cancel();
    break;
    case STATE_COMM:
      // An empty or failed result returns to lastStatemachine. Any other text keeps this state and
      // checks again in 100 ms.
      if( strCommReqResult.length() == 0
        || strCommReqResult.indexOf("Exception") != -1 ) statemachine = lastStatemachine;
      ticketStatemachine = Clock.schedule(this, BRelTime.make(100), statemachineStep, null);
    break;
    case STATE_COMM_REFRESH:
      try {
          controller.setCommandsEnabled(false) ;
          // Selecting all rows makes getSelectedComponents return every device. The finally block
          // clears the selection again and turns the commands back on, even if copying fails.
          controller.getTable().getSelection().selectAll() ;
          BComponent[] selComps = controller.getSelectedComponents();
          // This is the baseline that SaveCommand diffs against, matched by MP address. It copies
          // the address and every value SaveCommand compares, plus the three voltages.
          mpDevices = new BScaMpDevice[selComps.length];
          for(int i=0; i<selComps.length; i++) {
            mpDevices[i] = new BScaMpDevice();
            BScaMpDevice dev = (BScaMpDevice)selComps[i];
            mpDevices[i].setMpAddress(dev.getMpAddress());
            mpDevices[i].setConfigMinimum(dev.getConfigMinimum());
            mpDevices[i].setConfigMaximum(dev.getConfigMaximum());
            mpDevices[i].setConfigIntermediate(dev.getConfigIntermediate());
            mpDevices[i].setConfigTransitTime(dev.getConfigTransitTime());
            mpDevices[i].setConfigOperatingRange(dev.getConfigOperatingRange());
            mpDevices[i].setConfigVnom(dev.getConfigVnom());
            mpDevices[i].setConfigVmax(dev.getConfigVmax());
            mpDevices[i].setConfigVmin(dev.getConfigVmin());
            mpDevices[i].setConfigBusWatchdog(dev.getConfigBusWatchdog());
            mpDevices[i].setConfigSyncOpenEndStop(dev.getConfigSyncOpenEndStop());
            // The event settings are copied with newCopy instead of shared, so later edits in the
            // table do not change the baseline.
            mpDevices[i].setConfigEvents((BScaMpExtEvents)dev.getConfigEvents().newCopy());
          }
      } catch(Exception ex) { ex.printStackTrace(); } finally {
        controller.getTable().getSelection().deselectAll() ;
        controller.setCommandsEnabled(true) ;
      }
      statemachine = STATE_IDLE;
      ticketStatemachine = Clock.schedule(this, BRelTime.make(100), statemachineStep, null);
    break;
    case STATE_COMM_SEND:
      // Jobs are taken from the end of the queue. With three queued jobs, indices 2, 1 and 0 are
      // sent in that order, each followed by a STATE_COMM wait.
      if(iQueuePos-- > 0) {
        mpStepDevice[iQueuePos].setHint("." + mpStepJobs[iQueuePos].getMpStep());
        mpNetwork.startCommJob(mpStepJobs[iQueuePos]);
        lastStatemachine = STATE_COMM_SEND;
        statemachine = STATE_COMM;
      } else {
        // Once the queue is empty, the refresh command reads the devices back, and STATE_COMM_LOAD
        // then retakes the baseline from those values.
        controller.refreshCommand.invoke();
        statemachine = STATE_COMM_LOAD;
      }
      // The pending ticket is cancelled before a new one is set, so only the 100 ms step stays
      // scheduled.
      if(ticketStatemachine != null) ticketStatemachine.cancel();
      ticketStatemachine = Clock.schedule(this, BRelTime.make(100), statemachineStep, null);
    break;
    case STATE_COMM_LOAD:
      // Once the read ends, with an empty or failed result, the state moves to refresh. Until then
      // it polls every 100 ms.
      if( strCommReqResult.length() == 0
        || strCommReqResult.indexOf("Exception") != -1 ) statemachine = STATE_COMM_REFRESH;
      ticketStatemachine = Clock.schedule(this, BRelTime.make(100), statemachineStep, null);
    break;
    default:
      if(ticketStatemachine != null) ticketStatemachine.cancel();
    break;
  }
} catch(Exception ex) { if(ticketStatemachine != null) ticketStatemachine.cancel(); statemachine = STATE_IDLE; }
}
/**
 * Hidden action run by each Clock ticket. Its handler is doStatemachineStep.
 */
public static final Action statemachineStep = newAction(Flags.HIDDEN, null);
public void statemachineStep() { invoke(statemachineStep, null, null); }
  
static final Lexicon superLexicon = Lexicon.make(MgrController.class) ;
/**
 * Supplies the labels of the three added commands.
 */
static final UiLexicon lexicon = new UiLexicon( BScaMpConfigView.class ) ;
} // BScaMpConfigView extends BFolderManager
