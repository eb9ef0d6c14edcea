// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A view on one object, shown in the shell. The host (the console) opens it with openOn, which
// starts the view (so the links it makes are live, as for a view shown in the shell) and runs
// doLoadValue; close() stops it. The other host methods print it and act on it as a user would.
package javax.baja.workbench;

import java.io.PrintStream;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWbView
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbView.class);

  public BWbShell getWbShell()
  {
    return BWbShell.getShell();
  }

  /** Called with the object the view shows. */
  public void doLoadValue(BObject value, Context cx)
  {
  }

////////////////////////////////////////////////////////////////
// Host (console) side
////////////////////////////////////////////////////////////////

  /** Opens the view on a value: starts the view, then loads the value into it. */
  public void openOn(BObject value, Context cx)
    throws Exception
  {
    start();
    doLoadValue(value, cx);
  }

  /** Closes the view: stops it, so its links go quiet. */
  public void close()
  {
    stop();
  }

  /** The title the console shows for the view. */
  public String getViewTitle()
  {
    return getClass().getSimpleName();
  }

  /** Prints the whole view. */
  public void printView(PrintStream out)
  {
    out.println("== " + getViewTitle());
  }

  /** Invokes the view command with this label, as a click would. False if none (or disabled). */
  public boolean invokeCommand(String label)
  {
    System.out.println("view " + getViewTitle() + " has no commands");
    return false;
  }
}
