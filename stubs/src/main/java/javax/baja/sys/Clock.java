/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** One shared clock thread that runs scheduled actions once, after their delay. */
public final class Clock
{
  private static Thread thread;
  private static final ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor(r -> {
    thread = new Thread(r, "Clock");
    thread.setDaemon(true);
    return thread;
  });

  private Clock() {}

  public static final class Ticket
  {
    ScheduledFuture<?> future;
    public void cancel() { future.cancel(false); }
  }

  /** Invokes the action on the component once after the delay, if the component is still running. */
  public static Ticket schedule(BComponent c, BRelTime delay, Action action, BValue arg)
  {
    Ticket t = new Ticket();
    t.future = exec.schedule(() -> {
      try { if (c.isRunning()) c.invoke(action, arg, null); }
      catch (Throwable e) { e.printStackTrace(); }
    }, delay.getMillis(), TimeUnit.MILLISECONDS);
    return t;
  }

  public static long millis() { return System.currentTimeMillis(); }

  /** Runs the task on the clock thread and waits for it, so that callers do not race the clock. */
  public static void run(Runnable task)
  {
    if (Thread.currentThread() == thread) { task.run(); return; }
    try { exec.submit(task).get(); }
    catch (java.util.concurrent.ExecutionException e)
    {
      if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
      throw new IllegalStateException(e.getCause());
    }
    catch (InterruptedException e) { Thread.currentThread().interrupt(); }
  }
}
