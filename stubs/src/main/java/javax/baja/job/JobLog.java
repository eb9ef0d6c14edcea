/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.job;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JobLog
{
  private final List<JobLogItem> items = new CopyOnWriteArrayList<>();

  public void add(JobLogItem item) { items.add(item); }
  public JobLogItem[] getItems() { return items.toArray(new JobLogItem[0]); }
}
