// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// The frame that shows views. Its hyperlink hands the target ord to the hook the console sets
// (which opens the target's first agent view); with no hook it only prints the ord.
package javax.baja.workbench;

import java.util.function.Consumer;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.HyperlinkInfo;

public class BWbShell
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbShell.class);

  public void hyperlink(HyperlinkInfo info)
  {
    Consumer<BOrd> hook = hyperlinkHook;
    if (hook == null)
    {
      System.out.println("[shell] hyperlink " + info.getOrd() + " (no console hook)");
      return;
    }
    hook.accept(info.getOrd());
  }

  /** Sets what a hyperlink does with its target ord (null: print only). */
  public static void setHyperlinkHook(Consumer<BOrd> hook)
  {
    hyperlinkHook = hook;
  }

  /** The one shell every view is in. */
  public static BWbShell getShell()
  {
    return SHELL;
  }

  private static volatile Consumer<BOrd> hyperlinkHook;
  private static final BWbShell SHELL = new BWbShell();
}
