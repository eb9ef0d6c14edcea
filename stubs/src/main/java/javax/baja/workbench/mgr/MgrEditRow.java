// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// One row of an edit: a component (new or existing), its name, and cells to write into it.
// Cell i is the i-th column of the manager's model after its Name column.
package javax.baja.workbench.mgr;

import java.util.Map;
import java.util.TreeMap;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;

public class MgrEditRow
{
  /** discovery is the discovered object the row comes from (may be null). */
  public MgrEditRow(BComponent component, Object discovery, MgrTypeInfo[] types)
  {
    this.component = component;
    this.discovery = discovery;
    this.types = types;
  }

  public BComponent getComponent()
  {
    return component;
  }

  public MgrTypeInfo[] getTypes()
  {
    return types;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void setDefaultName(String defaultName)
  {
    this.defaultName = defaultName;
  }

  public String getDefaultName()
  {
    return defaultName;
  }

  public void setCell(int column, BValue value)
  {
    cells.put(column, value);
  }

  /** The cells set, by column. */
  public Map<Integer, BValue> getCells()
  {
    return cells;
  }

  private final BComponent component;
  private final Object discovery;
  private final MgrTypeInfo[] types;
  private String name;
  private String defaultName;
  private final Map<Integer, BValue> cells = new TreeMap<>();
}
