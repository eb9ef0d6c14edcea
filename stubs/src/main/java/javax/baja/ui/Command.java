// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A labelled user command. invoke() runs doInvoke() as a button press would, whatever the
// enabled state (a view calls it from code too); a thrown exception is printed.
package javax.baja.ui;

import javax.baja.gx.BImage;

public class Command
{
  public Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  public String getLabel()
  {
    return label;
  }

  public BImage getIcon()
  {
    return null;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public CommandArtifact invoke()
  {
    try
    {
      return doInvoke();
    }
    catch (Exception e)
    {
      System.out.println("command '" + label + "' failed: " + e);
      e.printStackTrace(System.out);
      return null;
    }
  }

  public CommandArtifact doInvoke()
    throws Exception
  {
    return null;
  }

  public String toString()
  {
    return label;
  }

  private final BWidget owner;
  private final String label;
  private volatile boolean enabled = true;
}
