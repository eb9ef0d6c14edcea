// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A set of rows to write into the viewed folder. commit() writes each row's cells into the
// properties of the model columns they index (cell i: the i-th column after the Name column),
// then adds each row's component that has no parent yet to the folder under the row's name, else
// its default name, else its type name (a number is appended while the name is taken).
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public class MgrEdit
{
  public MgrEdit(BAbstractManager manager, String label)
  {
    this.manager = manager;
    this.label = label;
  }

  public String getLabel()
  {
    return label;
  }

  public void addRow(MgrEditRow row)
  {
    rows.add(row);
  }

  public MgrEditRow getRow(int index)
  {
    return rows.get(index);
  }

  public int getRowCount()
  {
    return rows.size();
  }

  /** Writes the rows into the viewed folder; returns the components written. */
  public List<BComponent> commit()
    throws Exception
  {
    BComponent folder = manager.getFolder();
    MgrColumn[] cols = manager.getModel().getCellColumns();
    List<BComponent> done = new ArrayList<>();
    for (MgrEditRow row : rows)
    {
      BComponent comp = row.getComponent();
      for (Map.Entry<Integer, BValue> cell : row.getCells().entrySet())
      {
        int i = cell.getKey();
        if (i < 0 || i >= cols.length || !(cols[i] instanceof MgrColumn.Prop))
        {
          System.out.println("[" + label + "] cell " + i + " has no property column; not written");
          continue;
        }
        Property prop = ((MgrColumn.Prop)cols[i]).getProperty();
        try
        {
          comp.set(prop, cell.getValue());
        }
        catch (RuntimeException e)
        {
          System.out.println("[" + label + "] cell " + i + " -> " + prop.getName() + " not written: " + e);
        }
      }
      if (comp.getParent() == null)
      {
        String name = row.getName();
        if (name == null || name.isEmpty()) name = row.getDefaultName();
        if (name == null || name.isEmpty()) name = defaultName(comp);
        name = uniqueName(folder, name);
        folder.add(name, comp);
        System.out.println("[" + label + "] added " + name);
      }
      done.add(comp);
    }
    return done;
  }

  private static String defaultName(BComponent comp)
  {
    String n = comp.getClass().getSimpleName();
    return n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n;
  }

  private static String uniqueName(BComponent folder, String name)
  {
    if (folder.get(name) == null) return name;
    for (int i = 1; ; i++)
      if (folder.get(name + i) == null) return name + i;
  }

  private final BAbstractManager manager;
  private final String label;
  private final List<MgrEditRow> rows = new ArrayList<>();
}
