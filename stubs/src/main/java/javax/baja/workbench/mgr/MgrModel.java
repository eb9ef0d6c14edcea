// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// The table model of a manager: the columns, and the rows (the viewed folder's child components
// whose type is one of getIncludeTypes(), or all of them when that is null).
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public class MgrModel
{
  public MgrModel(BAbstractManager manager)
  {
    this.manager = manager;
  }

  public BAbstractManager getManager()
  {
    return manager;
  }

  protected MgrColumn[] makeColumns()
  {
    return new MgrColumn[] { new MgrColumn.Name(), new MgrColumn.Type() };
  }

  protected String makeTableTitle()
  {
    return manager.getClass().getSimpleName();
  }

  public Type[] getIncludeTypes()
  {
    return null;
  }

  public MgrTypeInfo[] getNewTypes()
  {
    return null;
  }

  public BComponent newInstance(MgrTypeInfo type)
    throws Exception
  {
    return type.newInstance();
  }

////////////////////////////////////////////////////////////////
// Host side
////////////////////////////////////////////////////////////////

  public synchronized MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  /** The columns an edit row's cells index: every column but the Name column. */
  public MgrColumn[] getCellColumns()
  {
    List<MgrColumn> out = new ArrayList<>();
    for (MgrColumn c : getColumns())
      if (!(c instanceof MgrColumn.Name)) out.add(c);
    return out.toArray(new MgrColumn[0]);
  }

  public synchronized String getTableTitle()
  {
    if (title == null) title = makeTableTitle();
    return title;
  }

  /** The current rows. */
  public BComponent[] getRows()
  {
    BComponent folder = manager.getFolder();
    if (folder == null) return new BComponent[0];
    Type[] include = getIncludeTypes();
    List<BComponent> out = new ArrayList<>();
    for (BComponent c : folder.getChildComponents())
    {
      if (include == null) { out.add(c); continue; }
      for (Type t : include)
        if (c.getType() == t) { out.add(c); break; }
    }
    return out.toArray(new BComponent[0]);
  }

  private final BAbstractManager manager;
  private MgrColumn[] columns;
  private String title;
}
