/*
 * Provides a Workbench manager view for the point folder of an MP device. It lists the folder's
 * points and lets the user add new ones, either from a profile-based discovery or by picking a
 * type. doLoadValue keeps the loaded folder and context. The controller's discover command submits
 * a discovery job on that folder; when the learn receives the finished job, it builds a fixed set
 * of new point components chosen by the device profile and shows them as candidate rows. toTypes
 * and toRow turn each candidate into a point type and a named row, and isExisting matches
 * candidates against points already present. The model limits manual additions to the types
 * allowed for the parent device's profile, and the controller's working flag disables commands
 * while a discovery runs.
 */
package com.valleto.scamp.ui;

import com.valleto.scamp.BScaMpNetwork;
import com.valleto.scamp.BScaMpPointsDiscoverJob;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpPoints;
import com.valleto.scamp.points.BMpActualPoint;
import com.valleto.scamp.points.BMpDamperPosPoint;
import com.valleto.scamp.points.BMpDamperTestPoint;
import com.valleto.scamp.points.BMpDataPoint;
import com.valleto.scamp.points.BMpDuctTemperaturPoint;
import com.valleto.scamp.points.BMpFlowActualPoint;
import com.valleto.scamp.points.BMpFlowSetpointPoint;
import com.valleto.scamp.points.BMpGetForcedPoint;
import com.valleto.scamp.points.BMpHeavyUsagePoint;
import com.valleto.scamp.points.BMpInPoint;
import com.valleto.scamp.points.BMpNoSmokeDetectorPoint;
import com.valleto.scamp.points.BMpOutResistancePoint;
import com.valleto.scamp.points.BMpOutVoltagePoint;
import com.valleto.scamp.points.BMpOverloadPoint;
import com.valleto.scamp.points.BMpRangeExtendedPoint;
import com.valleto.scamp.points.BMpResetMmStatePoint;
import com.valleto.scamp.points.BMpSecurityRelevantPoint;
import com.valleto.scamp.points.BMpSetForcedAdaptedPoint;
import com.valleto.scamp.points.BMpSetForcedNominalPoint;
import com.valleto.scamp.points.BMpSetForcedPoint;
import com.valleto.scamp.points.BMpSetpointPoint;
import com.valleto.scamp.points.BMpStartAdaptionPoint;
import com.valleto.scamp.points.BMpStateFireTestRunPoint;
import com.valleto.scamp.points.BMpStateNominalPoint;
import com.valleto.scamp.points.BMpSupercapPoint;
import com.valleto.scamp.points.BMpSwitchPoint;
import com.valleto.scamp.points.BMpxSensorResistancePoint;
import com.valleto.scamp.points.BMpxSensorSwitchPoint;
import com.valleto.scamp.points.BMpxSensorVoltagePoint;

import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BMenu;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BGridPane;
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
 * ScaMpPointManager
 * 
 *  Displays physical MP point definitions for a MP device
 *  in a table and allows to learn these points from a
 *  MP device or add them manually.
 *  Each point to add gets transfered to the database of the
 *  station.
 */
