// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// The base of every view, pane and control. A widget is a component (views own slots, are
// scheduled on the clock and are link targets), and it keeps its enabled state and mouse cursor.
package javax.baja.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWidget
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidget.class);

  public void setEnabled(boolean enabled)
  {
    this.widgetEnabled = enabled;
  }

  public boolean isEnabled()
  {
    return widgetEnabled;
  }

  public void setMouseCursor(MouseCursor cursor)
  {
    this.mouseCursor = cursor;
  }

  /** One line of text showing the widget's state, for the console. */
  public String toDisplayString()
  {
    return getClass().getSimpleName();
  }

  private volatile boolean widgetEnabled = true;
  private volatile MouseCursor mouseCursor = MouseCursor.normal;
}
