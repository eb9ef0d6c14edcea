// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A labelled menu of commands, kept in order.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMenu
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMenu.class);

  public BMenu(String label)
  {
    this.label = label;
  }

  public String getLabel()
  {
    return label;
  }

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
    StringBuilder sb = new StringBuilder(label).append(": ");
    for (int i = 0; i < commands.size(); i++)
      sb.append(i == 0 ? "" : " | ").append(commands.get(i).getLabel());
    return sb.toString();
  }

  private final String label;
  private final List<Command> commands = new ArrayList<>();
}