public class BScaMpPointsManager
  extends BFolderManager
{
  //region Type
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Registers the class with the Niagara type system; getType returns this instance.
   */
  public static final Type TYPE = Sys.loadType(BScaMpPointsManager.class);

  /**
   * Supplies the folder model, which decides which point types the table lists and which ones the
   * user may add.
   */
  protected MgrModel makeModel() {
      return new ScaMpModel(this);
  }
       
  /**
   * The controller adds the discover, select-all and poll-enable commands and tracks whether a
   * discovery is running.
   */
  protected MgrController makeController() {
      return new MpConfigController(this);
  }
  
  /**
   * The learn is also kept in the learn field, which the discover command and jobComplete use to
   * set and read the discovery job.
   */
  protected MgrLearn makeLearn() {
    learn = new MpConfigLearn( this );
    return learn;
  }
  
  @Override
  public void doLoadValue(BObject object, Context cx) {
    	// The base class loads the value first. The context is then kept so the discover command
    	// can later submit its job with it.
    	super.doLoadValue(object, cx);
    	this.cx = cx;
    	
    	String strObjClass = object.getClass().toString();
    	
    	// The folder is recognised by the text of its class name. Any other loaded object leaves
    	// mpPoints unchanged, and mpPoints stays null until a matching folder is loaded;
    	// getNewTypes and the custom commands read their folder from this field.
    	if(strObjClass.indexOf( "BScaMpPoints" ) != -1)
    	{
    		mpPoints = (BScaMpPoints) object;
    	}  
  }
  
  public BScaMpPointsManager()
  {
  }
  
  /**
   * The loaded point folder. Its parent is read as the device whose profile selects the offered
   * types, and its grandparent as the network.
   */
  protected BScaMpPoints mpPoints;
  MpConfigLearn learn;
  Context cx;
  
  /**
   * Learn side of the manager: it holds the profile-based candidates from the last discovery job
   * and converts each one into a point type and a named row for adding.
   */
  public class MpConfigLearn
    extends MgrLearn
  {
    /**
     * The manager whose controller jobComplete casts to MpConfigController.
     */
    BScaMpPointsManager manager;
    int iMax = 0;
    
      MpConfigLearn( BScaMpPointsManager manager )
      {
        super( manager );
        // Sets the outer learn field during construction; makeLearn then assigns the same object
        // to it again.
        learn = this;
        this.manager = manager;
      }

      protected MgrColumn[] makeColumns()
      {
          // The discovery table shows each candidate's type and its facets.
          return new MgrColumn[] { new MgrColumn.Type(), new MgrColumn.Prop( BControlPoint.facets, 5 ) };
      }
      
      public BImage getIcon( Object dis )
      {
          // Every discovered candidate gets the same generic icon.
          return BImage.make( "module://icons/x16/object.png" );
      }
      
      /**
       * Maps a candidate to its point type by comparing its display type name, fetched with no
       * context, against fixed strings. Each branch returns a one-element array, and the strings
       * cover the same point types as getIncludeTypes. Changing a type's display name therefore
       * changes the result, and a name that matches no string falls through to the In point type.
       */
      public MgrTypeInfo[] toTypes( Object discovery )
      {
    	  String strType = ((BControlPoint)discovery).getTypeDisplayName( null );
          
    	  if( strType.equals( "Mp In Point" ) )
    		  return MgrTypeInfo.makeArray( BMpInPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Setpoint Point" ) )
    		  return MgrTypeInfo.makeArray( BMpSetpointPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Actual Point" ) )
    		  return MgrTypeInfo.makeArray( BMpActualPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Flow Setpoint Point" ) )
    		  return MgrTypeInfo.makeArray( BMpFlowSetpointPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Flow Actual Point" ) )
    		  return MgrTypeInfo.makeArray( BMpFlowActualPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Out Voltage Point" ) )
    		  return MgrTypeInfo.makeArray( BMpOutVoltagePoint.TYPE );
    	  
    	  if( strType.equals( "Mpx Sensor Voltage Point" ) )
    		  return MgrTypeInfo.makeArray( BMpxSensorVoltagePoint.TYPE );
    	  
    	  if( strType.equals( "Mp Out Resistance Point" ) )
    		  return MgrTypeInfo.makeArray( BMpOutResistancePoint.TYPE );
    	  
    	  if( strType.equals( "Mpx Sensor Resistance Point" ) )
    		  return MgrTypeInfo.makeArray( BMpxSensorResistancePoint.TYPE );
    	  
    	  if( strType.equals( "Mp Heavy Usage Point" ) )
    		  return MgrTypeInfo.makeArray( BMpHeavyUsagePoint.TYPE );
    	  
    	  if( strType.equals( "Mp Range Extended Point" ) )
    		  return MgrTypeInfo.makeArray( BMpRangeExtendedPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Overload Point" ) )
    		  return MgrTypeInfo.makeArray( BMpOverloadPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Supercap Point" ) )
    		  return MgrTypeInfo.makeArray( BMpSupercapPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Data Point" ) )
    		  return MgrTypeInfo.makeArray( BMpDataPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Switch Point" ) )
    		  return MgrTypeInfo.makeArray( BMpSwitchPoint.TYPE );
    	  
    	  if( strType.equals( "Mpx Sensor Switch Point" ) )
    		  return MgrTypeInfo.makeArray( BMpxSensorSwitchPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Security Relevant Point" ) )
    		  return MgrTypeInfo.makeArray( BMpSecurityRelevantPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Damper Test Point" ) )
    		  return MgrTypeInfo.makeArray( BMpDamperTestPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Duct Temperatur Point" ) )
    		  return MgrTypeInfo.makeArray( BMpDuctTemperaturPoint.TYPE );
    	  
    	  if( strType.equals( "Mp No Smoke Detector Point" ) )
    		  return MgrTypeInfo.makeArray( BMpNoSmokeDetectorPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Damper Pos Point" ) )
    		  return MgrTypeInfo.makeArray( BMpDamperPosPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Set Forced Adapted Point" ) )
    		  return MgrTypeInfo.makeArray( BMpSetForcedAdaptedPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Set Forced Nominal Point" ) )
    		  return MgrTypeInfo.makeArray( BMpSetForcedNominalPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Get Forced Point" ) )
    		  return MgrTypeInfo.makeArray( BMpGetForcedPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Set Forced Point" ) )
    		  return MgrTypeInfo.makeArray( BMpSetForcedPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Start Adaption Point" ) )
    		  return MgrTypeInfo.makeArray( BMpStartAdaptionPoint.TYPE );
    	  
    	  if( strType.equals( "Mp Reset Mm State Point" ) )
    		  return MgrTypeInfo.makeArray( BMpResetMmStatePoint.TYPE );
    	  
    	  if( strType.equals( "Mp State Nominal Point" ) )
    		  return MgrTypeInfo.makeArray( BMpStateNominalPoint.TYPE );
    	  
    	  if( strType.equals( "Mp State Fire Test Run Point" ) )
    		  return MgrTypeInfo.makeArray( BMpStateFireTestRunPoint.TYPE );
    	  
          // Returns the same single type as the first branch, built here from its TypeInfo.
          return MgrTypeInfo.makeArray( new TypeInfo[] { BMpInPoint.TYPE.getTypeInfo() } );
      }
      
      public String makeTableTitle()
      {
        // The title of the discovery table comes from this module's UI lexicon.
        return lexicon.getText("strLearnDiscovered");
      }      
      
      /**
       * Derives the row name from the candidate's display type name and facets. Example: Mp Out
       * Voltage Point becomes Mp_Out_Voltage_Point; dropping the first three characters gives
       * Out_Voltage_Point; dropping the last six gives Out_Voltage; and an nr facet of 1 turns it
       * into Out_Voltage1.
       */
      public void toRow( Object discovery, MgrEditRow row ) throws Exception
      {
        BControlPoint dis = (BControlPoint)discovery;
        String strName = dis.getTypeDisplayName( null );
        
        if(strName.startsWith("Mpx"))
        {
        	// Mpx names lose the four characters Mpx_ instead of three, so Mpx Sensor Switch Point
        	// yields Sensor_Switch_Point at this step.
        	strName = strName.replace( ' ', '_' ).substring(4);
        }
        else
        {
        	strName = strName.replace( ' ', '_' ).substring(3);
        }
        
        // Spaces are already underscores here, so the six characters removed are _Point. A display
        // name shorter than its prefix plus six characters would make substring throw.
        strName = strName.substring( 0, strName.length() - 6 ); //cut " Point" at the end
        
        // Only the shortened name is searched, so both Out_Voltage and Sensor_Voltage match. No
        // name contains two of Voltage, Resistance and Switch, so at most one of these three
        // blocks appends nr.
        if( (strName.indexOf( "Voltage" ) != -1) && (dis.getFacets().get("nr") != null) )
        {
        	strName += dis.getFacets().get("nr");
        }
        
        if( (strName.indexOf( "Resistance" ) != -1) && (dis.getFacets().get("nr") != null) )
        {
        	strName += dis.getFacets().get("nr");
        }
        
        if( (strName.indexOf( "Switch" ) != -1) && (dis.getFacets().get("nr") != null) )
        {
        	strName += dis.getFacets().get("nr");
        }
        
        // Data points append the string form of id and then of ty, each only when present, so two
        // data points that differ in either facet get different names.
        if( strName.indexOf( "Data" ) != -1 )
        {
        	if(dis.getFacets().get("id") != null)
        		strName += dis.getFacets().get("id");
        	
        	if(dis.getFacets().get("ty") != null)
        		strName += dis.getFacets().get("ty");
        }
          
        // The row's third cell receives a facets value made from the candidate's facets, and the
        // row is then named with the derived name.
        row.setCell( 2, BFacets.make( dis.getFacets() ) );
        row.setName( strName );
      }
      
      /**
       * A discovered point counts as existing when a component of the same type with the same
       * sensor number, data id and data type facets (those toRow names it by) is present. Any
       * exception makes the point count as new.
       */
      public boolean isExisting( Object dis, BComponent comp )
      {
    	  try
    	  {
    		  // Type identity is checked first, so a candidate never matches a component of
    		  // another point type, even when their facets are equal.
    		  if( ((BObject)dis).getType() != comp.getType() )
    			  return false;
    		  
    		  BFacets f = ((BControlPoint)dis).getFacets(), g = ((BControlPoint)comp).getFacets();
    		  // Missing facets read as empty strings, so a candidate and a component that both
    		  // lack nr, id and ty match on type alone.
    		  return f.gets("nr", "").equals(g.gets("nr", "")) && f.gets("id", "").equals(g.gets("id", "")) && f.gets("ty", "").equals(g.gets("ty", ""));
    	  }catch(Exception e)
    	  {   		  
    		  return false;
    	  }
      }
      
      /**
       * Runs when a learn job ends, and only the discovery job is handled here. On success, the
       * candidate list is rebuilt from the profile the job reports; on any other end state, the
       * list is emptied. In both cases the commands that the discover command disabled are enabled
       * again.
       */
      public void jobComplete(BJob job) 
      {
    	    super.jobComplete( job );
    	    // Assumes the manager's controller is an MpConfigController, which holds when
    	    // makeController above built it.
    	    MpConfigController controller = (MpConfigController)manager.getController();
    	    
    	    if( job instanceof BScaMpPointsDiscoverJob )
    	    {
    	    	if(job.getJobState() == BJobState.success)
    	    	{
    	    		BScaMpPointsDiscoverJob mpJob = (BScaMpPointsDiscoverJob)job;
    	    		// An unknown profile reaches the default branch with this zero-length array,
    	    		// so the table is emptied just as on failure.
    	    		Object[] objects = new BScaMpDevice[0];
    	    		
    	    		// offered points depend on the discovered device profile
    	    		switch( mpJob.discoverProfile )
    	    		{
    	    			// Each case creates new point components that are not yet placed in any
    	    			// folder; they stay candidates until the user adds them.
    	    			case BScaMpProfileEnum.MP_DAMPER:
    	    			{
    	    				objects = new BComponent[12];
    	    				
    	    				objects[0] = new BMpInPoint();
    	    				objects[1] = new BMpSetpointPoint();
    	    				objects[2] = new BMpActualPoint();
    	    				objects[3] = new BMpOutVoltagePoint();
    	    				objects[4] = new BMpOutResistancePoint();
    	    				objects[5] = new BMpHeavyUsagePoint();
    	    				objects[6] = new BMpRangeExtendedPoint();
    	    				objects[7] = new BMpOverloadPoint();
    	    				objects[8] = new BMpSupercapPoint();
    	    				objects[9] = new BMpSwitchPoint();
    	    				objects[10] = new BMpSetForcedPoint();
    	    				objects[11] = new BMpResetMmStatePoint();
    	    				break;
    	    			}
    	    			case BScaMpProfileEnum.MPL_DAMPER:
    	    			{
    	    				objects = new BComponent[5];
    	    				
    	    				objects[0] = new BMpInPoint();
    	    				objects[1] = new BMpSetpointPoint();
    	    				objects[2] = new BMpActualPoint();
    	    				objects[3] = new BMpStartAdaptionPoint();
    	    				objects[4] = new BMpSetForcedPoint();
    	    				break;
    	    			}
    	    			case BScaMpProfileEnum.VAV_CONTROLLER:
    	    			{
    	    				objects = new BComponent[15];
    	    				
    	    				objects[0] = new BMpInPoint();
    	    				objects[1] = new BMpSetpointPoint();
    	    				objects[2] = new BMpActualPoint();
    	    				objects[3] = new BMpFlowSetpointPoint();
    	    				objects[4] = new BMpFlowActualPoint();
    	    				objects[5] = new BMpOutVoltagePoint();
    	    				objects[6] = new BMpOutResistancePoint();
    	    				objects[7] = new BMpHeavyUsagePoint();
    	    				objects[8] = new BMpRangeExtendedPoint();
    	    				objects[9] = new BMpOverloadPoint();
    	    				objects[10] = new BMpSupercapPoint();
    	    				objects[11] = new BMpSwitchPoint();
    	    				objects[12] = new BMpSetForcedPoint();
    	    				// as default config add a data point for VAV Temperature
    	    				objects[13] = new BMpDataPoint( 11, 4, false, "VAV Temperature (CMV)" );
    	    				// add reset-mm-state point
    	    				objects[14] = new BMpResetMmStatePoint();
    	    				break;
    	    			}
    	    			// Unlike the other damper and controller profiles, this set has no In,
    	    			// Setpoint or Actual point.
    	    			case BScaMpProfileEnum.FIRE_SMOKE_DAMPER:
    	    			{
    	    				objects = new BComponent[15];
    	    				
    	    				objects[0] = new BMpHeavyUsagePoint();
    	    				objects[1] = new BMpRangeExtendedPoint();
    	    				objects[2] = new BMpOverloadPoint();
    	    				objects[3] = new BMpSupercapPoint();
    	    				objects[4] = new BMpSecurityRelevantPoint();
    	    				objects[5] = new BMpDamperTestPoint();
    	    				objects[6] = new BMpDuctTemperaturPoint();
    	    				objects[7] = new BMpNoSmokeDetectorPoint();
    	    				objects[8] = new BMpDamperPosPoint();
    	    				objects[9] = new BMpSetForcedAdaptedPoint();
    	    				objects[10] = new BMpSetForcedNominalPoint();
    	    				objects[11] = new BMpGetForcedPoint();
    	    				objects[12] = new BMpResetMmStatePoint();
    	    				objects[13] = new BMpStateNominalPoint();
    	    				objects[14] = new BMpStateFireTestRunPoint();
    	    				break;
    	    			}
    	    			case BScaMpProfileEnum.MPX_CONTROLLER:
    	    			{
    	    				objects = new BComponent[15];
    	    				
    	    				objects[0] = new BMpInPoint();
    	    				objects[1] = new BMpSetpointPoint();
    	    				objects[2] = new BMpActualPoint();
    	    				
    	    				// Two instances of each sensor point type are created, for sensors 1
    	    				// and 2. toRow and isExisting can tell same-typed points apart only
    	    				// through their nr, id and ty facets.
    	    				objects[3] = new BMpxSensorVoltagePoint( 1 );
    	    				objects[4] = new BMpxSensorVoltagePoint( 2 );
    	    				objects[5] = new BMpxSensorResistancePoint( 1 );
    	    				objects[6] = new BMpxSensorResistancePoint( 2 );
    	    				objects[7] = new BMpxSensorSwitchPoint( 1 );
    	    				objects[8] = new BMpxSensorSwitchPoint( 2 );
    	    				
    	    				// One poll and one set data point per sensor, each labelled by the
    	    				// string shown.
    	    				objects[9] = new BMpDataPoint( 101, 1, false, "Poll: MPX Sensor 1, 0 .. inactive, 1 .. resistance, 2 .. voltage, 3 .. switch" );
    	    				objects[10] = new BMpDataPoint( 102, 1, false, "Poll: MPX Sensor 2, 0 .. inactive, 1 .. resistance, 2 .. voltage, 3 .. switch" );
    	    				objects[11] = new BMpDataPoint( 101, 1, true, "Set: MPX Sensor 1, 0 .. inactive, 1 .. resistance, 2 .. voltage, 3 .. switch" );
    	    				objects[12] = new BMpDataPoint( 102, 1, true, "Set: MPX Sensor 2, 0 .. inactive, 1 .. resistance, 2 .. voltage, 3 .. switch" );
    	    				// add reset-mm-state point
    	    				objects[13] = new BMpResetMmStatePoint();
    	    				objects[14] = new BMpSetForcedPoint();
    	    				
    	    				break;
    	    			}
    	    			case BScaMpProfileEnum.DATA_POOL_DEVICE:
    	    			{
    	    				// A data pool device is offered a single data point with default
    	    				// settings.
    	    				objects = new BComponent[1];
    	    				objects[0] = new BMpDataPoint();
    	    				
    	    				break;
    	    			}
    	    			default:
    	    			{
    	    				//do nothing
    	    				break;
    	    			}
    	    		}
    	    		
    	    		// The commands come back before the table is refilled. updateRoots replaces
    	    		// the whole candidate list, so candidates from an earlier discovery do not
    	    		// remain.
    	    		controller.setCommandsEnabled( true );
    	    		learn.updateRoots( objects );
    	    	}
    	    	else
    	    	{
    	    		controller.setCommandsEnabled( true );
    	    		// Any end state other than success leaves an empty candidate list.
    	    		learn.updateRoots( new Object[0] );
    	    	}
    	    }//end get Job Results
    	  }
    }
    
    /**
     * Folder model for the points table: it fixes the columns, the point types that are listed and
     * the types offered for manual adding.
     */
    public class ScaMpModel
      extends FolderModel
    {
      /**
       * Module lexicon, used here only for the table title.
       */
      Lexicon lex = Lexicon.make("valletoScaMp");
      BWidget widget = null;
      
  	  protected String makeTableTitle()
  	  {
  		  return lex.getText( "strPointsManager.title" );
  	  }
  	  
      ScaMpModel( BScaMpPointsManager mgr )
      {
          super( mgr );
      }
      
      protected MgrColumn[] makeColumns()
      {
          // The columns are name, type, the numeric out value and the facets.
          MgrColumn[] mgrColumn = new MgrColumn[] { new MgrColumn.Name(), new MgrColumn.Type(), new MgrColumn.Prop( BNumericPoint.out, 4 ), new MgrColumn.Prop( BControlPoint.facets, 5 ) };
          return mgrColumn;
      }

      /**
       * The number argument is not used; each call builds one instance of the chosen type.
       */
      public BComponent newInstance( MgrTypeInfo type, int iNumber ) throws Exception
      {
          return newInstance( type );
      }

      public javax.baja.sys.Type getFolderType()
      {
          // Folders inside the table are of the same folder type as the loaded one.
          return BScaMpPoints.TYPE;
      }
      
      /**
       * Lists all 29 point types, the same set that toTypes maps to, so points of any profile
       * appear in the table.
       */
      public Type[] getIncludeTypes()
      {
        Type[] types = new Type[] { BMpInPoint.TYPE, BMpSetpointPoint.TYPE, BMpActualPoint.TYPE, BMpFlowSetpointPoint.TYPE, BMpFlowActualPoint.TYPE, BMpOutVoltagePoint.TYPE, BMpOutResistancePoint.TYPE, BMpHeavyUsagePoint.TYPE, BMpRangeExtendedPoint.TYPE, BMpOverloadPoint.TYPE, BMpSupercapPoint.TYPE, BMpDataPoint.TYPE, BMpSwitchPoint.TYPE,
        BMpSecurityRelevantPoint.TYPE, BMpDamperTestPoint.TYPE, BMpDuctTemperaturPoint.TYPE, BMpNoSmokeDetectorPoint.TYPE, BMpDamperPosPoint.TYPE, BMpSetForcedAdaptedPoint.TYPE, BMpSetForcedNominalPoint.TYPE, BMpGetForcedPoint.TYPE, BMpSetForcedPoint.TYPE, BMpStartAdaptionPoint.TYPE,
        BMpxSensorSwitchPoint.TYPE, BMpxSensorResistancePoint.TYPE, BMpxSensorVoltagePoint.TYPE, BMpResetMmStatePoint.TYPE, BMpStateNominalPoint.TYPE, BMpStateFireTestRunPoint.TYPE };
        
        return types;
      }
      
      /**
       * Chooses the types offered by the New command from the profile of the parent device.
       * mpPoints must already be loaded, and its parent must be a BScaMpDevice; otherwise the cast
       * or the call throws.
       */
      public MgrTypeInfo[] getNewTypes()
      {
        // This value is kept when the profile matches no case, so at least the In point type is
        // offered.
        TypeInfo[] types = new TypeInfo[] { BMpInPoint.TYPE.getTypeInfo() };
        
        // offered types depend on the profile of the parent device
        switch(((BScaMpDevice) mpPoints.getParent()).getProfile().getOrdinal())
        {
            case BScaMpProfileEnum.MP_DAMPER:
            {
            	types = new TypeInfo[] { BMpInPoint.TYPE.getTypeInfo(), BMpActualPoint.TYPE.getTypeInfo(), BMpSetpointPoint.TYPE.getTypeInfo(),
            			BMpOutVoltagePoint.TYPE.getTypeInfo(), BMpOutResistancePoint.TYPE.getTypeInfo(), BMpHeavyUsagePoint.TYPE.getTypeInfo(),
            			BMpRangeExtendedPoint.TYPE.getTypeInfo(), BMpOverloadPoint.TYPE.getTypeInfo(), BMpSupercapPoint.TYPE.getTypeInfo(),
            			BMpSwitchPoint.TYPE.getTypeInfo(), BMpSetForcedPoint.TYPE.getTypeInfo(), BMpResetMmStatePoint.TYPE.getTypeInfo() };
            	
            	break;
            }
            case BScaMpProfileEnum.MPL_DAMPER:
            {
            	types = new TypeInfo[] { BMpInPoint.TYPE.getTypeInfo(), BMpActualPoint.TYPE.getTypeInfo(), BMpSetpointPoint.TYPE.getTypeInfo(),
            			BMpStartAdaptionPoint.TYPE.getTypeInfo(), BMpSetForcedPoint.TYPE.getTypeInfo() };
            	
            	break;
            }
            case BScaMpProfileEnum.VAV_CONTROLLER:
            {
            	types = new TypeInfo[] { BMpInPoint.TYPE.getTypeInfo(), BMpActualPoint.TYPE.getTypeInfo(), BMpSetpointPoint.TYPE.getTypeInfo(),
            			BMpFlowActualPoint.TYPE.getTypeInfo(), BMpFlowSetpointPoint.TYPE.getTypeInfo(), BMpOutVoltagePoint.TYPE.getTypeInfo(),
            			BMpOutResistancePoint.TYPE.getTypeInfo(), BMpHeavyUsagePoint.TYPE.getTypeInfo(), BMpRangeExtendedPoint.TYPE.getTypeInfo(),
            			BMpOverloadPoint.TYPE.getTypeInfo(), BMpSupercapPoint.TYPE.getTypeInfo(), BMpDataPoint.TYPE.getTypeInfo(),
            			BMpSwitchPoint.TYPE.getTypeInfo(), BMpSetForcedPoint.TYPE.getTypeInfo(), BMpResetMmStatePoint.TYPE.getTypeInfo() };
            	
            	break;
            }
            case BScaMpProfileEnum.FIRE_SMOKE_DAMPER:
            {
            	types = new TypeInfo[] { BMpHeavyUsagePoint.TYPE.getTypeInfo(),
            			BMpRangeExtendedPoint.TYPE.getTypeInfo(), BMpOverloadPoint.TYPE.getTypeInfo(), BMpSupercapPoint.TYPE.getTypeInfo(),
            			BMpSecurityRelevantPoint.TYPE.getTypeInfo(), BMpDamperTestPoint.TYPE.getTypeInfo(),
            			BMpDuctTemperaturPoint.TYPE.getTypeInfo(), BMpNoSmokeDetectorPoint.TYPE.getTypeInfo(),
            			BMpDamperPosPoint.TYPE.getTypeInfo(), BMpSetForcedAdaptedPoint.TYPE.getTypeInfo(),
            			BMpSetForcedNominalPoint.TYPE.getTypeInfo(), BMpGetForcedPoint.TYPE.getTypeInfo(),
            			BMpResetMmStatePoint.TYPE.getTypeInfo(), BMpStateNominalPoint.TYPE.getTypeInfo(), BMpStateFireTestRunPoint.TYPE.getTypeInfo() };
            	
            	break;
            }
            // Each MPX sensor point type is listed once here, while discovery offers it for both
            // sensors.
            case BScaMpProfileEnum.MPX_CONTROLLER:
            {
            	types = new TypeInfo[] { BMpInPoint.TYPE.getTypeInfo(), BMpSetpointPoint.TYPE.getTypeInfo(), BMpActualPoint.TYPE.getTypeInfo(),
            			BMpxSensorVoltagePoint.TYPE.getTypeInfo(), BMpxSensorResistancePoint.TYPE.getTypeInfo(),
            			BMpxSensorSwitchPoint.TYPE.getTypeInfo(), BMpDataPoint.TYPE.getTypeInfo(),
            			BMpResetMmStatePoint.TYPE.getTypeInfo(), BMpSetForcedPoint.TYPE.getTypeInfo() };
            	
            	break;
            }
            case BScaMpProfileEnum.DATA_POOL_DEVICE:
            {
            	types = new TypeInfo[] { BMpDataPoint.TYPE.getTypeInfo() };
            	break;
            }
        }
        
        // The order of types here is the order of the New dialog's drop-down, whose first entry is
        // preselected.
        return MgrTypeInfo.makeArray( types );
      }
      
    }      
    
    /**
     * Controller that appends the discover, select-all and poll-enable commands to the standard
     * ones, and uses bWorking to track whether a discovery is running.
     */
    public class MpConfigController
    extends FolderController
  {
    BFolderManager manager;
      DiscoverMpCommand discoverMpCommand; 
      SelectAllCommand selectAllCommand;
      EnablePollCommand enablePollCommand;
    
    boolean bFromDiscover = false;
    boolean bMpDiscover = false;
    /**
     * True while a discovery runs. It is set only by setCommandsEnabled and read by
     * updateCommands.
     */
    boolean bWorking = false;
    
    String strDiscover = "";
    int iLastSlotCount = -1;
    boolean bFirst = true;
    
    Lexicon lex = Lexicon.make("valletoScaMp");
    
    public MpConfigController(BFolderManager manager)
    {
      super(manager);
      this.manager = manager;
      // Zero flags keep these standard commands out of the toolbar and menu built below, which
      // test flag bits 2 and 1.
      newFolder.setFlags( 0 );
      discover.setFlags( 0 );
      match.setFlags( 0 );
      quickMatch.setFlags( 0 );
      quickAdd.setFlags( 0 );
      
      // Any exception is ignored here. updateCommands also swallows errors from the custom
      // commands, which are only created in makeActionBar.
      try {
        updateCommands();
      }catch(Exception e){};
    }
    
    /**
     * Starts a profile discovery for the loaded folder.
     */
    class DiscoverMpCommand extends MgrCommand
    {
      protected BWidget owner = null;
      protected MpConfigController controller = null;
      
      DiscoverMpCommand( BWidget owner, MpConfigController controller )
      {
        super(owner, lexicon.getText( "strManagers.commandBtnDiscoverMp" ));
        // Flags 15 include bits 1 and 2, so this command, like the other two custom commands,
        // appears in both the menu and the toolbar.
        setFlags(15);
        this.owner = owner;
        this.controller = controller;
      }
      
      public BImage getIcon()
      {
        return BImage.make( BOrd.make( "module://icons/x16/find.png") );
      }
      
      /**
       * Disables the commands before the job starts. Only jobComplete re-enables them, so a job
       * that never ends leaves them off.
       */
      public CommandArtifact doInvoke()
        throws Exception
      {
        setCommandsEnabled( false );
        newCommand.setEnabled( false );
        discoverMpCommand.setEnabled( false );
        bMpDiscover = true;
        
        // The job, built on mpPoints, is attached to the learn before it is submitted with the
        // context kept by doLoadValue.
        learn.setJob( new BScaMpPointsDiscoverJob( mpPoints ) );
        
        // Learn mode is switched on so the discovery table is visible when the results arrive.
        learnMode.setSelected( true );

        learn.getJob().submit( cx );
 
        return null;
      }
    }
    
    class SelectAllCommand extends MgrCommand
    {
      protected BWidget owner = null;
      protected MpConfigController controller = null;
      
      SelectAllCommand( BWidget owner, MpConfigController controller )
      {
        super(owner, lexicon.getText( "strManagers.commandBtnSelectAll" ));
        setFlags(15);
        this.owner = owner;
        this.controller = controller;
      }
      
      public BImage getIcon()
      {
        return BImage.make( BOrd.make( "module://icons/x16/selectAll.png" ) );
      }
      
      public CommandArtifact doInvoke()
        throws Exception
      {
        // Selects every row of the controller's table.
        controller.getTable().getSelection().selectAll();
 
        return null;
      }
    }
    
    class EnablePollCommand extends MgrCommand
    {
      protected BWidget owner = null;
      protected MpConfigController controller = null;
      
      EnablePollCommand( BWidget owner, MpConfigController controller )
      {
        super(owner, lexicon.getText( "strManagers.commandBtnEnablePoll" ));
        setFlags(15);
        this.owner = owner;
        this.controller = controller;
      }
      
      public BImage getIcon()
      {
        return BImage.make( BOrd.make( "module://icons/x16/selectAll.png" ) );
      }
      
      /**
       * Treats the folder's grandparent as the network: it enables the network and turns on both
       * invoke and poll in its poll scheduler. If the folder does not sit in such a structure, the
       * exception is printed and otherwise ignored.
       */
      public CommandArtifact doInvoke()
        throws Exception
      {
    	  try
    	  {
    		  BScaMpNetwork network = (BScaMpNetwork)mpPoints.getParent().getParent();
    		  network.setEnabled( true );
    		  network.getPollScheduler().setInvokeEnabled( true );
    		  network.getPollScheduler().setPollEnabled( true );
    	  }catch(Exception ex)
    	  {
    		  ex.printStackTrace();
    	  }
        
        return null;
      }
    }
    
    /**
     * Both command lists put the three custom commands after the standard ones.
     */
    private IMgrCommand[] getExtActionCommands()
    {
        return append( getCommands(), new IMgrCommand[] { selectAllCommand, discoverMpCommand, enablePollCommand } );
    }
    
    private IMgrCommand[] getExtCommands()
    {
        return append( getCommands(), new IMgrCommand[] { selectAllCommand, discoverMpCommand, enablePollCommand } );
    }
    
    public CommandArtifact doAdd( Context cx ) throws Exception
    {
    	return super.doAdd( cx );
    }
    
	    /**
	     * true & !bWorking equals !bWorking, so discover, select-all and New are enabled exactly
	     * when no discovery runs. edit is only ever disabled here, never enabled.
	     */
	    public void updateCommands() 
	    { 
        super.updateCommands(); 
        
        try
        {
          discoverMpCommand.setEnabled( true  & !bWorking );
          selectAllCommand.setEnabled( true  & !bWorking );
          
          if( bWorking )
            edit.setEnabled( false );
          
          newCommand.setEnabled( true  & !bWorking );
        }catch(Exception e) {};
      }
      
      public BToolBar makeToolBar() 
      { 
        BToolBar toolBar = new BToolBar(); 
        // Commands are named by their position in the combined list: cmd0, cmd1 and so on.
        IMgrCommand[] cmds = getExtCommands(); 
        for (int i = 0; i < cmds.length; i++) 
        { 
          IMgrCommand cmd = cmds[i]; 
          // Bit 2 selects toolbar entries; makeMenus uses bit 1 for menu entries.
          if ((cmd.getFlags() & 2) != 0) 
          { 
            String name = "cmd" + i; 
            toolBar.add( name, (Command)cmd ); 
          } 
        } 
        return toolBar; 
      } 
      
      public BMenu[] makeMenus() 
      { 
    	  // The single menu is titled with the points manager title from the module lexicon.
    	  BMenu menu = new BMenu(lex.getText( "strPointsManager.title" )); 
          IMgrCommand[] cmds = getExtCommands(); 
          for (int i = 0; i < cmds.length; i++) 
          { 
            if ((cmds[i].getFlags() & 1) != 0) 
              menu.add( "cmd" + i, (Command)cmds[i] ); 
          } 
          return new BMenu[] { menu }; 
      } 
      
      /**
       * The custom commands are created here, so updateCommands and setCommandsEnabled depend on
       * this having run first. Discover starts disabled until updateCommands enables it.
       */
      public BWidget makeActionBar()
      {
        discoverMpCommand = new DiscoverMpCommand( manager, this );
        discoverMpCommand.setEnabled( false );

        selectAllCommand = new SelectAllCommand( manager, this );
        
        enablePollCommand = new EnablePollCommand( manager, this );
        
        return makeActionPane( getExtActionCommands() );
      }
      
      /**
       * The label argument is not used; every edit dialog gets the fixed title shown.
       */
      public MgrEdit makeEdit(String label)
      {
        return super.makeEdit("Add MP Profile Points");
      }
      
      
      /**
       * Called with false while a discovery runs and with true from jobComplete. The New command
       * is not touched here: the discover command disables it itself, and updateCommands enables
       * it again.
       */
      public void setCommandsEnabled( boolean bEnabled )
      {
    	  bWorking = !bEnabled;
        discoverMpCommand.setEnabled( bEnabled );
        selectAllCommand.setEnabled( bEnabled );
        edit.setEnabled( bEnabled );
        bWorking = !bEnabled;
        getTable().setEnabled( bEnabled );
      }
      
      /**
       * Replaces the standard New prompt. The user picks one type from getNewTypes in a drop-down
       * and gets an edit holding a single new component of that type.
       */
      public MgrEdit promptForNew(Context cx)
        throws Exception
      {
        MgrTypeInfo[] types = getManager().getModel().getNewTypes();
        if (types == null)
        {
          BDialog.error(getManager(), "Must override BAbstractManager.getNewTypes()");
          return null;
        }
        
        MgrTypeInfo type = null;
        String title = newCommand.getLabel();
        MgrEdit edit = makeEdit(title);
        BListDropDown typeField = new BListDropDown();
        for (int i=0; i<types.length; i++)
          typeField.getList().addItem(types[i]);
        typeField.setSelectedIndex(0);
        BGridPane grid = new BGridPane(2);
        grid.add(null, new BLabel(superLexicon.getText("add.type")));
        grid.add(null, typeField);
        // When the dialog returns 2, null is returned and nothing is added.
        int r = BDialog.open(getManager(), title, grid, 3);
        if (r == 2)
          return null;
        type = (MgrTypeInfo) typeField.getSelectedItem();
        
        // The row is given all offered types, so the chosen type can still be changed in the edit.
        BComponent comp = ((ScaMpModel) getManager().getModel()).newInstance( type );     
        MgrEditRow row = new MgrEditRow( comp, null, types );
        edit.addRow( row );
        return edit;            
      }
    }
    
  /**
   * Lexicon of the standard manager controller, used for the add.type label.
   */
  static final Lexicon superLexicon = Lexicon.make(MgrController.class);
  /**
   * Lexicon of this module, used for the learn title and the custom command labels.
   */
  static final UiLexicon lexicon = new UiLexicon(com.valleto.scamp.ui.BScaMpPointsManager.class);
}
