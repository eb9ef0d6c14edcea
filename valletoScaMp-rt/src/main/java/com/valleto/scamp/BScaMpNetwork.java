/*
 * Drives MP-bus communication for the device components placed under it, using the parent bus
 * component as the transport. started() links the parent's raw receive, terminal and status slots
 * into this component and links its commSendT topic to the parent's sendRaw. When enabled, a timer
 * loop (doRunInvokePoll) alternates between poll jobs and invoke jobs collected from each device's
 * points. doStartCommJob then selects the named devices and starts the statemachineStep ticks that
 * send telegrams through func. doCommResultA feeds answers back, and the step code decodes them
 * onto each device, walking the list downward. A nonzero statemachine marks a running job and
 * blocks any new one.
 */
package com.valleto.scamp;

import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpDevcatEnum;
import com.valleto.scamp.enums.BScaMpForcedEnum;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.enums.BScaMpStateValEnum;
import com.valleto.scamp.enums.BScaMpU5OutModeEnum;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpExtEventBits;
import com.valleto.scamp.network.BScaMpJobParams;
import com.valleto.scamp.network.BScaMpPoints;
import com.valleto.scamp.network.BScaMpPollScheduler;

import java.util.Vector;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BLink;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.util.Lexicon;

/**
 * ScaMpNetwork is a network of ValletoMpDevices.
 *
 */
