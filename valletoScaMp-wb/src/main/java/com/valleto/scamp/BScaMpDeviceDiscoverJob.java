/*
 * Runs a background discover over bus addresses 1 to 16 on the network's terminal, sending one
 * series-number request at a time through the network's comm job. For each request, run raises the
 * network's busy flag, starts the request, polls until the network clears the flag, logs whether
 * that address answered, and then sends the next address. After address 16, the last result buffer
 * is copied into bytesDiscover and the answering devices are counted from it. The job fails at
 * once when the terminal is outside 1..63, and it ends canceled when it stops being alive.
 */
package com.valleto.scamp;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.network.BScaMpJobParams;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.job.JobLogItem;
import javax.baja.sys.BBlob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BScaMpDeviceDiscoverJob
  extends BSimpleJob
{

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BScaMpDeviceDiscoverJob.class);

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
private BScaMpNetwork network;
String strDiscover = null;
/**
 * Holds preset content until a discover finishes, when it is replaced by the final result buffer;
 * like discoverCount it is public, so the outcome stays readable after the job ends.
 */
public byte[] bytesDiscover = {
  125, 4, 85, 0, -103, 50, -114, -96, 34, -117, 125, 82, -123, 78, 65, 8, 10, 1, -90, 0, 125, 4, 91, 
  39, 51, 56, -98, -97, 102, 105, -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 125, 2, 31, 40, 40, 50, -114, -120, 
  38, 114, 125, 5, 28, 39, 22, 9, -95, -56, -44, -31, 125, 82, -5, 39, 109, 1, 1, -120, 118, 96, 125, 0, -16, 
  117, 73, 118, 104, 100, -8, 51, -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, -128, 0, 
  0, 0, 0, 0, 0, 0, 0, 0, -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 125, 2, -126, 39, 25, 51, -128, 48, 82, 18};
/**
 * Next address to request; it stays one ahead of the address whose answer is being awaited.
 */
int discoverNr = 0;
/**
 * Counts answering addresses; the live count is reset and rebuilt from the final buffer once all
 * 16 addresses are done.
 */
public int discoverCount = 0;

////////////////////////////////////////////////////////////////
// Job
////////////////////////////////////////////////////////////////

public BScaMpDeviceDiscoverJob() {}

public BScaMpDeviceDiscoverJob(BScaMpNetwork network) {
 this.network = network;
}
  
@Override
public void run(Context cx) throws Exception {
  strDiscover = "";
  int iTerminal = network.getTerminal();
  boolean bError = false;
  int iId = 0;
  BScaMpJobParams params = new BScaMpJobParams();


  log().add(new JobLogItem(iId, "Job started"));
  // Only terminals 1 to 63 are accepted; 0, negatives and 64 or above fail the job and throw.
  if(iTerminal > 0 && iTerminal < 64) {
    this.progress(10);
    log().add(new JobLogItem(iId, "Discover started"));
    discoverNr = 1;
    // The post-increment sends address 1 and leaves discoverNr at 2, so the loop reports
    // discoverNr - 1 as the address just answered.
    params.setMpAddress(discoverNr++); 
    params.setMask(BScaMpNetwork.COMM_DISCOVER);
    params.setMpCc(BScaMpCommEnum.MP_GET_SERIES_NO[0]); 
    params.setMpParams(BBlob.make("".getBytes()));
    params.setMpAnslen(BScaMpCommEnum.MP_GET_SERIES_NO[2]);
    // The flag is raised before the request starts, so the loop waits for the network to clear it
    // rather than taking an earlier result as this answer.
    network.setIsBusy(true);
    network.startCommJob(params);

    do {
      if(this.isAlive()) {
        if(!network.getIsBusy()) {
          int iAddr = discoverNr - 1;
          // A non-empty answer whose first byte has the high bit clear counts as success; an empty
          // result or a set high bit is a failure.
          if(network.getCommResultP().length() > 0 && (network.getCommResultP().byteAt(0) & 0x80) == 0) {
            discoverCount++;
            log().add(new JobLogItem(iId, "Discover Address " + iAddr + " success"));
          } else { 
            log().add(new JobLogItem(iId, "Discover Address " + iAddr + " failed"));
          }
          // discoverNr reaches 17 only after the answer for address 16, so this branch runs once,
          // after the 16th request.
          if(discoverNr >= 17) {
            discoverCount = 0;
            bytesDiscover = network.getCommResultP().copyBytes();    
            // The last result holds one 10-byte record per address, with record i starting at
            // i*10. A shorter buffer (the last request was stopped or failed) counts no record
            // past its end. The running count above only feeds the log.
            for(int i=1; i<17 && i*10 < bytesDiscover.length; i++) {
              if((bytesDiscover[i*10] & 0x80) == 0) discoverCount++;
            }
            log().add(new JobLogItem(iId, "Discover finished"));
            this.complete(BJobState.success);
            return;
          }  
          // Progress climbs by 5 per address: after address 1 it is 20, and before address 16 it
          // is 90.
          this.progress(10 + discoverNr * 5);
          params.setMpAddress(discoverNr++); 
          params.setMask(BScaMpNetwork.COMM_DISCOVER);
          params.setMpCc(BScaMpCommEnum.MP_GET_SERIES_NO[0]);
          params.setMpParams(BBlob.make("".getBytes()));
          params.setMpAnslen(BScaMpCommEnum.MP_GET_SERIES_NO[2]);
          network.setIsBusy(true);
          network.startCommJob(params);
        } else {
          // wait a moment before polling the busy flag again
          long tout = System.currentTimeMillis();
          // Spins for 50 ms between checks of the busy flag.
          while ((System.currentTimeMillis() - tout) < 50) {}
        }
      } else {
        // Apart from success, cancellation is the only way out of the loop; bError only stops it.
        this.complete(BJobState.canceled);
        bError = true;
      }
    } while(!bError);
  } else {
    this.complete(BJobState.failed);
    throw new Exception("MP discover failed");
  }
}

  
}
