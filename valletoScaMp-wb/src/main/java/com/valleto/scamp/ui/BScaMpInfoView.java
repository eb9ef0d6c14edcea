/*
 * Shows the devices under a BScaMpNetwork as a folder-manager table and adds a refresh command
 * that reads settings from the devices over the bus. Loading a network links its commReqResult to
 * this view's action, which stores the result text, and starts a state machine driven by the
 * hidden statemachineStep action. The refresh command selects every row, disables the view, starts
 * the network's comm job and puts the machine in its comm state. The machine checks the stored
 * result every 100 ms; when it returns to idle, it re-enables the commands and stops the ticks.
 */
package com.valleto.scamp.ui;

import com.valleto.scamp.BScaMpNetwork;
import com.valleto.scamp.enums.BScaMpCommEnum;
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

public class BScaMpInfoView
  extends BFolderManager
{

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BScaMpInfoView.class);

////////////////////////////////////////////////////////////////
// Overrides
////////////////////////////////////////////////////////////////
protected MgrModel makeModel() { return new ScaMpModel(this); }
protected MgrController makeController() { return new MpConfigController(this); }

/**
 * Ticket for the next scheduled step; it is cancelled when the machine goes idle or a step throws.
 */
protected Clock.Ticket ticketStatemachine = null;
    
/**
 * STATE_IDLE re-enables the view, STATE_COMM waits on the comm result, and STATE_COMM_REFRESH
 * passes to idle after one tick.
 */
static final int STATE_IDLE = 0;
static final int STATE_COMM = 1;
static final int STATE_COMM_REFRESH = 2;

protected int statemachine = STATE_IDLE;
protected String strCommReqResult = "";
protected BScaMpNetwork mpNetwork;

/**
 * True while commands are disabled for a running request; setCommandsEnabled sets it.
 */
boolean bWorking = false;

/**
 * Stores the text the network sends through the link made in doLoadValue; doStatemachineStep reads
 * it.
 */