public class BScaMpNetwork extends BFolder 
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "status"

  /**
   * Slot for the <code>status</code> property.
   * Aggregate of links status.
   * @see com.valleto.scamp.BScaMpNetwork#getStatus
   * @see com.valleto.scamp.BScaMpNetwork#setStatus
   */
  public static final Property status = newProperty(Flags.READONLY, BStatus.make(BStatus.STALE), null);

  /**
   * Get the <code>status</code> property.
   * Aggregate of links status.
   * @see com.valleto.scamp.BScaMpNetwork#status
   */
  public BStatus getStatus() { return (BStatus)get(status); }

  /**
   * Set the <code>status</code> property.
   * Aggregate of links status.
   * @see com.valleto.scamp.BScaMpNetwork#status
   */
  public void setStatus(BStatus v) { set(status, v, null); }

  //endregion Property "status"

  //region Property "statusLink"

  /**
   * Slot for the <code>statusLink</code> property.
   * After linking this points status will be copy here
   * @see com.valleto.scamp.BScaMpNetwork#getStatusLink
   * @see com.valleto.scamp.BScaMpNetwork#setStatusLink
   */
  public static final Property statusLink = newProperty(Flags.READONLY | Flags.HIDDEN, BStatus.make(BStatus.STALE), null);

  /**
   * Get the <code>statusLink</code> property.
   * After linking this points status will be copy here
   * @see com.valleto.scamp.BScaMpNetwork#statusLink
   */
  public BStatus getStatusLink() { return (BStatus)get(statusLink); }

  /**
   * Set the <code>statusLink</code> property.
   * After linking this points status will be copy here
   * @see com.valleto.scamp.BScaMpNetwork#statusLink
   */
  public void setStatusLink(BStatus v) { set(statusLink, v, null); }

  //endregion Property "statusLink"

  //region Property "enabled"

  /**
   * Slot for the <code>enabled</code> property.
   * After starting check for valid link to controller
   * @see com.valleto.scamp.BScaMpNetwork#getEnabled
   * @see com.valleto.scamp.BScaMpNetwork#setEnabled
   */
  public static final Property enabled = newProperty(0, false, null);

  /**
   * Get the <code>enabled</code> property.
   * After starting check for valid link to controller
   * @see com.valleto.scamp.BScaMpNetwork#enabled
   */
  public boolean getEnabled() { return getBoolean(enabled); }

  /**
   * Set the <code>enabled</code> property.
   * After starting check for valid link to controller
   * @see com.valleto.scamp.BScaMpNetwork#enabled
   */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  //endregion Property "enabled"

  //region Property "faultCause"

  /**
   * Slot for the <code>faultCause</code> property.
   * Fault cause of parent
   * @see com.valleto.scamp.BScaMpNetwork#getFaultCause
   * @see com.valleto.scamp.BScaMpNetwork#setFaultCause
   */
  public static final Property faultCause = newProperty(Flags.READONLY, new String(""), null);

  /**
   * Get the <code>faultCause</code> property.
   * Fault cause of parent
   * @see com.valleto.scamp.BScaMpNetwork#faultCause
   */
  public String getFaultCause() { return getString(faultCause); }

  /**
   * Set the <code>faultCause</code> property.
   * Fault cause of parent
   * @see com.valleto.scamp.BScaMpNetwork#faultCause
   */
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  //endregion Property "faultCause"

  //region Property "terminal"

  /**
   * Slot for the <code>terminal</code> property.
   * MP-Bus termination modus
   * @see com.valleto.scamp.BScaMpNetwork#getTerminal
   * @see com.valleto.scamp.BScaMpNetwork#setTerminal
   */
  public static final Property terminal = newProperty(Flags.READONLY, 0, null);

  /**
   * Get the <code>terminal</code> property.
   * MP-Bus termination modus
   * @see com.valleto.scamp.BScaMpNetwork#terminal
   */
  public int getTerminal() { return getInt(terminal); }

  /**
   * Set the <code>terminal</code> property.
   * MP-Bus termination modus
   * @see com.valleto.scamp.BScaMpNetwork#terminal
   */
  public void setTerminal(int v) { setInt(terminal, v, null); }

  //endregion Property "terminal"

  //region Property "mpNetworkName"

  /**
   * Slot for the <code>mpNetworkName</code> property.
   * Name for the MP network
   * @see com.valleto.scamp.BScaMpNetwork#getMpNetworkName
   * @see com.valleto.scamp.BScaMpNetwork#setMpNetworkName
   */
  public static final Property mpNetworkName = newProperty(Flags.HIDDEN, new String("Network"), null);

  /**
   * Get the <code>mpNetworkName</code> property.
   * Name for the MP network
   * @see com.valleto.scamp.BScaMpNetwork#mpNetworkName
   */
  public String getMpNetworkName() { return getString(mpNetworkName); }

  /**
   * Set the <code>mpNetworkName</code> property.
   * Name for the MP network
   * @see com.valleto.scamp.BScaMpNetwork#mpNetworkName
   */
  public void setMpNetworkName(String v) { setString(mpNetworkName, v, null); }

  //endregion Property "mpNetworkName"

  //region Property "description"

  /**
   * Slot for the <code>description</code> property.
   * Point description
   * @see com.valleto.scamp.BScaMpNetwork#getDescription
   * @see com.valleto.scamp.BScaMpNetwork#setDescription
   */
  public static final Property description = newProperty(0, new String(""), null);

  /**
   * Get the <code>description</code> property.
   * Point description
   * @see com.valleto.scamp.BScaMpNetwork#description
   */
  public String getDescription() { return getString(description); }

  /**
   * Set the <code>description</code> property.
   * Point description
   * @see com.valleto.scamp.BScaMpNetwork#description
   */
  public void setDescription(String v) { setString(description, v, null); }

  //endregion Property "description"

  //region Property "pollScheduler"

  /**
   * Slot for the <code>pollScheduler</code> property.
   * Scheduler settings for polling points
   * @see com.valleto.scamp.BScaMpNetwork#getPollScheduler
   * @see com.valleto.scamp.BScaMpNetwork#setPollScheduler
   */
  public static final Property pollScheduler = newProperty(0, new BScaMpPollScheduler(), null);

  /**
   * Get the <code>pollScheduler</code> property.
   * Scheduler settings for polling points
   * @see com.valleto.scamp.BScaMpNetwork#pollScheduler
   */
  public BScaMpPollScheduler getPollScheduler() { return (BScaMpPollScheduler)get(pollScheduler); }

  /**
   * Set the <code>pollScheduler</code> property.
   * Scheduler settings for polling points
   * @see com.valleto.scamp.BScaMpNetwork#pollScheduler
   */
  public void setPollScheduler(BScaMpPollScheduler v) { set(pollScheduler, v, null); }

  //endregion Property "pollScheduler"

  //region Property "commStatus"

  /**
   * Slot for the <code>commStatus</code> property.
   * Comm status of network
   * @see com.valleto.scamp.BScaMpNetwork#getCommStatus
   * @see com.valleto.scamp.BScaMpNetwork#setCommStatus
   */
  public static final Property commStatus = newProperty(Flags.READONLY | Flags.TRANSIENT, new String("?"), null);

  /**
   * Get the <code>commStatus</code> property.
   * Comm status of network
   * @see com.valleto.scamp.BScaMpNetwork#commStatus
   */
  public String getCommStatus() { return getString(commStatus); }

  /**
   * Set the <code>commStatus</code> property.
   * Comm status of network
   * @see com.valleto.scamp.BScaMpNetwork#commStatus
   */
  public void setCommStatus(String v) { setString(commStatus, v, null); }

  //endregion Property "commStatus"

  //region Property "refreshStatus"

  /**
   * Slot for the <code>refreshStatus</code> property.
   * Refresh status of parent
   * @see com.valleto.scamp.BScaMpNetwork#getRefreshStatus
   * @see com.valleto.scamp.BScaMpNetwork#setRefreshStatus
   */
  public static final Property refreshStatus = newProperty(Flags.HIDDEN, false, null);

  /**
   * Get the <code>refreshStatus</code> property.
   * Refresh status of parent
   * @see com.valleto.scamp.BScaMpNetwork#refreshStatus
   */
  public boolean getRefreshStatus() { return getBoolean(refreshStatus); }

  /**
   * Set the <code>refreshStatus</code> property.
   * Refresh status of parent
   * @see com.valleto.scamp.BScaMpNetwork#refreshStatus
   */
  public void setRefreshStatus(boolean v) { setBoolean(refreshStatus, v, null); }

  //endregion Property "refreshStatus"

  //region Property "answer"

  /**
   * Slot for the <code>answer</code> property.
   * Answer from slave
   * @see com.valleto.scamp.BScaMpNetwork#getAnswer
   * @see com.valleto.scamp.BScaMpNetwork#setAnswer
   */
  public static final Property answer = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN, new String(""), null);

  /**
   * Get the <code>answer</code> property.
   * Answer from slave
   * @see com.valleto.scamp.BScaMpNetwork#answer
   */
  public String getAnswer() { return getString(answer); }

  /**
   * Set the <code>answer</code> property.
   * Answer from slave
   * @see com.valleto.scamp.BScaMpNetwork#answer
   */
  public void setAnswer(String v) { setString(answer, v, null); }

  //endregion Property "answer"

  //region Property "commResultP"

  /**
   * Slot for the <code>commResultP</code> property.
   * @see com.valleto.scamp.BScaMpNetwork#getCommResultP
   * @see com.valleto.scamp.BScaMpNetwork#setCommResultP
   */
  public static final Property commResultP = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN, BBlob.make(new String("").getBytes()), null);

  /**
   * Get the <code>commResultP</code> property.
   * @see com.valleto.scamp.BScaMpNetwork#commResultP
   */
  public BBlob getCommResultP() { return (BBlob)get(commResultP); }

  /**
   * Set the <code>commResultP</code> property.
   * @see com.valleto.scamp.BScaMpNetwork#commResultP
   */
  public void setCommResultP(BBlob v) { set(commResultP, v, null); }

  //endregion Property "commResultP"

  //region Property "debugOut"

  /**
   * Slot for the <code>debugOut</code> property.
   * Debug: Print answer to the outputwindow and...
   * @see com.valleto.scamp.BScaMpNetwork#getDebugOut
   * @see com.valleto.scamp.BScaMpNetwork#setDebugOut
   */
  public static final Property debugOut = newProperty(Flags.HIDDEN, false, null);

  /**
   * Get the <code>debugOut</code> property.
   * Debug: Print answer to the outputwindow and...
   * @see com.valleto.scamp.BScaMpNetwork#debugOut
   */
  public boolean getDebugOut() { return getBoolean(debugOut); }

  /**
   * Set the <code>debugOut</code> property.
   * Debug: Print answer to the outputwindow and...
   * @see com.valleto.scamp.BScaMpNetwork#debugOut
   */
  public void setDebugOut(boolean v) { setBoolean(debugOut, v, null); }

  //endregion Property "debugOut"

  //region Property "isBusy"

  /**
   * Slot for the <code>isBusy</code> property.
   * While Job running
   * @see com.valleto.scamp.BScaMpNetwork#getIsBusy
   * @see com.valleto.scamp.BScaMpNetwork#setIsBusy
   */
  public static final Property isBusy = newProperty(Flags.READONLY | Flags.HIDDEN, false, null);

  /**
   * Get the <code>isBusy</code> property.
   * While Job running
   * @see com.valleto.scamp.BScaMpNetwork#isBusy
   */
  public boolean getIsBusy() { return getBoolean(isBusy); }

  /**
   * Set the <code>isBusy</code> property.
   * While Job running
   * @see com.valleto.scamp.BScaMpNetwork#isBusy
   */
  public void setIsBusy(boolean v) { setBoolean(isBusy, v, null); }

  //endregion Property "isBusy"

  //region Action "setConfigMode"

  /**
   * Slot for the <code>setConfigMode</code> action.
   * Sets the system to Config mode
   * @see com.valleto.scamp.BScaMpNetwork#setConfigMode()
   */
  public static final Action setConfigMode = newAction(0, null);

  /**
   * Invoke the <code>setConfigMode</code> action.
   * Sets the system to Config mode
   * @see com.valleto.scamp.BScaMpNetwork#setConfigMode
   */
  public void setConfigMode() { invoke(setConfigMode, null, null); }

  //endregion Action "setConfigMode"

  //region Action "setRuntimeMode"

  /**
   * Slot for the <code>setRuntimeMode</code> action.
   * Sets the system to Runtime mode
   * @see com.valleto.scamp.BScaMpNetwork#setRuntimeMode()
   */
  public static final Action setRuntimeMode = newAction(0, null);

  /**
   * Invoke the <code>setRuntimeMode</code> action.
   * Sets the system to Runtime mode
   * @see com.valleto.scamp.BScaMpNetwork#setRuntimeMode
   */
  public void setRuntimeMode() { invoke(setRuntimeMode, null, null); }

  //endregion Action "setRuntimeMode"

  //region Action "updateDeviceFlags"

  /**
   * Slot for the <code>updateDeviceFlags</code> action.
   * Update all Devices Make flags
   * @see com.valleto.scamp.BScaMpNetwork#updateDeviceFlags()
   */
  public static final Action updateDeviceFlags = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the <code>updateDeviceFlags</code> action.
   * Update all Devices Make flags
   * @see com.valleto.scamp.BScaMpNetwork#updateDeviceFlags
   */
  public void updateDeviceFlags() { invoke(updateDeviceFlags, null, null); }

  //endregion Action "updateDeviceFlags"

  //region Action "statemachineStep"

  /**
   * Slot for the <code>statemachineStep</code> action.
   * Run next step of current selected job
   * @see com.valleto.scamp.BScaMpNetwork#statemachineStep()
   */
  public static final Action statemachineStep = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the <code>statemachineStep</code> action.
   * Run next step of current selected job
   * @see com.valleto.scamp.BScaMpNetwork#statemachineStep
   */
  public void statemachineStep() { invoke(statemachineStep, null, null); }

  //endregion Action "statemachineStep"

  //region Action "commResultA"

  /**
   * Slot for the <code>commResultA</code> action.
   * @see com.valleto.scamp.BScaMpNetwork#commResultA(BBlob)
   */
  public static final Action commResultA = newAction(Flags.HIDDEN, BBlob.make(new String("").getBytes()), null);

  /**
   * Invoke the <code>commResultA</code> action.
   * @see com.valleto.scamp.BScaMpNetwork#commResultA
   */
  public void commResultA(BBlob in) { invoke(commResultA, in, null); }

  //endregion Action "commResultA"

  //region Action "startCommJob"

  /**
   * Slot for the <code>startCommJob</code> action.
   * @see com.valleto.scamp.BScaMpNetwork#startCommJob(BScaMpJobParams)
   */
  public static final Action startCommJob = newAction(Flags.HIDDEN, new BScaMpJobParams(), null);

  /**
   * Invoke the <code>startCommJob</code> action.
   * @see com.valleto.scamp.BScaMpNetwork#startCommJob
   */
  public void startCommJob(BScaMpJobParams params) { invoke(startCommJob, params, null); }

  //endregion Action "startCommJob"

  //region Action "stopCommJob"

  /**
   * Slot for the <code>stopCommJob</code> action.
   * @see com.valleto.scamp.BScaMpNetwork#stopCommJob()
   */
  public static final Action stopCommJob = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the <code>stopCommJob</code> action.
   * @see com.valleto.scamp.BScaMpNetwork#stopCommJob
   */
  public void stopCommJob() { invoke(stopCommJob, null, null); }

  //endregion Action "stopCommJob"

  //region Action "checkInvokePoll"

  /**
   * Slot for the <code>checkInvokePoll</code> action.
   * Check if invoke is running
   * @see com.valleto.scamp.BScaMpNetwork#checkInvokePoll()
   */
  public static final Action checkInvokePoll = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the <code>checkInvokePoll</code> action.
   * Check if invoke is running
   * @see com.valleto.scamp.BScaMpNetwork#checkInvokePoll
   */
  public void checkInvokePoll() { invoke(checkInvokePoll, null, null); }

  //endregion Action "checkInvokePoll"

  //region Action "runInvokePoll"

  /**
   * Slot for the <code>runInvokePoll</code> action.
   * Run next Invoke
   * @see com.valleto.scamp.BScaMpNetwork#runInvokePoll()
   */
  public static final Action runInvokePoll = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the <code>runInvokePoll</code> action.
   * Run next Invoke
   * @see com.valleto.scamp.BScaMpNetwork#runInvokePoll
   */
  public void runInvokePoll() { invoke(runInvokePoll, null, null); }

  //endregion Action "runInvokePoll"

  //region Action "exportCsv"

  /**
   * Slot for the <code>exportCsv</code> action.
   * Export Points to CSV file
   * @see com.valleto.scamp.BScaMpNetwork#exportCsv(BScaMpCsv)
   */
  public static final Action exportCsv = newAction(Flags.HIDDEN, new BScaMpCsv(), null);

  /**
   * Invoke the <code>exportCsv</code> action.
   * Export Points to CSV file
   * @see com.valleto.scamp.BScaMpNetwork#exportCsv
   */
  public void exportCsv(BScaMpCsv csv) { invoke(exportCsv, csv, null); }

  //endregion Action "exportCsv"

  //region Action "importCsv"

  /**
   * Slot for the <code>importCsv</code> action.
   * Import Points from CSV file
   * @see com.valleto.scamp.BScaMpNetwork#importCsv(BScaMpCsv)
   */
  public static final Action importCsv = newAction(Flags.HIDDEN, new BScaMpCsv(true), null);

  /**
   * Invoke the <code>importCsv</code> action.
   * Import Points from CSV file
   * @see com.valleto.scamp.BScaMpNetwork#importCsv
   */
  public void importCsv(BScaMpCsv csv) { invoke(importCsv, csv, null); }

  //endregion Action "importCsv"

  //region Topic "commReqResult"

  /**
   * Slot for the <code>commReqResult</code> topic.
   * Result back of commRequest()
   * @see com.valleto.scamp.BScaMpNetwork#fireCommReqResult
   */
  public static final Topic commReqResult = newTopic(0, null);

  /**
   * Fire an event for the <code>commReqResult</code> topic.
   * Result back of commRequest()
   * @see com.valleto.scamp.BScaMpNetwork#commReqResult
   */
  public void fireCommReqResult(BString event) { fire(commReqResult, event, null); }

  //endregion Topic "commReqResult"

  //region Topic "commSendT"

  /**
   * Slot for the <code>commSendT</code> topic.
   * @see com.valleto.scamp.BScaMpNetwork#fireCommSendT
   */
  public static final Topic commSendT = newTopic(0, null);

  /**
   * Fire an event for the <code>commSendT</code> topic.
   * @see com.valleto.scamp.BScaMpNetwork#commSendT
   */
  public void fireCommSendT(BBlob event) { fire(commSendT, event, null); }

  //endregion Topic "commSendT"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpNetwork.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	Lexicon lex = Lexicon.make( "valletoScaMp" );
	/**
	 * Set by doStopCommJob and read at the start of the next step, where it forces statemachine to
	 * 0 so the default branch ends the job; doStartCommJob clears it.
	 */
	boolean bCancel = false;
  protected static String strCommFailed = "Error:Communication failed.";
  /**
   * Pending statemachineStep timer; the step code cancels it before scheduling a new one so at
   * most one step is queued.
   */
  protected Clock.Ticket ticketStatemachine = null;
  protected Clock.Ticket ticketInvokePoll = null;
  protected Clock.Ticket watchInvokePoll = null;
  /**
   * Current job state, holding one state bit such as COMM_GET_STATE or COMM_POLL_JOB; 0 means
   * idle. While it is nonzero, doStartCommJob ignores new jobs and doRunInvokePoll waits.
   */
  protected int statemachine = 0;
  /**
   * Devices chosen for the current job, in child order; iDevice points into this array and moves
   * from its end toward index 0.
   */
  protected BScaMpDevice[] devices;
  /**
   * Room for 17 answers of 10 bytes each; the discover answer for MP address n goes into bytes
   * n*10 to n*10+9.
   */
  byte[] bytesDiscover = new byte[170];
  /**
   * One-based position of the current device in devices, so the device is devices[iDevice - 1];
   * getNextDevice sets it to SELECT_NEXT_DEVICE once the list is used up.
   */
  protected int iDevice = 0;
  /**
   * Parameters of the running job; doStartCommJob replaces it with the caller's object, and
   * multi-command jobs rewrite its command, answer length, address, params and step fields as they
   * advance.
   */
  BScaMpJobParams params = new BScaMpJobParams();
  protected static final int SELECT_NEXT_DEVICE = -1;
  /**
   * Same bit as the discover case in the step switch, which handles it without a selected device.
   */
  protected static final int COMM_DISCOVER =      0x00000800;

  BScaMpDevice[] devicesSource = new BScaMpDevice[16];
  BScaMpDevice[] devicesTarget;
  /**
   * Holds the send and receive state of one telegram: getLayer2() of -1 sends next, 0 means
   * aAnswer holds a complete answer. A new instance is made wherever the next step must start a
   * fresh telegram.
   */
  ScaIoMpFuncs func = new ScaIoMpFuncs();
  /**
   * True while the invoke or poll list of the current round still holds queued jobs, so
   * doRunInvokePoll drains that list instead of collecting a new one.
   */
  boolean bInvokeRunning = false;
  boolean bPollRunning = false;
  /**
   * Chooses which list the next loop pass serves; doRunInvokePoll flips it on each pass so polls
   * and invokes alternate.
   */
  boolean bDoPoll = true;
  /**
   * Number of loop passes to skip polling after a poll round came up empty; decremented once per
   * pass of either kind.
   */
  int iPollWait = 0;
  /**
   * Time of the last loop pass that got past the idle and enabled checks; doCheckInvokePoll
   * restarts the loop when this is more than 10 s old.
   */
  long lWatchMillis = 0;
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  public AgentList getAgents(Context cx) 
  {
	  // Adds this module's address manager, config and info views to the inherited agents and
	  // moves the address manager to the front of the list.
	  AgentList list = super.getAgents(cx);
    list.add( "valletoScaMp:ScaMpAddressManager" );
  	list.add( "valletoScaMp:ScaMpConfigView" );
  	list.add( "valletoScaMp:ScaMpInfoView" );
  	list.toTop( "valletoScaMp:ScaMpAddressManager" );
	  return list;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////
  //Start the engine
  public void started()
  {
  	try
  	{
    	super.started();
    	// A step timer or state left from an earlier run is dropped so the component starts idle.
    	if( ticketStatemachine != null )
    		ticketStatemachine.cancel();
  		statemachine = 0;

    	// Builds the parent's slot path from this component's nav ord: keep the part from "slot:"
    	// on, then cut the last "/" segment. Example: "station:|slot:/Drivers/Bus/Net" becomes
    	// "slot:/Drivers/Bus/Net", then "slot:/Drivers/Bus".
    	String strOrd = this.getNavOrd().toString();
    	int iPos = strOrd.indexOf( "slot:" );
    	if( iPos != -1 )
    		strOrd= strOrd.substring( iPos );
      	iPos = strOrd.lastIndexOf( "/" );
      	if( iPos != -1 )
      		strOrd = strOrd.substring( 0, iPos );
      	
      	// Each raw answer the parent receives in recvdRaw invokes commResultA, i.e. doCommResultA.
      	// The empty catch keeps start going when a slot named linkA is already present, as after
      	// an earlier start.
      	BLink link = new BLink( BOrd.make( strOrd ), "recvdRaw", "commResultA", true );
      	try
      	{
      			add( "linkA", link );
      	}
      	catch( Exception e ){  }

      	// Mirrors the parent's terminal value into this component's read-only terminal property.
      	link = new BLink( BOrd.make( strOrd ), "terminal", "terminal", true );
      	try
      	{
      			add( "linkTerm", link );
      	}
      	catch( Exception e ){  }

      	// The parent's status lands in statusLink; changed() copies it to status only while
      	// enabled.
      	link = new BLink( BOrd.make( strOrd ), "status", "statusLink", true );
      	try
      	{
      			add( "linkStatL", link );
      	}
      	catch( Exception e ){  }

      	// Opposite direction: this component's commSendT topic feeds the parent's sendRaw, and the
      	// link is added on the parent, so whatever is fired on commSendT reaches the parent.
      	link = new BLink( getNavOrd(), "commSendT", "sendRaw", true );
      	try
      	{
      			getParent().asComponent().add( "linkT", link );
      	}
      	catch( Exception e ){  }

    	// The loop first runs after 1 s and the watchdog after 30 s; lWatchMillis is set now so
    	// the first watchdog check does not count start-up time as a stall.
    	if( getEnabled() )
    	{
        	//Start the check of MP-Bus data and invokes
    		ticketInvokePoll = Clock.schedule( this, BRelTime.make( 1*1000 ), runInvokePoll, null );
    		lWatchMillis = System.currentTimeMillis();
    		watchInvokePoll = Clock.schedule( this, BRelTime.make( 30*1000 ), checkInvokePoll, null );
    	}
  	}
  	catch( Exception ex ) { ex.printStackTrace(); }
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  public void changed(Property prop, Context cx)
  {
    super.changed(prop, cx);
  	// Changes made before the component is running, such as those while the station loads, start
  	// no timers here; started() covers that case.
  	if( isRunning() )
  	{
  		if( prop ==  enabled )
  		{
  			if( getEnabled() )
  			{
  				// Resetting the round flags makes the loop collect fresh lists, beginning with a
  				// poll pass; the watchdog interval here is 20 s.
  				bInvokeRunning = false;
  				bPollRunning = false;
  				bDoPoll = true;
  	    		ticketInvokePoll = Clock.schedule( this, BRelTime.make( 1*1000 ), runInvokePoll, null );
  	    		lWatchMillis = System.currentTimeMillis();
  	    		watchInvokePoll = Clock.schedule( this, BRelTime.make( 20*1000 ), checkInvokePoll, null );
  	    		// Takes over the parent's current status, replacing the DISABLED set when the
  	    		// network was switched off.
  	    		setStatus( getStatusLink() );
  			}
  			else
  			{
  				// Disabling stops the loop and the watchdog; a job already in progress keeps its
  				// own step timer.
  				setStatus( BStatus.make(BStatus.DISABLED) );
  	    		if( ticketInvokePoll != null )
  	    			ticketInvokePoll.cancel();
  	    		if( watchInvokePoll != null )
  	    			watchInvokePoll.cancel();
  			}
  		}
    	else if( prop == statusLink )
    	{
  			// Parent status changes are ignored while disabled so that status stays DISABLED.
  			if( getEnabled() )
  				setStatus( getStatusLink() );
    	}
  	}
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  public boolean isParentLegal(BComponent parent) 
  {
    // The type name must contain "ValletoScaIoMp", which also covers the Bus variant; any other
    // parent is refused.
    String strType = parent.getType().toString();
    
    return (strType.indexOf( "ValletoScaIoMp" ) != -1) || (strType.indexOf( "ValletoScaIoMpBus" ) != -1);
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////
public void added(Property prop, Context cx) 
  {
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  //Runs next step
  protected void getNextStatemachine()
  {
  	// Shifts the state bit left until it hits a bit set in the job mask, stopping below 1024.
  	// Example: statemachine 0x2 and mask 0x0A give 0x8; statemachine 0x8 with the same mask
  	// reaches 1024 and gives -1. It needs a nonzero statemachine to move at all.
  	int iMask = statemachine;
  	do
  	{
  		iMask <<= 1;
  	}
  	while( (params.getMask() & iMask) == 0x0 && iMask < 1024 );
  	statemachine = iMask < 1024 ? iMask : -1;
  }
  //////////////////////////////////////////////////////////////////////////////////////////////
  //Runs next step
  private int runStatemaschineStep( int iWhat )
  {
    // Returns the state to stay in, or 0 when the job should end; isBusy is cleared only on the
    // paths that reach the end with 0.
    int iRet = 0;

    // Send phase: nothing has been transmitted for this telegram yet. If setTxAndFire returns
    // null, the error text goes to answer and 0 ends the job.
    if( func.getLayer2() == -1 )
    {
      if( getDebugOut() )
      	System.out.println( ">>>>>>> runStatemaschineStep-Tx" );
      if( func.setTxAndFire(this, params) == null )
      {
        setAnswer( "Error:" + func.strException );
      }
      else
        iRet = iWhat;
    }
    else
    {
        if( getDebugOut() )
          System.out.println( ">>>>>>> runStatemaschineStep-Rx" );
        // Discover keeps no per-device state: each answer's first 10 bytes are stored by MP
        // address, and the job ends after one answer. Example: address 2 fills bytes 20 to 29.
        if( iWhat == COMM_DISCOVER )
        {
          int iStart = params.getMpAddress() * 10;
          for( int i = iStart, j = 0; i < iStart + 10; i++, j++ )
            bytesDiscover[i] = func.aAnswer[j];

          // The collected table is published as commResultP once the answer for address MP_16 is
          // stored.
          if( params.getMpAddress() == BScaMpAddressEnum.MP_16 )
            setCommResultP( BBlob.make( bytesDiscover ) );
          iRet = 0;
        }
        else if( func.getLayer2() == 0 )
        {
        	if( getDebugOut() )
        		System.out.println( "runStatemaschineStep:" +func.getBufBytesToString( func.aAnswer ) );
        	return iWhat;
        }
        else
        {
          // Any other receive state is reset with setRxAnswer(null) and the state kept, so the
          // caller's 1 s reschedule checks again.
          func.setRxAnswer( null );
          return iWhat;
        }
    }
    if( iRet == 0 )
      setIsBusy( false );

  	return iRet;
  }
  //////////////////////////////////////////////////////////////////////////////////////////////
  //Create PEEK parameters from string adress and length
  private byte[] getPeekParams( int iAddr, int iLen )
  {
  	// Array length comes from MP_PEEK[1], which must be at least 3: high byte of the address, low
  	// byte, then the length. Example: address 0x1234 and length 7 give 0x12, 0x34, 0x07.
  	byte[] bytes = new byte[ BScaMpCommEnum.MP_PEEK[1] ];
  	bytes[0] = (byte)((iAddr >> 8) & 0xFF);
  	bytes[1] = (byte) (iAddr & 0xFF);
  	bytes[2] = (byte) iLen;
  	return bytes;
  }
  //////////////////////////////////////////////////////////////////////////////////////////////
  //Runs next step in statemachine (if Tx buffer empty)
  public void doStatemachineStep()
  {
	  try {
      BScaMpDevice device = null;

      // When iDevice is -1 or 0 the index throws and device stays null; cases that use device then
      // throw into the outer catch, which fires an Exception result and ends the job.
      try { device = devices[iDevice - 1]; } catch( Exception ex ) {  }
    	if( bCancel )
    	{
    		statemachine = 0;
    	}
      // States are single bits: 0x1 status, 0x2 settings, 0x4 flags, 0x8 config, 0x20 set address,
      // 0x40 send set address, 0x80 name, 0x100 alive, 0x800 discover, 0x1000 invoke, 0x2000 send
      // by network. State 0, -1 and any other value end the job in the default branch.
      switch (statemachine)
      {
  		// Status job: each device first gets the hint "step of max" and one more dot in
  		// commStatus, so the dots count the attempts made on it.
  		case BScaMpCommEnum.COMM_GET_STATE: //Status infos
        device.setHint( params.getMpStep() + " of " + params.getMpStepMax() );
        	device.setCommStatus( device.getCommStatus() + "." );
	    	params.setMpAddress(device.getMpAddress().getOrdinal());
	        statemachine = runStatemaschineStep(statemachine);
	        if( ticketStatemachine != null )
	        	ticketStatemachine.cancel();
	        // Decoding waits for a complete answer; until then the code below only reschedules the
	        // step.
	        if( func.getLayer2() == 0 )
	        {
	        	int iProfile = device.getProfile().getOrdinal();
	        	if( func.isValidAnswer() == 1 )
	        	{
	        		// Bytes 1, 2 and 4 become bits 0-7, 8-15 and 16-23, taken unsigned; byte 3 is
	        		// skipped. Example: 0x02, 0x81 and 0x10 give 0x108102, so bits 1, 8, 15 and 20
	        		// are set: AC supply, synchronisation, stop motor and, for fire/smoke dampers,
	        		// internal error.
	        		int iState = (int)(func.getPositivLong(func.aAnswer[1]) + (func.getPositivLong(func.aAnswer[2])<<8) + (func.getPositivLong(func.aAnswer[4])<<16));

	        		int iEnum = (iState & (1<<1)) != 0 ? 1 : 0;
	        		device.setIsSupplyAcVoltage( BScaMpStateValEnum.make( iEnum ) );
	        		
	        		// Bit 4 clear means nominal control range and set means self-adapted range;
	        		// MPL dampers keep their previous values.
	        		if( iProfile != BScaMpProfileEnum.MPL_DAMPER )
		        	{
		        		if( (iState & (1<<4)) == 0 )
		        		{
		        			device.setIsNominalControlRange( BScaMpStateValEnum.On );
		        			device.setIsSelfAdaptedRange( BScaMpStateValEnum.Off );
		        		}
		        		else
		        		{
		        			device.setIsNominalControlRange( BScaMpStateValEnum.Off );
		        			device.setIsSelfAdaptedRange( BScaMpStateValEnum.On );
		        		}
		        	}
	        		// Fire/smoke dampers skip the forced-control and gear bits and read their own
	        		// bits 12, 14, 19 and 20 below.
	        		if( iProfile != BScaMpProfileEnum.FIRE_SMOKE_DAMPER )
		        	{
		        		iEnum = (iState & (1<<5)) != 0 ? 1 : 0;
		        		device.setIsForcedControl( BScaMpStateValEnum.make( iEnum ) );
		        		
		        		iEnum = (iState & (1<<7)) != 0 ? 1 : 0;
		        		device.setIsGearDisengaged( BScaMpStateValEnum.make( iEnum ) );
		        	}
	        		iEnum = (iState & (1<<8)) != 0 ? 1 : 0;
	        		device.setIsSynchronisation( BScaMpStateValEnum.make( iEnum ) );
	        		
	        		iEnum = (iState & (1<<9)) != 0 ? 1 : 0;
	        		device.setIsAdaption( BScaMpStateValEnum.make( iEnum ) );
	        		
	        		iEnum = (iState & (1<<10)) != 0 ? 1 : 0;
	        		device.setIsTestrun( BScaMpStateValEnum.make( iEnum ) );
	        		
	        		iEnum = (iState & (1<<11)) != 0 ? 1 : 0;
	        		device.setIsMotorAtEndStop( BScaMpStateValEnum.make( iEnum ) );
	        		
	        		iEnum = (iState & (1<<15)) != 0 ? 1 : 0;
	        		device.setIsStopMotor( BScaMpStateValEnum.make( iEnum ) );
	        		
	        		if( iProfile == BScaMpProfileEnum.FIRE_SMOKE_DAMPER )
		        	{
	               iEnum = (iState & (1<<12)) != 0 ? 1 : 0;
	               device.setIsFireTestrun( BScaMpStateValEnum.make( iEnum ) );
	               
	               iEnum = (iState & (1<<14)) != 0 ? 1 : 0;
	               device.setIsDamperTest( BScaMpStateValEnum.make( iEnum ) );
	               
	               iEnum = (iState & (1<<19)) != 0 ? 1 : 0;
	               device.setIsAmbientGreater72degC( BScaMpStateValEnum.make( iEnum ) );
	               
	               iEnum = (iState & (1<<20)) != 0 ? 1 : 0;
	               device.setIsInternalError( BScaMpStateValEnum.make( iEnum ) );
		        	}
	        	}
	        	else
	        	{
		      	  // An invalid answer leaves the device values untouched and marks the device with
		      	  // "?".
		      	  device.setCommStatus( device.getCommStatus() + "?" );
	        	}
	        	// Profile 0 filters on the command only; when no device is left, statemachine 0
	        	// sends the next tick to the default branch, which ends the job.
	        	if( getNextDevice( (byte)params.getMpCc(), 0 ) )
	        	{
                  device = devices[iDevice - 1];
                  func = new ScaIoMpFuncs();
	        	}
	        	else
	        		statemachine = 0;
	        } 
	        // The 1 s tick both waits for an answer and moves to the next device; doCommResultA
	        // brings it forward to 10 ms once a valid answer arrives.
	        ticketStatemachine = Clock.schedule( this, BRelTime.make( 1*1000 ), statemachineStep, null );
	      	return;

	      // Settings job, which runs three commands in turn, each over all selected devices from
	      // last to first: settings, then stress, then firmware. params.mpCc tells which one the
	      // current answer belongs to.
	      case BScaMpCommEnum.COMM_INFORMATION: //Settings infos
	        device.setHint( params.getMpStep() + " of " + params.getMpStepMax() );
        	device.setCommStatus( device.getCommStatus() + "." );
	    	params.setMpAddress(device.getMpAddress().getOrdinal());
	        statemachine = runStatemaschineStep(statemachine);
	        if( func.getLayer2() == 0 )
	        {
            if( params.getMpCc() == BScaMpCommEnum.MP_GET_SETTINGS[0] )
            {
              if( func.isValidAnswer() == 1 )
              {
                // Settings byte 1: bit 0 reverse direction, bit 3 sync at open end stop, bit 5 Y
                // setpoint active, bit 6 reversing switch position.
                int iState = (int)(func.getPositivLong(func.aAnswer[1]));
                int iEnum = (iState & (1<<0)) != 0 ? 1 : 0;
                device.setSettingReverseDirection( BScaMpStateValEnum.make( iEnum ) );

                device.setConfigSyncOpenEndStop( (iState & (1<<3)) != 0 );
                
                iEnum = (iState & (1<<5)) != 0 ? 1 : 0;
                device.setSettingYSetpointActive( BScaMpStateValEnum.make( iEnum ) );
                
                iEnum = (iState & (1<<6)) != 0 ? 1 : 0;
                device.setSettingRevSwitchPosR( BScaMpStateValEnum.make( iEnum ) );
               
                
                //Control signal
                iState = (int)(func.getPositivLong(func.aAnswer[4]));
                // Byte 4 is a code for the control signal; codes not listed give "?".
                switch( iState )
                {
                  case 0x6A: device.setSettingControlSignal( "Floating point control" ); break;
                  case 0x9A: device.setSettingControlSignal( "Open / close control" ); break;
                  case 0xA9: device.setSettingControlSignal( "PWM control" ); break;
                  case 0xAA: device.setSettingControlSignal( "Analog voltage control" ); break;
                  default:   device.setSettingControlSignal( "?" );
                }
                
                //U5 Output mode
                iState = (int)(func.getPositivLong(func.aAnswer[5]));
                // Byte 5 values 0 to 11 map straight onto the U5 output mode ordinals; larger
                // values show NotAvailable.
                if( iState < 12 )
                	device.setSettingU5OutputMode( BScaMpU5OutModeEnum.make( iState ) );
                else
                	device.setSettingU5OutputMode( BScaMpU5OutModeEnum.NotAvailable );

                //Regulating mode
                iState = (int)(func.getPositivLong(func.aAnswer[6]));
                switch( iState )
                {
                  case 0x55: device.setSettingControlMode( "Position control" ); break;
                  case 0xA9: device.setSettingControlMode( "Speed control" ); break;
                  case 0xAA: device.setSettingControlMode( "Volumetric flow contro" ); break;
                  default:   device.setSettingControlMode( "?" );
                }
                // Byte 3 is stored as the torque limit without scaling.
                iState = (int)(func.getPositivLong(func.aAnswer[3]));
                device.setSettingTorqueLimit( iState );
              }
              else
              {
                device.setCommStatus( device.getCommStatus() + "?" );
              }
              
              //Get next device or step
              if( !getNextDevice( (byte)params.getMpCc(), 0 ) )
              {
                // End of the settings pass: the stress command restarts at the last device, taken
                // as-is without the support filter, as step 2 and after only 10 ms.
                iDevice = devices.length;
                device = devices[iDevice - 1];
                params.setMpCc(BScaMpCommEnum.MP_GET_STRESS[0]);
                params.setMpAnslen(BScaMpCommEnum.MP_GET_STRESS[2]);
                params.setMpAddress(device.getMpAddress().getOrdinal());
                params.setMpStep( 2 );
                func = new ScaIoMpFuncs();
                ticketStatemachine = Clock.schedule( this, BRelTime.make( 10 ), statemachineStep, null );
                return;
              }
              else
              {
                device = devices[iDevice - 1];
                func = new ScaIoMpFuncs();
              }
            }
            else if( params.getMpCc() == BScaMpCommEnum.MP_GET_STRESS[0] )
            {
              if( func.isValidAnswer() == 1 )
              {
                // Bytes 1-2 form a big-endian count multiplied by 4: 0x01, 0x2C is 300, stored as
                // 1200. Active time is bytes 3-4 unscaled. Utilisation is bytes 5-6 times 0.01:
                // 0x13, 0x88 is 5000, giving 50.0.
                int iValue = (int)(func.getPositivLong(func.aAnswer[1]) * 256 + func.getPositivLong(func.aAnswer[2]));
                device.setInfoOperatingTime( iValue * 4 );
                
                iValue = (int)(func.getPositivLong(func.aAnswer[3]) * 256 + func.getPositivLong(func.aAnswer[4]));
                device.setInfoActiveTime( iValue );
                
                double dValue = (func.getPositivLong(func.aAnswer[5]) * 256 + func.getPositivLong(func.aAnswer[6])) * 0.01;
                device.setInfoUtilisation( dValue );
              }
              else
              {
                device.setCommStatus( device.getCommStatus() + "?" );
              }
              
              //Get next device or step
              if( !getNextDevice( (byte)params.getMpCc(), 0 ) )
              {
                iDevice = devices.length;
                device = devices[iDevice - 1];
                params.setMpCc(BScaMpCommEnum.MP_GET_FIRMWARE[0]);
                params.setMpAnslen(BScaMpCommEnum.MP_GET_FIRMWARE[2]);
                params.setMpAddress(device.getMpAddress().getOrdinal());
                params.setMpStep( 3 );
                func = new ScaIoMpFuncs();
                ticketStatemachine = Clock.schedule( this, BRelTime.make( 10 ), statemachineStep, null );
                return;
              }
              else
              {
                device = devices[iDevice - 1];
                func = new ScaIoMpFuncs();
              }
            }
            else if( params.getMpCc() == BScaMpCommEnum.MP_GET_FIRMWARE[0] )
            {
              if( func.isValidAnswer() == 1 )
              {
                // Bytes 1-2 give the major number and byte 3 the minor: 0x00, 0x02, 0x0A read as
                // "2.10".
                int iH = (int)(func.getPositivLong(func.aAnswer[1]) * 256 + func.getPositivLong(func.aAnswer[2]));
                int iL = (int)func.getPositivLong(func.aAnswer[3]);
                device.setInfoFirmware( iH + "." + iL );
              }
              else
              {
                device.setCommStatus( device.getCommStatus() + "?" );
              }
              
              //Get next device or step
              if( getNextDevice( (byte)params.getMpCc(), 0 ) )
              {
                device = devices[iDevice - 1];
                func = new ScaIoMpFuncs();
              }
              else
              	statemachine = 0;
            }
 	        }
	        ticketStatemachine = Clock.schedule( this, BRelTime.make( 1*1000 ), statemachineStep, null );
	      	return;

  		// Maintenance job: byte 1 bits 0-3 are warnings for every profile, and bits 4-7 are read
  		// only for fire/smoke dampers.
  		case BScaMpCommEnum.COMM_MAINTENANCE: //Flags infos
        device.setHint( params.getMpStep() + " of " + params.getMpStepMax() );
        	device.setCommStatus( device.getCommStatus() + "." );
	    	params.setMpAddress(device.getMpAddress().getOrdinal());
	        statemachine = runStatemaschineStep(statemachine);
	        if( ticketStatemachine != null )
	        	ticketStatemachine.cancel();
	        if( func.getLayer2() == 0 )
	        {
			    int iProfile = device.getProfile().getOrdinal();
			    if( func.isValidAnswer() == 1 )
			    {
              int iState = (int)func.getPositivLong(func.aAnswer[1]);

			      int iEnum = (iState & (1<<0)) != 0 ? 1 : 0;
                device.setWarnExcessiveUtilisation( BScaMpStateValEnum.make( iEnum ) );
                
			      iEnum = (iState & (1<<1)) != 0 ? 1 : 0;
                device.setWarnRangeIncreased( BScaMpStateValEnum.make( iEnum ) );

			      iEnum = (iState & (1<<2)) != 0 ? 1 : 0;
                device.setWarnOverload( BScaMpStateValEnum.make( iEnum ) );

			      iEnum = (iState & (1<<3)) != 0 ? 1 : 0;
                device.setWarnSupercap( BScaMpStateValEnum.make( iEnum ) );
                
                if( iProfile == BScaMpProfileEnum.FIRE_SMOKE_DAMPER )
                {
  			      iEnum = (iState & (1<<4)) != 0 ? 1 : 0;
                  device.setWarnSecurityRelevantError( BScaMpStateValEnum.make( iEnum ) );

  			      iEnum = (iState & (1<<5)) != 0 ? 1 : 0;
                  device.setWarnDamperTestError( BScaMpStateValEnum.make( iEnum ) );

  			      iEnum = (iState & (1<<6)) != 0 ? 1 : 0;
                  device.setWarnDuctTempTooHigh( BScaMpStateValEnum.make( iEnum ) );

  			      iEnum = (iState & (1<<7)) != 0 ? 1 : 0;
                  device.setWarnNoSmokeDetector( BScaMpStateValEnum.make( iEnum ) );
                }
			    }
			    else
			    {
		      	  device.setCommStatus( device.getCommStatus() + "?" );
			    }
			    if( getNextDevice( (byte)params.getMpCc(), 0 ) )
			    {
                  device = devices[iDevice - 1];
                  func = new ScaIoMpFuncs();
			    }
			    else
			    	statemachine = 0;
	        }
 	        ticketStatemachine = Clock.schedule( this, BRelTime.make( 1*1000 ), statemachineStep, null );
	      	return;
	        
  		// Config job, which chains min/mid/max, module config, transit time, bus watchdog and V
  		// settings, one pass over the devices each. A job that starts with the extended-event
  		// command runs that single pass only.
  		case BScaMpCommEnum.COMM_READ_CONFIGURATION: //Config infos
        device.setHint( params.getMpStep() + " of " + params.getMpStepMax() );
        device.setCommStatus( device.getCommStatus() + "." );
        params.setMpAddress(device.getMpAddress().getOrdinal());
        statemachine = runStatemaschineStep(statemachine);
        if( func.getLayer2() == 0 )
        {
          if( params.getMpCc() == BScaMpCommEnum.MP_GET_MIN_MID_MAX[0] )
          {
            if( func.isValidAnswer() == 1 )
            {
              // Each value is a big-endian 16-bit number divided by 100: 0x27, 0x10 is 10000,
              // giving 100.0.
              double dValue = (func.getPositivLong(func.aAnswer[1]) * 256 + func.getPositivLong(func.aAnswer[2])) / 100.0;
              device.setConfigMinimum( dValue );

              dValue = (func.getPositivLong(func.aAnswer[3]) * 256 + func.getPositivLong(func.aAnswer[4])) / 100.0;
              device.setConfigIntermediate( dValue );

              dValue = (func.getPositivLong(func.aAnswer[5]) * 256 + func.getPositivLong(func.aAnswer[6])) / 100.0;
              device.setConfigMaximum( dValue );
            }
            else
            {
            	device.setCommStatus( device.getCommStatus() + "?" );
            }
            //Get next device or step
            if( !getNextDevice( (byte)params.getMpCc(), 0 ) )
            {
              iDevice = devices.length;
              device = devices[iDevice - 1];
              params.setMpCc(BScaMpCommEnum.MP_GET_MODULE_CONFIG[0]);
              params.setMpAnslen(BScaMpCommEnum.MP_GET_MODULE_CONFIG[2]);
              params.setMpAddress(device.getMpAddress().getOrdinal());
              params.setMpStep( 2 );
              func = new ScaIoMpFuncs();
              ticketStatemachine = Clock.schedule( this, BRelTime.make( 10 ), statemachineStep, null );
              return;
            }
            else 
            {
              device = devices[iDevice - 1];
              func = new ScaIoMpFuncs();
            }
          }
          else if( params.getMpCc() == BScaMpCommEnum.MP_GET_MODULE_CONFIG[0] )
          {
            if( func.isValidAnswer() == 1 )
            {
              // Byte 4 holds the unit flags in bits 0-3; transit time decoding later in the same
              // job reads two of them, so this command must come first.
              int iValue = (int)func.getPositivLong(func.aAnswer[4]);

              device.setConfigUnitCrIsOne( (iValue & (1<<0)) != 0 );
              device.setConfigUnitRtIsNotOne( (iValue & (1<<1)) != 0 );
              device.setConfigConstantSpeed( (iValue & (1<<2)) != 0 );
              device.setConfigMeaningCrIsMm( (iValue & (1<<3)) != 0 );
            }
            else
            {
            	device.setCommStatus( device.getCommStatus() + "?" );
            }
            //Get next device or step
            if( !getNextDevice( (byte)params.getMpCc(), 0 ) )
            {
              iDevice = devices.length;
              device = devices[iDevice - 1];
              params.setMpCc(BScaMpCommEnum.MP_GET_TRANSIT_TIME[0]);
              params.setMpAnslen(BScaMpCommEnum.MP_GET_TRANSIT_TIME[2]);
              params.setMpAddress(device.getMpAddress().getOrdinal());
              params.setMpStep( 3 );
              func = new ScaIoMpFuncs();
              ticketStatemachine = Clock.schedule( this, BRelTime.make( 10 ),
            		  statemachineStep, null );
              return;
            }
            else
            {
              device = devices[iDevice - 1];
              func = new ScaIoMpFuncs();
            }
          }
          else if( params.getMpCc() == BScaMpCommEnum.MP_GET_TRANSIT_TIME[0] )
          {
            if( func.isValidAnswer() == 1 )
            {
              double dValue, dDiv = 100.0;
              // Operating range is bytes 3-4 divided by 100, or by 1 when the CR unit flag is set.
              // Transit time is bytes 5-6, divided by 10 when the RT flag is set: 150 becomes
              // 15.0.
              if( device.getConfigUnitCrIsOne() )
                dDiv = 1.0;
              dValue = (func.getPositivLong(func.aAnswer[3]) * 256 + func.getPositivLong(func.aAnswer[4])) / dDiv;
              device.setConfigOperatingRange( dValue );
              dDiv = 1.0;
              if( device.getConfigUnitRtIsNotOne() == true )
                dDiv = 10.0;
              dValue = (func.getPositivLong(func.aAnswer[5]) * 256 + func.getPositivLong(func.aAnswer[6])) / dDiv;
              device.setConfigTransitTime( dValue );
              // The device facet is refreshed only after both range values are stored.
              device.updateOpRangeFacet();
            }
            else
            {
            	device.setCommStatus( device.getCommStatus() + "?" );
            }
            //Get next device or step
            if( !getNextDevice( (byte)params.getMpCc(), 0 ) )
            {
              iDevice = devices.length;
              device = devices[iDevice - 1];
              params.setMpCc(BScaMpCommEnum.MP_GET_BUS_WATCHDOG[0]);
              params.setMpAnslen(BScaMpCommEnum.MP_GET_BUS_WATCHDOG[2]);
              params.setMpAddress(device.getMpAddress().getOrdinal());
              params.setMpStep( 4 );
              func = new ScaIoMpFuncs();
              ticketStatemachine = Clock.schedule( this, BRelTime.make( 10 ),
                  statemachineStep, null );
              return;
            }
            else
            {
              device = devices[iDevice - 1];
              func = new ScaIoMpFuncs();
            }
          }
          else if( params.getMpCc() == BScaMpCommEnum.MP_GET_BUS_WATCHDOG[0] )
          {
            if( func.isValidAnswer() == 1 )
            {
              // Values 0 to 10 map to the forced-mode ordinals; anything larger shows None.
              int iValue = (int)func.getPositivLong(func.aAnswer[1]);
              if( iValue < 11 )
                device.setConfigBusWatchdog( BScaMpForcedEnum.make( iValue ) );
              else
                device.setConfigBusWatchdog( BScaMpForcedEnum.None ); 
            }
            else
            {
            	device.setCommStatus( device.getCommStatus() + "?" );
            }
            //Get next device or step
            if( !getNextDevice( (byte)params.getMpCc(), 0 ) )
            {
              iDevice = devices.length;
              device = devices[iDevice - 1];
              params.setMpCc(BScaMpCommEnum.MP_GET_VSETTINGS[0]);
              params.setMpAnslen(BScaMpCommEnum.MP_GET_VSETTINGS[2]);
              params.setMpAddress(device.getMpAddress().getOrdinal());
              params.setMpStep( 5 );
              func = new ScaIoMpFuncs();
              ticketStatemachine = Clock.schedule( this, BRelTime.make( 10 ),
                  statemachineStep, null );
              return;
            }
            else
            {
              device = devices[iDevice - 1];
              func = new ScaIoMpFuncs();
            }
          }
          else if( params.getMpCc() == BScaMpCommEnum.MP_GET_VSETTINGS[0] )
          {
            if( func.isValidAnswer() == 1 )
            {
              // Vnom is the raw 16-bit value; Vmax and Vmin are scaled by 1/100 like the
              // min/mid/max values.
              double dValue = func.getPositivLong(func.aAnswer[1]) * 256 + func.getPositivLong(func.aAnswer[2]);
              device.setConfigVnom( dValue );

              dValue = (func.getPositivLong(func.aAnswer[3]) * 256 + func.getPositivLong(func.aAnswer[4])) / 100.0;
              device.setConfigVmax( dValue );

              dValue = (func.getPositivLong(func.aAnswer[5]) * 256 + func.getPositivLong(func.aAnswer[6])) / 100.0;
              device.setConfigVmin( dValue );
            }
            else
            {
            	device.setCommStatus( device.getCommStatus() + "?" );
            }
            
            //Get next device or step
            if( getNextDevice( (byte)params.getMpCc(), 0 ) )
            {
              device = devices[iDevice - 1];
              func = new ScaIoMpFuncs();
            }
            else
            	statemachine = 0;
          }
          else if( params.getMpCc() == BScaMpCommEnum.MP_GET_EXT_EVENT[0] )
          {
              if( func.isValidAnswer() == 1 )
              {
              	// Bytes 1-3 are always decoded; bytes 4 and 5 only when the device's key length is
              	// above 3, and maxEvents records that length.
              	BScaMpExtEvents ext = new BScaMpExtEvents();
            	  ext.setMaxEvents( device.getKeylen() );
            	  ext.setKey1OrEvent1( BScaMpExtEventBits.make( (int)func.getPositivLong(func.aAnswer[1]) ) );
            	  ext.setKey2OrEvent2( BScaMpExtEventBits.make( (int)func.getPositivLong(func.aAnswer[2]) ) );
            	  ext.setPowerOnAction( BScaMpExtEventBits.make( (int)func.getPositivLong(func.aAnswer[3]) ) );
            	  if( device.getKeylen() > 3 )
            	  {
                 ext.setUnlockEvent( BScaMpExtEventBits.make( (int)func.getPositivLong(func.aAnswer[4]) ) );
                 ext.setChangeReversSwitch( BScaMpExtEventBits.make( (int)func.getPositivLong(func.aAnswer[5]) ) );
            	  }
           	  device.setConfigEvents( ext );
              }
              else
              {
              	device.setCommStatus( device.getCommStatus() + "?" );
              }
 
              //Get next device or step
              if( getNextDevice( (byte)params.getMpCc(), 0 ) )
              {
                device = devices[iDevice - 1];
                // The expected answer length follows each device's own key length, so it is set
                // again per device.
                params.setMpAnslen( device.getKeylen() );
                func = new ScaIoMpFuncs();
              }
              else
              	statemachine = 0;
          }
	      }
 	     ticketStatemachine = Clock.schedule( this, BRelTime.make( 1*1000 ), statemachineStep, null );
	      	return;

  		// Designation job in two phases: first read each device's string address, then fetch the
  		// text at that address with PEEK in 7-byte pieces.
  		case BScaMpCommEnum.COMM_GET_DESIGNATION: //Get name
        device.setHint( params.getMpStep() + " of " + params.getMpStepMax() );
  				device.setCommStatus(device.getCommStatus()+".");
  		    params.setMpAddress(device.getMpAddress().getOrdinal());
  		    statemachine = runStatemaschineStep(statemachine);
  		    if( ticketStatemachine != null )
  		    	ticketStatemachine.cancel();
  		    if( func.getLayer2() == 0 )
  		    {
  	        if( params.getMpCc() == BScaMpCommEnum.MP_GET_STRING_ADDRESS[0] )
  	        {
  	  	      	if( func.isValidAnswer() == 1 )
  	  	      	{
  	  	      		// The string address is bytes 5-6 as a big-endian 16-bit value; it stays 0 for
  	  	      		// devices that gave no valid answer.
  	  	      		device.setBelimoStrAdr((int)(func.getPositivLong( func.aAnswer[5] )*256 + func.getPositivLong( func.aAnswer[6] )));
  	  	      	}
  	  	      	else
  	  	      	{
  	  	      		device.setCommStatus(device.getCommStatus() + "?");
  	  	      	}
  	  	      	
	           //Get next device or step
	           if( !getNextDevice( (byte)params.getMpCc(), 0 ) )
	           {
	              // Designations are emptied before the first PEEK pass because each answer is
	              // appended to the current text.
	              for( int i = 0; i < devices.length; i++ )
	              	devices[i].setDesignation( "" );
	              iDevice = devices.length;
	           		device = devices[iDevice - 1];
	           		params.setMpCc( BScaMpCommEnum.MP_PEEK[0] );
	           		params.setMpAnslen( 7 );
	           		params.setMpParams( BBlob.make(getPeekParams(device.getBelimoStrAdr(), 7 )) );
	           		params.setMpAddress( device.getMpAddress().getOrdinal() );
	           		// mpCount 1 allows one more pass after this one, so two passes read 14
	           		// characters per device, from the string address and from 7 bytes past it.
	           		params.setMpCount( 1 );
	           		params.setMpStep( 2 );
                func = new ScaIoMpFuncs();
                ticketStatemachine = Clock.schedule( this, BRelTime.make( 10 ), statemachineStep, null );
                return;
	           }
	           else 
              {
                 device = devices[iDevice - 1];
                 func = new ScaIoMpFuncs();
              }
  	        }
  	        else if( params.getMpCc() == BScaMpCommEnum.MP_PEEK[0] )
  	        {
  	           if( func.isValidAnswer() == 1 )
  	           {
  	   	        // Answer bytes 1 to 7 become text in the platform's default charset.
  	   	        device.setDesignation( device.getDesignation() + new String( func.aAnswer, 1, 7 ) );
  	           }
  	           else
  	           {
  	              device.setCommStatus(device.getCommStatus() + "?");
  	           }
  	          
  	          //Get next device or step
  	          if( getNextDevice( (byte)params.getMpCc(), 0 ) )
  	          {
  	            device = devices[iDevice - 1];
  	    		   params.setMpParams( BBlob.make(getPeekParams(device.getBelimoStrAdr(), 7 )) );
  	            func = new ScaIoMpFuncs();
  	          }
  	          else if( params.getMpCount() > 0 )
  	          {
  	             //Add 7 to all valid adresses
  	             for( int i = 0; i < devices.length; i++ )
  	             {
  	            	 // Only devices with a nonzero string address are advanced; PEEK skips the
  	            	 // others in getNextDevice.
  	            	 if( devices[i].getBelimoStrAdr() != 0 )
  	            		 devices[i].setBelimoStrAdr(devices[i].getBelimoStrAdr() + 7);
  	             }
  	             iDevice = devices.length;
  	             device = devices[iDevice - 1];
  	             params.setMpCc( BScaMpCommEnum.MP_PEEK[0] );
  	             params.setMpParams( BBlob.make(getPeekParams(device.getBelimoStrAdr(), 7 )) );
  	             params.setMpAddress( device.getMpAddress().getOrdinal() );
  	             params.setMpCount( params.getMpCount() - 1 );
  	             params.setMpStep( 3 );
                 func = new ScaIoMpFuncs();
                 ticketStatemachine = Clock.schedule( this, BRelTime.make( 10 ), statemachineStep, null );
                 return;
  	          }
  	          else
  	          	statemachine = 0;
  	        } 
  		    }
  	      	ticketStatemachine = Clock.schedule( this, BRelTime.make( 1*1000 ), statemachineStep, null );
  	      	return;
	        
		// Read-back after an address change: the series number is requested at the device's new
		// address to confirm that it answers there.
		case BScaMpCommEnum.COMM_READ_ADDRESSES: //Set address
	    	params.setMpAddress(device.getNewMpAddress().getOrdinal());
	    	params.setMpParams( BBlob.make("".getBytes()) );
	    	params.setMpCc( BScaMpCommEnum.MP_GET_SERIES_NO[0] );
	    	params.setMpAnslen( BScaMpCommEnum.MP_GET_SERIES_NO[2] );
			  device.setCommStatus(device.getCommStatus()+".");
	        statemachine = runStatemaschineStep(statemachine);

	        if( ticketStatemachine != null )
	        	ticketStatemachine.cancel();
	        if( func.getLayer2() == 0 )
	        {
	        	int iRet = func.isValidAnswer();
	        	if( getDebugOut() )
	        		System.out.println( "iRet=" + iRet );
  	      		if( iRet == 1 )
  	      		{
    	        	// An all-zero series number in the job means no check: the device simply takes
    	        	// its new address.
    	        	if( params.getMpSeriesNo().equals("00000-00000-000-000") )
    	        	{
    	        		device.setHint( "Address changed to " + device.getNewMpAddress() );
    	        		device.setMpAddress(device.getNewMpAddress());
    	        	}
    	        	else //Verify serialnumber
    	        	{
    	        		byte[] bytes = new byte[5];
    	        		String strSeriesNo = params.getMpSeriesNo();
    	        		// The series number "AAAAA-BBBBB-CCC-DDD" gives two 16-bit parts and the
    	        		// low byte of the last part, compared with answer bytes 1-4 and 7.
    	        		// Example: "00123-04567-000-089" gives 0x00, 0x7B, 0x11, 0xD7 and 0x59.
    	        		int iVal = Integer.parseInt(strSeriesNo.substring( 0, 5 ));
    	        		bytes[0] = (byte)(iVal >> 8 & 0xFF);
    	        		bytes[1] = (byte)(iVal & 0xFF);
    	        	   iVal = Integer.parseInt(strSeriesNo.substring( 6, 11 ));
    	        	   bytes[2] = (byte)(iVal >> 8 & 0xFF);
    	        	   bytes[3] = (byte)(iVal & 0xFF);
    	        	   iVal = Integer.parseInt(strSeriesNo.substring( 16 ));
    	           	   bytes[4] = (byte)(iVal & 0xFF);
    	        	   boolean bOk = false;
    	               if( bytes[0] == func.aAnswer[1] &&
    	                   bytes[1] == func.aAnswer[2] &&
    	                   bytes[2] == func.aAnswer[3] &&
    	                   bytes[3] == func.aAnswer[4] &&
    	                   bytes[4] == func.aAnswer[7] )
    	                   bOk = true;

    	               if( bOk )
    	               {
                          device.setHint( "Device " + device.getSeriesNo() + " replaced by " + params.getMpSeriesNo() );
                          device.setSeriesNo(params.getMpSeriesNo());
    	               }
    	               else
                          device.setHint("ERROR: " + params.getMpSeriesNo() + " NOT found");
    	        	}
    	        	// After any valid answer the pending new address is cleared, matched or not.
    	        	device.setNewMpAddress(BScaMpAddressEnum.notUsed);
  	      		}
  	      		else
  	      		{
    	    		  	device.setCommStatus("?");
                   device.setHint( "Could not set to " + device.getNewMpAddress() );
  	      		}
  	      		// The job ends after one complete answer, valid or not.
  	      		statemachine = 0;
	        }
	        else if( statemachine != 0 ) // 0: the read-back could not be sent, which ends the job
	        	statemachine = BScaMpCommEnum.COMM_READ_ADDRESSES;
	      	ticketStatemachine = Clock.schedule( this, BRelTime.make( 1*1000 ), statemachineStep, null );
	      	return;

		// Address-set telegram, sent to the broadcast address rather than to the device's current
		// one.
		case BScaMpCommEnum.COMM_WRITE_ADDRESSES: //Send set address
		    device.setCommStatus(device.getCommStatus()+".");
		    params.setMpAddress(BScaMpCommEnum.MP_BROADCAST);
  	    	if( getDebugOut() )
  	    		System.out.println(Byte.toString(params.getMpParams().byteAt(4)));
	        device.setHint( "Sent set address to " + device.getNewMpAddress() );
		    statemachine = runStatemaschineStep(statemachine);
	        if( ticketStatemachine != null )
	        	ticketStatemachine.cancel();
	        // Params byte 5 equal to 1 ends the job with no read-back; setting a device to PP
	        // broadcast also moves its MP address there. Other values go on to COMM_READ_ADDRESSES
	        // to verify the change.
	        if( params.getMpParams().byteAt(5) == 1) //Set address
	        {
		       statemachine = 0;
		       if( device.getNewMpAddress().getOrdinal() == BScaMpAddressEnum.PP_BROADCAST )
		       {
		         device.setMpAddress(BScaMpAddressEnum.PpBroadcast);
		         device.setNewMpAddress(BScaMpAddressEnum.notUsed);
		       }
	        }
	        else
	        	statemachine = BScaMpCommEnum.COMM_READ_ADDRESSES;
		    // A new func makes the following read-back step send its own telegram.
		    func = new ScaIoMpFuncs();
	      	ticketStatemachine = Clock.schedule( this, BRelTime.make( 1*1000 ), statemachineStep, null );
	      	return;

	      case COMM_DISCOVER: //Start discover devices
  	        statemachine = runStatemaschineStep(statemachine);
  	        if( ticketStatemachine != null )
  	        	ticketStatemachine.cancel();
  	      	// Once the answer is stored, statemachine is 0 and no step is scheduled, so this path
  	      	// ends without firing commReqResult.
  	      	if( statemachine != 0 ) 	//Start next device
  	      		ticketStatemachine = Clock.schedule( this, BRelTime.make( 1*1000 ), statemachineStep, null );
  	      	return;

	      // Alive check: one telegram to the device's address, and commStatus shows "Ok" or "?"
	      // once the answer is complete.
	      case BScaMpCommEnum.COMM_DO_ACTION: //Isalive
	      	device.setCommStatus(device.getCommStatus()+".");
	      	params.setMpAddress(device.getMpAddress().getOrdinal());
  	        statemachine = runStatemaschineStep(statemachine);
  	        if( ticketStatemachine != null )
  	        	ticketStatemachine.cancel();
  	        if( func.getLayer2() == 0 )
  	        {
  	          if( func.isValidAnswer() == 1 )
  	        	  device.setCommStatus("Ok");
  	          else
  	        	  device.setCommStatus("?");
  	          statemachine = 0;
  	        }
  	      	ticketStatemachine = Clock.schedule( this, BRelTime.make( 1*1000 ), statemachineStep, null );
 	      	return;

 	   case BScaMpCommEnum.COMM_INVOKE_JOB: //Invoke job
	      	device.setCommStatus(device.getCommStatus()+".");
	      	params.setMpAddress(device.getMpAddress().getOrdinal());
	      	statemachine = runStatemaschineStep(statemachine);
  	        if( ticketStatemachine != null )
  	        	ticketStatemachine.cancel();
  	        if( func.getLayer2() == 0 )
  	        {
  	        	if( func.isValidAnswer() == 1 )
  	        		device.setCommStatus("Ok");
  	        	else
  	        		device.setCommStatus("?");
  	        }
  	        // The job ends right after this call whatever phase func is in, and the poll/invoke
  	        // loop gets control back 1 s later.
  	        statemachine = 0;
  	        ticketInvokePoll = Clock.schedule( this, BRelTime.make( 1*1000 ), runInvokePoll, null );
	      	return;

	      case BScaMpCommEnum.COMM_POLL_JOB: //Send by network
	      	device.setCommStatus(device.getCommStatus()+".");
	      	params.setMpAddress(device.getMpAddress().getOrdinal());
  	        statemachine = runStatemaschineStep(statemachine);
  	        if( ticketStatemachine != null )
  	        	ticketStatemachine.cancel();
  	        // Nonzero only for an invalid answer, so the points can tell an error from a good
  	        // result.
  	        int iErr = 0;
  	        if( func.getLayer2() == 0 )
  	        {
              int iRet = func.isValidAnswer();
  	          if( iRet == 1 )
  	        	  device.setCommStatus("Ok");
  	          else
  	          {
  	        	  device.setCommStatus("?");
  	        	  iErr = iRet;
  	          }
  	          
  	          //Inform device points
				BComponent[] childs = device.getChildComponents();
				// The answer goes to the first child of type BScaMpPoints only; break stops after
				// it.
				for( int i = 0; i < childs.length; i++ )
				{
					if( childs[i].getType() != BScaMpPoints.TYPE )
						continue;
					int iId = -1;
				  if( params.getMpCc() == BScaMpCommEnum.MP_GET_DATA[0] )
				  {
					  // For MP_GET_DATA the point id is params bytes 0 and 1 as high and low byte:
					  // 0x01, 0x05 gives 261. Other commands pass -1.
					  iId = (params.getMpParams().byteAt( 0 )<<8) | (params.getMpParams().byteAt( 1 ) & 0xFF);
				  }
					    ((BScaMpPoints)childs[i]).setBufAnswer( iErr, params.getMpCc(), func.aAnswer, iId );
				   break;
	            }
	            statemachine = 0;
	  	        // A finished poll job resumes the loop after 100 ms, because doRunInvokePoll does
	  	        // not reschedule itself after starting a job.
	  	        ticketInvokePoll = Clock.schedule( this, BRelTime.make( 100 ), runInvokePoll, null );
	        }
	        else
	        {
      	        	ticketStatemachine = Clock.schedule( this, BRelTime.make( 1*1000 ), statemachineStep, null );
	         	return;
	        }
	      	break;

	      // Reached with state 0, -1 or any value not listed; an empty string on commReqResult
	      // marks the job's end, after the " " sent at its start.
	      default:
        setIsBusy( false );
        if( ticketStatemachine != null )
        	ticketStatemachine.cancel();
        fireCommReqResult( BString.make("") );
      }
    }

    catch (Exception ex) 
    {
    	// Any failure ends the job at once and reports "Exception:" plus the message through
    	// commReqResult.
    	ex.printStackTrace();
    	fireCommReqResult( BString.make("Exception:" + ex.getMessage()) );
    	statemachine = 0;
        if( ticketStatemachine != null )
        	ticketStatemachine.cancel();
    }
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  //Stops commnunication job
  public void doStopCommJob()
  {
    if( getDebugOut() )
    	System.out.println( "doStopCommJob" );
    // Only sets the flag; the job stops at its next scheduled step, not at once.
    bCancel = true;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////
  //Start a new communication job if no job is running
  public void doStartCommJob( BScaMpJobParams params )
  {
    // A second job is dropped without notice while one is running, so callers must wait for
    // commReqResult.
    if( statemachine != 0 )
      return;
    // A single space on commReqResult signals that the job has started.
    fireCommReqResult( BString.make(" ") );
    this.params = params;
    if( getDebugOut() )
    	System.out.println( "doStartCommJob=" + this.params.getMpSeriesNo() );
    bCancel = false;
    // Temporary array sized for every device child; only listed names fill it.
    BScaMpDevice[] devices = new BScaMpDevice[getDeviceCount()];
    int iLastValidDev = -1;
    if( params.getDeviceNames() != null )
    {
      BComponent[] childs = getChildComponents();
      iDevice = 0;
      for( int i = 0; i < childs.length; i++ )
      {
        if( childs[i].isComponent() &&  childs[i].getType() == BScaMpDevice.TYPE )
        {
          // Names match as whole "name;" entries, so every name in the list must end with a
          // semicolon. A child named "ev1" does not match a listed "Dev1;".
          if( (";" + params.getDeviceNames()).indexOf( ";" + childs[i].getName() + ";" ) != -1 )
          {
            devices[iDevice++] = (BScaMpDevice)childs[i];
            iLastValidDev = iDevice;
          }
          // Address jobs keep the hints left by isMpAddrOk and the address steps. Every device
          // child is reset, listed or not, and "Not supported" is the one commStatus kept.
          if( params.getMask() != BScaMpCommEnum.COMM_WRITE_ADDRESSES && params.getMask() != BScaMpCommEnum.COMM_READ_ADDRESSES )
             ((BScaMpDevice)childs[i]).setHint("");
          if( !((BScaMpDevice)childs[i]).getCommStatus().equals( "Not supported" ) )
              ((BScaMpDevice)childs[i]).setCommStatus("");
        }
      }
    }
    this.devices = new BScaMpDevice[iDevice];
    for( int i = 0; i < this.devices.length; i++ )
      this.devices[i] = devices[i];
    // The job starts at the last listed device and moves toward the first. Example: names "A;C;"
    // with children A, B and C give devices [A, C] and iDevice 2, so C goes first.
    iDevice = iLastValidDev;

    func = new ScaIoMpFuncs();
    // The switch matches exact state values, so a mask holding more than one bit reaches the
    // default branch and ends the job on its first step.
    statemachine = params.getMask();
    // The first step runs after 10 ms on the component's timer.
    ticketStatemachine = Clock.schedule( this, BRelTime.make( 10 ), statemachineStep, null );
  }

  //////////////////////////////////////////////////////////////////////////////////////////////
  //Returns actual device count (does not have necessarily to match with links)
  public int getDeviceCount()
  {
    // Counts direct children whose type is exactly BScaMpDevice; subtypes are not counted here.
    int iCount = 0;
	BComponent[] childs = getChildComponents();

      for( int i = 0; i < childs.length; i++ )
        {
          if( childs[i].isComponent() &&  childs[i].getType() == BScaMpDevice.TYPE )
          {
            iCount++;
          }
        }
    return iCount;
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  //Handles list of devices
  //Moves downwards to the next device that supports the command and returns true,
  //returns false when no device is left
  private boolean getNextDevice( byte bCmd, int iProfile )
  {
	  boolean bSupported;
    // The search starts at the device below the current one (index iDevice - 2) and updates
    // iDevice for each device it looks at. Example: with iDevice 3, devices[1] unsupported and
    // devices[0] supported, iDevice ends at 1 and the result is true.
    if( iDevice > 1 )
    {
         for( int i = iDevice - 2; i >= 0; i-- )
         {
        	 bSupported = true;
           BScaMpDevice device = devices[i];
           int profile = device.getProfile().getOrdinal();
           
           // Only positive command bytes are filtered; a code of 0 or above 127 turns 0 or
           // negative after the byte cast, so every device passes.
           if( bCmd > 0 )
           {
              //Get Belimo string adress
              if( bCmd == BScaMpCommEnum.MP_GET_STRING_ADDRESS[0] )
              {
                if( profile == BScaMpProfileEnum.MPX_CONTROLLER )
                    bSupported = false;
                if( profile == BScaMpProfileEnum.DATA_POOL_DEVICE )
                    bSupported = false;
                if( profile == BScaMpProfileEnum.MPL_DAMPER )
                    bSupported = false;
              }
              else if( bCmd == BScaMpCommEnum.MP_PEEK[0] )    //Only devices with Belimo string address supported
              {
                bSupported = device.getBelimoStrAdr() != 0;
              }
              else if( bCmd == BScaMpCommEnum.MP_SET_MP_ADDRESS[0] )
              {
                //Works for all devices
              }
              else if( bCmd == BScaMpCommEnum.MP_GET_STATE[0] ||
                      bCmd == BScaMpCommEnum.MP_GET_FIRMWARE[0] ||
                      bCmd == BScaMpCommEnum.MP_GET_RELATIVE[0] )
              {
                  bSupported = profile != BScaMpProfileEnum.DATA_POOL_DEVICE;
                  if( profile == BScaMpProfileEnum.MPX_CONTROLLER )
                     bSupported = false;
              }
              else if( bCmd == BScaMpCommEnum.MP_GET_STRESS[0] ||
                      bCmd == BScaMpCommEnum.MP_GET_SETTINGS[0] ||
                      bCmd == BScaMpCommEnum.MP_GET_MIN_MID_MAX[0] ||
                      bCmd == BScaMpCommEnum.MP_GET_TRANSIT_TIME[0] || 
                      bCmd == BScaMpCommEnum.MP_GET_BUS_WATCHDOG[0] ||
                      bCmd == BScaMpCommEnum.MP_GET_EXT_EVENT[0] )
              {
                bSupported = profile != BScaMpProfileEnum.DATA_POOL_DEVICE && profile != BScaMpProfileEnum.MPL_DAMPER;
                //MP_GET_BUS_WATCHDOG not supported by profile 4
                if( bCmd == BScaMpCommEnum.MP_GET_BUS_WATCHDOG[0] && profile == BScaMpProfileEnum.FIRE_SMOKE_DAMPER )
                  bSupported = false;

                if( bCmd == BScaMpCommEnum.MP_GET_STRESS[0] ||
                   bCmd == BScaMpCommEnum.MP_GET_SETTINGS[0] ||
                   bCmd == BScaMpCommEnum.MP_GET_EXT_EVENT[0] ||
                   bCmd == BScaMpCommEnum.MP_GET_BUS_WATCHDOG[0] )
                {
                  if( profile == BScaMpProfileEnum.MPX_CONTROLLER )
                      bSupported = false;
                  if( bCmd == BScaMpCommEnum.MP_GET_BUS_WATCHDOG[0] && profile == BScaMpProfileEnum.MP_DAMPER )
                      bSupported = false;
                }
                if( bCmd == BScaMpCommEnum.MP_GET_MIN_MID_MAX[0] )
                {
                  if( profile == BScaMpProfileEnum.MPX_CONTROLLER )
                   bSupported = false;
                }
                
              }
              else if( bCmd == BScaMpCommEnum.MP_GET_MODULE_CONFIG[0] )
              {
            	 // Module config is read only from AIR devices whose series number byte 6 is above
            	 // 139.
            	 bSupported = device.getDevcat().getOrdinal() == BScaMpDevcatEnum.AIR && device.getSeriesNoB6() > 139;
              }
              else if( bCmd == BScaMpCommEnum.MP_GET_MALFUNCTION_MASK[0] ||
                      bCmd == BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[0] )
              {
            	 bSupported = profile != BScaMpProfileEnum.DATA_POOL_DEVICE && profile != BScaMpProfileEnum.MPL_DAMPER && profile != BScaMpProfileEnum.MPX_CONTROLLER;
              }
              else if( bCmd == BScaMpCommEnum.MP_GET_VSETTINGS[0] )
              {
                // V settings are read only from VAV controllers.
                bSupported = profile == BScaMpProfileEnum.VAV_CONTROLLER;
              }
            }
           //Get other requests
           if( iProfile != 0 )
           {
             // A nonzero profile replaces the command check: a device passes when its profile
             // differs from the one given.
             bSupported = profile != iProfile;
           }
           iDevice = i + 1;
           if( bSupported == true )
             return true;
          }
    }
    iDevice = SELECT_NEXT_DEVICE;
    return false;
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  //Clear infos before discover
  public void clearInfos()
  {
    // Resets the hint and comm status of every device child, keeping a "Not supported" status, and
    // refreshes each status text.
    BComponent[] childs = getChildComponents();
    for( int i = 0; i < childs.length; i++ )
    {
      if( childs[i].isComponent() &&  childs[i].getType() == BScaMpDevice.TYPE )
      {
        BScaMpDevice device = (BScaMpDevice)childs[i];
        device.setHint("");
        if( !device.getCommStatus().equals( "Not supported" ) )
            device.setCommStatus("");
        device.updateStatusText();
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////
  //Checks if all devices in list have unique MP addresses
  public boolean isMpAddrOk()
  {
    // Also clears every device hint, so only conflicts found in this pass remain shown.
    BComponent[] childs = getChildComponents();
    boolean bRet = true;
    int iCount = getDeviceCount();
    BScaMpDevice[] devices = new BScaMpDevice[iCount];
    int iCountR = 0;
    
    for( int i = 0; i < childs.length; i++ )
    {
      if( childs[i].isComponent() &&  childs[i].getType() == BScaMpDevice.TYPE )
      {
        devices[iCountR] = (BScaMpDevice)childs[i];
        devices[iCountR++].setHint("");
      }
    }
    
    // Indexed by MP address 0 to 16. A pending new address takes the place of the device's current
    // one. Current addresses of 17 and above, such as the PP address, are not checked either.
    Integer[] addrUsed = new Integer[17];
    int iEmpty = 0;
    
    for( int i = 0; i < iCount; i++ )
    {
      // A new-address ordinal of 0 counts as no change pending; if no device has one, the result
      // is false even without conflicts.
      int iNewAddr = devices[i].getNewMpAddress().getOrdinal();
      if( iNewAddr == 0 )
        iEmpty++;
      int iAddr = devices[i].getMpAddress().getOrdinal();
      if( iNewAddr > 0 )
      {
        if( iNewAddr < 17 )
        {
          if( addrUsed[iNewAddr] == null )
            addrUsed[iNewAddr] = new Integer( i );
          else
          {
             // The device number in the hint is the zero-based position among device children.
             // Example: device 0 at address 5 and device 1 with new address 5 give device 1 the
             // hint "MP address 5 already used at Device0!".
             devices[i].setHint( "MP address " + iNewAddr + " already used at Device" + addrUsed[iNewAddr].intValue() + "!" );
             bRet = false;
          }
        }
      }
      else if( iAddr < 17 )
      {
        if( addrUsed[iAddr] == null )
          addrUsed[iAddr] = new Integer( i );
        else
        {
           devices[i].setHint( "MP address " + iAddr + " already used at Device" + addrUsed[iAddr].intValue() + "!" );
           bRet = false;
        }
      }
    }
    return iEmpty == iCount ? false : bRet;
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  public BIcon getIcon() { 
	  
      // The icon comes from the module's own 16-pixel image.
      BOrd iconOrd = BOrd.make("module://valletoScaMp/images/x16/mpNetwork.png");
      return BIcon.make(iconOrd);
  }  
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  public void doCommResultA( BBlob in )
  {
    try
    {
      // Each received chunk goes into func; an answer counts as complete only when getLayer2()
      // reports 0.
      func.setRxAnswer( in );

      if( func.getLayer2() == 0 )
      { 
        // Every complete answer is published on commResultP, valid or not.
        setCommResultP( BBlob.make(func.aAnswer) );
        int iValid = func.isValidAnswer();
        if( getDebugOut() )
        	System.out.println( "isValid "+ params.getMpCc() + "=" + iValid );
        // A valid answer brings the next step forward to 10 ms. An invalid one waits for the 1 s
        // tick, where the step code marks the device "?".
        if( iValid == 1 )
        {
          if( ticketStatemachine != null )
      	    ticketStatemachine.cancel();
          ticketStatemachine = Clock.schedule( this, BRelTime.make( 10 ), statemachineStep, null );
        }
      } 
	} 
	catch (Exception ex) 
	{
		ex.printStackTrace();
		// The step run 10 ms later meets state 0 and ends the job through the default branch.
		statemachine = 0;
        if( ticketStatemachine != null )
        	ticketStatemachine.cancel();
        ticketStatemachine = Clock.schedule( this, BRelTime.make( 10 ), statemachineStep, null );
	}
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  public void doStartDiscover() throws Exception
  {
    if( statemachine != 0 )
      return;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////
  //Export all points to CSV file
  public void doExportCsv( BScaMpCsv csv ) throws Exception
  {
    // Export and import are done entirely by the passed CSV object, which gets this network as its
    // source or target.
    csv.exportCsv( this );
  }

  //////////////////////////////////////////////////////////////////////////////////////////////
  //Import all points from CSV file
  public void doImportCsv( BScaMpCsv csv ) throws Exception
  {
    csv.importCsv( this );
  }

  //////////////////////////////////////////////////////////////////////////////////////////////
  //Update all Devices Make flags
  public void doUpdateDeviceFlags()
  {
    // Calls doUpdateFlags directly on each child of exact type BScaMpDevice, not through an action
    // invoke.
    BComponent[] childs = getChildComponents();

    for( int i = 0; i < childs.length; i++ )
    {
      if( childs[i].isComponent() &&  childs[i].getType() == BScaMpDevice.TYPE )
      {
        ((BScaMpDevice)childs[i]).doUpdateFlags();
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////
  public void doCheckInvokePoll()
  {
     // When disabled the watchdog returns without rescheduling; changed() starts it again when the
     // network is re-enabled.
     if( !getEnabled() )
        return;
     if( getDebugOut() )
    	 System.out.println( "doCheckInvokePoll=" + System.currentTimeMillis() + " ? " + lWatchMillis );
     // More than 10 s without a loop pass counts as a stall: the round flags are cleared so new
     // lists are built, and the loop restarts in 100 ms.
     if( System.currentTimeMillis() - lWatchMillis > 10*1000 )
     {
    	 bInvokeRunning = false;
    	 bPollRunning = false;
    	 ticketInvokePoll = Clock.schedule( this, BRelTime.make( 100 ), runInvokePoll, null );
     }
     // The watchdog checks again every 20 s while enabled.
     watchInvokePoll = Clock.schedule( this, BRelTime.make( 20*1000 ), checkInvokePoll, null );
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  //Run next invoke
  public void doRunInvokePoll()
  {
    // Waits for a running job in 100 ms steps; jobs started by the loop itself return control
    // through the poll and invoke cases of the step code.
    if( statemachine != 0 )
    {
    	if( getDebugOut() )
    		System.out.println( "Dummy" );
      ticketInvokePoll = Clock.schedule( this, BRelTime.make( 100 ), runInvokePoll, null );
      return;
    }

    // Disabling stops the loop here without rescheduling; changed() restarts it.
    if( !getEnabled() )
       return;
    lWatchMillis = System.currentTimeMillis();

    //Do polls and invokes alternately
	BComponent[] childs = null;
	BScaMpDevice dev = null;
    // Any status bit, such as fault, down, stale or disabled mirrored from the parent, holds the
    // loop in 1 s checks until the status is clear.
    if( getStatus().getBits() != 0 )
    {
    	ticketInvokePoll = Clock.schedule( this, BRelTime.make( 1000 ), runInvokePoll, null );
    	return;
    }
    if( iPollWait > 0 )
    	iPollWait--;
    
    if( bDoPoll )
    {
    	if( getDebugOut() )
    		System.out.println( "DoPoll" );
    	if( getPollScheduler().getPollEnabled() )
    	{
        // During the wait after an empty poll round, this poll turn is skipped and an invoke pass
        // follows 1 s later.
        if( iPollWait > 0 )
        {
        	bDoPoll = false;
    	 	ticketInvokePoll = Clock.schedule( this, BRelTime.make( 1000 ), runInvokePoll, null );
        	return;
        }
    		// Lists are rebuilt only at the start of a round, from each device's poll vector; only
    		// children of exact class BScaMpDevice count.
    		if( !bPollRunning )
    		{
    			pollVector.clear();
                childs = getChildComponents();
                for( int i = 0; i < childs.length; i++ )
                {
            		if( childs[i].getClass().equals( BScaMpDevice.class ) )
            		{
	                   dev = (BScaMpDevice)childs[i];
	                   Vector vec = dev.getPoints().getPollVector();
                  
	                   if( vec.size() > 0 )
	                   {
	                	   for( int j = 0; j < vec.size(); j++ )
	                	   {
	                		  pollVector.add( vec.get( j ) );
	                		  if( getDebugOut() )
	                	          System.out.println( "SetP CC=" + ((BScaMpJobParams)vec.get( j )).getMpCc() );
	                		  if( getDebugOut() )
	                	          System.out.println( "SetP MP=" + ((BScaMpJobParams)vec.get( j )).getMpAddress() );
	                	   }
	                   }
            		}
                }
    		}
    		
    		// Jobs are taken from the end of the list, so the last one collected runs first, and
    		// each is removed once started.
    		if( pollVector.size() > 0 )
    		{
	      	   bPollRunning = true;
        	   int iLast = pollVector.size() - 1;
	      	   doStartCommJob( (BScaMpJobParams)pollVector.get( iLast ) );
	      	   if( getDebugOut() )
	      		   System.out.println( "JobP CC=" + ((BScaMpJobParams)pollVector.get( iLast )).getMpCc() );
	      	   if( getDebugOut() )
	      		   System.out.println( "JobP MP=" + ((BScaMpJobParams)pollVector.get( iLast )).getMpAddress() );
	      	   pollVector.remove( iLast );
    		}
    		else
    		{
    			// An empty round starts the wait: with pollWaitNext 5, poll turns are skipped
    			// until five passes have counted it down to 0.
    			iPollWait = getPollScheduler().getPollWaitNext();
    			bPollRunning = false;
    		}
    	}
    	else
    		bPollRunning = false;

    	// The next pass serves invokes; after starting a poll job the method returns, and
    	// COMM_POLL_JOB reschedules the loop once that job ends.
    	bDoPoll = false;
    	if( bPollRunning )
        	return;
    }
    else
    {
    	if( getDebugOut() )
    		System.out.println( "DoInvoke" );
    	// Invoke side, built the same way from each device's invoked vector, with the next pass
    	// set back to polling.
    	if( getPollScheduler().getInvokeEnabled() )
    	{
    		if( !bInvokeRunning )
    		{
    			invokeVector.clear();
                childs = getChildComponents();
                for( int i = 0; i < childs.length; i++ )
                {
            		if( childs[i].getClass().equals( BScaMpDevice.class ) )
            		{
	                   dev = (BScaMpDevice)childs[i];
	                   Vector vec = dev.getPoints().getInvokedVector();
	                   if( vec.size() > 0 )
	                   {
	                	   for( int j = 0; j < vec.size(); j++ )
	                	   {
	                		  invokeVector.add( vec.get( j ) );
	                		  if( getDebugOut() )
	                	          System.out.println( "SetI CC=" + ((BScaMpJobParams)vec.get( j )).getMpCc() );
	                		  if( getDebugOut() )
		                	      System.out.println( "SetI MP=" + ((BScaMpJobParams)vec.get( j )).getMpAddress() );
	                	   }
	                   }
            		}
                }
    		}
    		
    		if( invokeVector.size() > 0 )
    		{
	           bInvokeRunning = true;
        	   int iLast = invokeVector.size() - 1;
	           doStartCommJob( (BScaMpJobParams)invokeVector.get( iLast ) );
	           if( getDebugOut() )
	               System.out.println( "JobI CC=" + ((BScaMpJobParams)invokeVector.get( iLast )).getMpCc() );
	           if( getDebugOut() )
	        	   System.out.println( "JobI MP=" + ((BScaMpJobParams)invokeVector.get( iLast )).getMpAddress() );
	           invokeVector.remove( iLast );
    	}
    		else
	       		bInvokeRunning = false;
    	}
    	else
    		bInvokeRunning = false;

    	bDoPoll = true;
    	if( bInvokeRunning )
    		return;
    	}

 	    // Only reached when neither side started a job; the next pass follows in 100 ms.
 	    ticketInvokePoll = Clock.schedule( this, BRelTime.make( 100 ), runInvokePoll, null );
  }
  
 //////////////////////////////////////////////////////////////////////////////////////////////
  public void doSetRuntimeMode()
  {
	  // Setting enabled runs changed(), which restarts the loop when the component is running.
	  // Clearing statemachine and func drops any job in progress, so a step still queued lands in
	  // the default branch.
	  setEnabled( true );
	  getPollScheduler().setInvokeEnabled( true );
	  getPollScheduler().setPollEnabled( true );
	  statemachine = 0;
	  func = new ScaIoMpFuncs();
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////
   public void doSetConfigMode()
   {
 	  // Disabling runs changed(), which stops the loop and watchdog and sets status DISABLED; jobs
 	  // then start only through direct startCommJob invocations.
 	  setEnabled( false );
 	  getPollScheduler().setInvokeEnabled( false );
 	  getPollScheduler().setPollEnabled( false );
	  statemachine = 0;
	  func = new ScaIoMpFuncs();
   }

   /**
    * Job parameters queued for the current invoke and poll rounds; these are initialised with the
    * object, before started() can run the loop.
    */
   Vector invokeVector = new Vector();
   Vector pollVector = new Vector();
}
