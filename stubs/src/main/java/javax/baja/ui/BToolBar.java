// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A bar of command buttons, kept in order.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BToolBar
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BToolBar.class);

  public void add(String name, Command command)
  {
    if (command != null) commands.add(command);
  }

  public List<Command> getCommands()
  {
    return Collections.unmodifiableList(commands);
  }

  public String toDisplayString()
  {
    StringBuilder sb = new StringBuilder();
    for (Command c : commands)
      sb.append(sb.length() == 0 ? "" : " | ").append(c.getLabel()).append(c.isEnabled() ? "" : " (disabled)");
    return sb.toString();
  }

  private final List<Command> commands = new ArrayList<>();
}