public void doCommReqResult(BString result) 
{ 
  strCommReqResult = result.getString(); 
}

  @Override
  public void doLoadValue(BObject object, Context cx) {
    super.doLoadValue(object, cx);

    // The network steps run only when the runtime class name contains BScaMpNetwork; any other
    // value gets only the base loading.
    String strObjClass = object.getClass().toString();
    if(strObjClass.indexOf("BScaMpNetwork") != -1) {
      this.mpNetwork = (BScaMpNetwork)object;
      // Connects the network's commReqResult to this view's action of the same name, so each
      // result the network fires lands in strCommReqResult.
      this.linkTo(mpNetwork, BScaMpNetwork.commReqResult, commReqResult);
      try {
        mpNetwork.clearInfos();
        // When getRefreshStatus is true, the machine starts in STATE_COMM_REFRESH and reaches idle
        // one 100 ms tick later; the first step runs 1 s after loading.
        statemachine = mpNetwork.getRefreshStatus() ? STATE_COMM_REFRESH : STATE_IDLE; 
        ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
      } catch (Exception e) {
      }
    }

  }
    

  ////////////////////////////////////////////////////////////////
  // Model
  ////////////////////////////////////////////////////////////////

  /**
   * Lists the devices of the network.
   */
  public class ScaMpModel
    extends FolderModel
  {
    Lexicon lex = Lexicon.make("valletoScaMp"); 

    protected String makeTableTitle()
    {
      return lex.getText("strInfoView.title");
    }
 
    ScaMpModel(BScaMpInfoView mgr)
    {
      super(mgr);
    }

    protected MgrColumn[] makeColumns() {

      // A name column plus one property column per listed device setting, in table order.
      MgrColumn[] mgrColumn = new MgrColumn[]
      {
        new MgrColumn.Name(),
        new MgrColumn.Prop(BScaMpDevice.deviceName, 4),        
        new MgrColumn.Prop(BScaMpDevice.designation, 4), 
        new MgrColumn.Prop(BScaMpDevice.profile, 4), 
        new MgrColumn.Prop(BScaMpDevice.commStatus, 4),
        new MgrColumn.Prop(BScaMpDevice.hint, 4),
        new MgrColumn.Prop(BScaMpDevice.infoFirmware, 4),
        new MgrColumn.Prop(BScaMpDevice.settingReverseDirection, 4),
        new MgrColumn.Prop(BScaMpDevice.configSyncOpenEndStop, 4),
        new MgrColumn.Prop(BScaMpDevice.settingYSetpointActive, 4),
        new MgrColumn.Prop(BScaMpDevice.settingRevSwitchPosR, 4),
        new MgrColumn.Prop(BScaMpDevice.settingControlSignal, 4),
        new MgrColumn.Prop(BScaMpDevice.settingU5OutputMode, 4),
        new MgrColumn.Prop(BScaMpDevice.settingControlMode, 4),
        new MgrColumn.Prop(BScaMpDevice.settingTorqueLimit, 4)
      };
      return mgrColumn;      
    }

    ////////////////////////////////////////////////////////////////
    // Create New
    ////////////////////////////////////////////////////////////////

    public BComponent newInstance(MgrTypeInfo type, int address) throws Exception
    {
      // The cast relies on getNewTypes offering only the BScaMpDevice type.
      BScaMpDevice device = (BScaMpDevice)super.newInstance(type);
      return device;
    }

    public BComponent newInstance(MgrTypeInfo type, String strIpocsProject) throws Exception
    {

      BScaMpDevice device = (BScaMpDevice)super.newInstance(type);

      return device;
    }

    /**
     * Only BScaMpNetwork folders and BScaMpDevice children are listed.
     */
    public Type getFolderType() { return BScaMpNetwork.TYPE; }
    public Type[] getIncludeTypes() { return new Type[] { BScaMpDevice.TYPE }; }

    @Override
    public MgrTypeInfo[] getNewTypes() {
      // only devices may be created from this view
      return MgrTypeInfo.makeArray( BScaMpDevice.TYPE);
    }

  }

  /**
   * Hidden action that drives the state machine; Clock.schedule invokes it on this view, which
   * runs doStatemachineStep.
   */
  public static final Action statemachineStep = newAction(Flags.HIDDEN, null);
  public void statemachineStep() { invoke(statemachineStep, null, null); }

  /**
   * Link target for the network's result string; invoking it runs doCommReqResult.
   */
  public static final Action commReqResult = newAction(0, BString.make("?"), null);
  public void commReqResult(BString result) { invoke(commReqResult, result, null); }

  ////////////////////////////////////////////////////////////////
  // Controller
  ////////////////////////////////////////////////////////////////

  static final Lexicon superLexicon = Lexicon.make(MgrController.class);
  static final UiLexicon lexicon = new UiLexicon(BScaMpInfoView.class);

  public class MpConfigController
    extends FolderController
  {
    
    BFolderManager manager;
    RefreshCommand refreshCommand;
    Lexicon lex = Lexicon.make("valletoScaMp"); 

    /**
     * Constructor
     */
    public MpConfigController(BFolderManager manager)
    {
      super(manager);
      this.manager = manager;
    }

    private IMgrCommand[] getExtCommands() {
      // The extended list is the base commands plus refreshCommand, so makeActionBar must have
      // created that command first.
      return append(getCommands(), new IMgrCommand[] { refreshCommand });
    }

    @Override
    public void updateCommands() {

      // Clearing the flags keeps new folder, new and edit out of the toolbar and menu, which test
      // bits 2 and 1 of each command's flags.
      newFolder.setFlags(0);
      newCommand.setFlags(0);
      edit.setFlags(0);
      super.updateCommands();
      try {
        // Refresh is offered only while the network itself is disabled; if this throws, for
        // example before a network is loaded, the enabled state stays as it was.
        boolean bEnabled = !mpNetwork.getEnabled();
        refreshCommand.setEnabled(bEnabled);
      } catch (Exception e) {
      }
    }

    /**
     * Build toolbar.
     */
    public BToolBar makeToolBar()
    {
      try {
        updateCommands();
      } catch (Exception e) {}

      BToolBar toolBar = new BToolBar();


      IMgrCommand[] cmds = getExtCommands();
      for(int i = 0; i < cmds.length; i++)
      {
        IMgrCommand cmd = cmds[i];
        // Bit 2 marks toolbar commands; each name uses the command's index in the extended list.
        if ((cmd.getFlags() & 2) != 0)
        {
          String name = "cmd" + i;
          toolBar.add(name, (Command)cmd);
        }
      }

      return toolBar;
    }

    /**
     * Build menu bar.
     */
    public BMenu[] makeMenus()
    {
      BMenu menu = new BMenu(lex.getText("strInfoView.title"));
      IMgrCommand[] cmds = getExtCommands();

      for(int i = 0; i < cmds.length; i++)
      {
        // Bit 1 marks menu commands.
        if ((cmds[i].getFlags() & 1) != 0)
          menu.add("cmd" + i, (Command)cmds[i]);
      }
      return new BMenu[] { menu };
    }

    public BWidget makeActionBar() {
      // Creates the refresh command that getExtCommands appends, which the toolbar and menu also
      // use.
      refreshCommand = new RefreshCommand(manager, this);
      refreshCommand.setEnabled(true);
      return makeActionPane(getExtCommands());
    }
    
    public void setCommandsEnabled(boolean bEnabled) {
      // bWorking is the inverse of the enabled state. The table is disabled together with the
      // command so the selection stays fixed during a request, and re-enabling clears the
      // select-all made by refresh.
      bWorking = !bEnabled;
      refreshCommand.setEnabled(bEnabled);
      this.getTable().setEnabled(bEnabled);     
      if(bEnabled) this.getTable().getSelection().deselectAll();
    }
    
    class RefreshCommand extends MgrCommand
    {
      protected BWidget owner = null;
      protected MpConfigController controller= null;   

      RefreshCommand(BWidget owner, MpConfigController controller)
      {
        super(owner, lexicon.getText("strManagers.commandFromMp"));
        // 15 sets both bit 1 and bit 2, so the command appears in the menu and on the toolbar.
        this.setFlags(15);
        this.owner = owner;
        this.controller = controller;
      }

      public BImage getIcon() { return BImage.make(BOrd.make("module://valletoScaMp/images/x16/mp_from.png")); }

      
      public CommandArtifact doInvoke() throws Exception
      {
        // Every row is selected, so the request covers every device in the table.
        controller.getTable().getSelection().selectAll();
        controller.setCommandsEnabled(false);
        
        BComponent[] selComps = controller.getSelectedComponents();
        
        // With no rows there is nothing to read, so the commands are re-enabled at once.
        if(selComps.length > 0) {
          BScaMpJobParams params = new BScaMpJobParams();
          params.setMpCc(BScaMpCommEnum.MP_GET_SETTINGS[0]);    
          params.setMpParams(BBlob.make("".getBytes()));
          params.setMpAnslen(BScaMpCommEnum.MP_GET_SETTINGS[2]);
          params.setMask(BScaMpCommEnum.COMM_INFORMATION);
          // The request starts at step 1 of at most 3.
          params.setMpStepMax(3);
    
          params.setMpStep(1);
          for(int i=0;i<selComps.length;i++) {
            // Each device name is followed by a semicolon, e.g. devices D1 and D2 give D1;D2;.
            params.setDeviceNames(params.getDeviceNames() + selComps[i].getName() + ";");

          }    
      
          mpNetwork.startCommJob(params);
          statemachine = STATE_COMM;  
          // The first step runs 1 s later; scheduling on owner, the manager, invokes its
          // statemachineStep action.
          ticketStatemachine = Clock.schedule(owner, BRelTime.make(1000), statemachineStep, null);
        } else controller.setCommandsEnabled(true);
        
        return null;
      }
    }
    
  }

    
  public void doStatemachineStep() {
    try {
      MpConfigController controller = (MpConfigController)this.getController();
      switch (statemachine)
        {
        // Idle restores the cursor and the commands and cancels the pending ticket, so the ticking
        // stops here.
        case STATE_IDLE:
          this.setMouseCursor(MouseCursor.normal);
          controller = (MpConfigController)this.getController();
          controller.setCommandsEnabled(true);
          if(ticketStatemachine != null)
            ticketStatemachine.cancel();
          break;
        case STATE_COMM:
          // A result that is empty or contains Exception ends the wait; any other text keeps the
          // machine polling every 100 ms.
          if(strCommReqResult.length() == 0 || strCommReqResult.indexOf("Exception") != -1) {
            statemachine = STATE_IDLE;
          }
          ticketStatemachine = Clock.schedule(this, BRelTime.make(100), statemachineStep, null);
          break;
        case STATE_COMM_REFRESH:
          // One 100 ms tick, then idle.
          statemachine = STATE_IDLE;
          ticketStatemachine = Clock.schedule(this, BRelTime.make(100), statemachineStep, null);
          break;
        default:
          if(ticketStatemachine != null)
            ticketStatemachine.cancel();
          break;
        }
    } catch (Exception e) { 
      // Any failure, such as a controller of another type, cancels the ticket and resets the
      // machine to idle.
      if(ticketStatemachine != null)
        ticketStatemachine.cancel();
      statemachine = STATE_IDLE;
    }

    
  }
  
  
}
