// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// The discovery side of a manager: the discovered objects (updateRoots), shown in the discovered
// table with their columns, and the discovery job. setJob(job) watches the job on a thread of
// its own, polling it, and calls jobComplete(job) on the clock thread once the job has ended (it
// was seen alive and is no more, or its state is canceled, success or failed).
package javax.baja.workbench.mgr;

import java.util.Arrays;

import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.sys.BComponent;
import javax.baja.sys.Clock;
import javax.baja.ui.table.BTable;

public class MgrLearn
{
  public MgrLearn(BAbstractManager manager)
  {
    this.manager = manager;
    this.table = new BTable(this::getRoots, manager::selectionChanged);
  }

  public BAbstractManager getManager()
  {
    return manager;
  }

  protected MgrColumn[] makeColumns()
  {
    return new MgrColumn[] { new MgrColumn.Type() };
  }

  protected String makeTableTitle()
  {
    return "Discovered";
  }

  public BImage getIcon(Object discovery)
  {
    return null;
  }

  public MgrTypeInfo[] toTypes(Object discovery)
  {
    return null;
  }

  public void toRow(Object discovery, MgrEditRow row)
    throws Exception
  {
  }

  public boolean isExisting(Object discovery, BComponent component)
  {
    return false;
  }

  /** Called once the watched job has ended. */
  public void jobComplete(BJob job)
  {
    System.out.println("[learn] job " + job.getClass().getSimpleName() + " ended: " + job.getJobState());
  }

  /** Sets the discovered objects. */
  public void updateRoots(Object[] roots)
  {
    this.roots = roots == null ? new Object[0] : roots.clone();
    table.getSelection().deselectAll();
    System.out.println("[learn] " + this.roots.length + " discovered");
  }

  /** Sets the discovery job and starts watching it. */
  public void setJob(BJob job)
  {
    this.job = job;
    if (job == null) return;
    Thread t = new Thread(() -> watch(job), "job watcher " + job.getClass().getSimpleName());
    t.setDaemon(true);
    t.start();
  }

  public BJob getJob()
  {
    return job;
  }

////////////////////////////////////////////////////////////////
// Host side
////////////////////////////////////////////////////////////////

  public synchronized MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  public synchronized String getTableTitle()
  {
    if (title == null) title = makeTableTitle();
    return title;
  }

  /** The discovered objects (entries may be null when the view left gaps). */
  public Object[] getRoots()
  {
    return roots;
  }

  /** The discovered table, with its selection. */
  public BTable getTable()
  {
    return table;
  }

  /** The selected discovered objects, in row order (null entries left out). */
  public Object[] getSelectedRoots()
  {
    return table.getSelection().getSelectedObjects().stream().filter(o -> o != null).toArray();
  }

  /** The first row of the viewed table that isExisting says this discovered object is, or null. */
  public BComponent findExisting(Object discovery)
  {
    if (discovery == null || manager.getModel() == null) return null;
    for (BComponent c : manager.getModel().getRows())
      if (isExisting(discovery, c)) return c;
    return null;
  }

  private void watch(BJob job)
  {
    boolean seenAlive = false;
    while (this.job == job)
    {
      if (job.isAlive()) seenAlive = true;
      else if (seenAlive || ended(job)) break;
      try
      {
        Thread.sleep(POLL_MS);
      }
      catch (InterruptedException e)
      {
        return;
      }
    }
    if (this.job != job) return;
    // Delivered on the clock thread, where the station and the console's commands run.
    Clock.run(() -> {
      try
      {
        jobComplete(job);
      }
      catch (RuntimeException e)
      {
        System.out.println("[learn] jobComplete failed: " + e);
        e.printStackTrace(System.out);
      }
    });
  }

  private static boolean ended(BJob job)
  {
    BJobState s = job.getJobState();
    return s != null && Arrays.asList(ENDED).contains(s.getOrdinal());
  }

  private static final Integer[] ENDED = { 3, 4, 5 };
  private static final long POLL_MS = 50;

  private final BAbstractManager manager;
  private final BTable table;
  private volatile Object[] roots = new Object[0];
  private volatile BJob job;
  private MgrColumn[] columns;
  private String title;
}
