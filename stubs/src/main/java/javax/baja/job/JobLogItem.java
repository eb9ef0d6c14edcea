/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.job;

public class JobLogItem
{
  private final int id;
  private final String message;

  public JobLogItem(int id, String message) { this.id = id; this.message = message; }

  public String getMessage() { return message; }
  public String toString() { return message; }
}
