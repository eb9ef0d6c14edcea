/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.job;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;

/** A job: submit runs it on a thread of its own until it completes. */
public abstract class BJob extends BComponent
{
  private volatile BJobState state = BJobState.unknown;
  private volatile int progress;
  private final JobLog log = new JobLog();

  public abstract void run(Context cx) throws Exception;

  public void submit(Context cx)
  {
    state = BJobState.running;
    Thread t = new Thread(() -> {
      try
      {
        run(cx);
        if (isAlive()) complete(BJobState.success);
      }
      catch (Throwable e)
      {
        log.add(new JobLogItem(0, "Failed: " + e));
        complete(BJobState.failed);
      }
    }, "Job " + getType());
    t.setDaemon(true);
    t.start();
  }

  public JobLog log() { return log; }
  public void progress(int percent) { progress = percent; }
  public void complete(BJobState s) { state = s; }
  public BJobState getJobState() { return state; }
  public boolean isAlive() { return state == BJobState.running || state == BJobState.canceling; }
  public void cancel() { if (isAlive()) state = BJobState.canceling; }
}
