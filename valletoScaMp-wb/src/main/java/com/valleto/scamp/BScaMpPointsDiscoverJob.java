/*
 * Reads the profile of the device that owns a points container, records its ordinal in
 * discoverProfile and logs the value. No bus request is made; the job succeeds when the parent is
 * a device and fails otherwise, leaving discoverProfile at its unknown value.
 */
package com.valleto.scamp;

import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.job.JobLogItem;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BScaMpPointsDiscoverJob
  extends BSimpleJob
{

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BScaMpPointsDiscoverJob.class);

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
private BScaMpPoints points;
/**
 * Stays at UNKNOWN_TYPE until a run finds a device parent.
 */
public int discoverProfile = BScaMpProfileEnum.UNKNOWN_TYPE;

////////////////////////////////////////////////////////////////
// Job
////////////////////////////////////////////////////////////////
int iId = 0;

public BScaMpPointsDiscoverJob() {}

public BScaMpPointsDiscoverJob(BScaMpPoints points) {
 this.points = points;
}
  
@Override
public void run(Context cx) throws Exception {
  log().add(new JobLogItem(iId, "Job started"));

  this.progress(10);
  log().add(new JobLogItem(iId, "Discover started"));

  // Exact type comparison: only a parent whose type is BScaMpDevice itself passes, not a subtype.
  if(points.getParent().getType() == BScaMpDevice.TYPE) { 
    this.discoverProfile = ((BScaMpDevice)points.getParent()).getProfile().getOrdinal();
    log().add(new JobLogItem(iId, "Profile = " + discoverProfile));
    log().add(new JobLogItem(iId, "Discover finished"));
    this.complete(BJobState.success);
  } else {
    log().add(new JobLogItem(iId, "Discover failed, wrong parent component"));
    this.complete(BJobState.failed);
  }
}

  
}
