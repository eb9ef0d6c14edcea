// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// The selected rows of a table. Rows are remembered by the row object, so the selection follows
// its rows when rows come or go. Every change calls the table's selection listener (the manager's
// updateCommands, as a click would).
package javax.baja.ui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class TableSelection
{
  TableSelection(BTable table)
  {
    this.table = table;
  }

  public void selectAll()
  {
    synchronized (this)
    {
      selected.clear();
      selected.addAll(table.rowList());
    }
    table.selectionChanged();
  }

  public void deselectAll()
  {
    synchronized (this)
    {
      selected.clear();
    }
    table.selectionChanged();
  }

  /**
   * Selects one row. With only true it becomes the whole selection (the selection moves to it);
   * with false it is added to the rows already selected.
   */
  public void select(int row, boolean only)
  {
    List<Object> rows = table.rowList();
    if (row < 0 || row >= rows.size())
      throw new IndexOutOfBoundsException("no row " + row + " of " + rows.size());
    synchronized (this)
    {
      if (only) selected.clear();
      selected.add(rows.get(row));
    }
    table.selectionChanged();
  }

  /** The first selected row, or -1 when none is selected. */
  public int getRow()
  {
    int[] rows = getRows();
    return rows.length == 0 ? -1 : rows[0];
  }

  /** Every selected row, in row order. */
  public int[] getRows()
  {
    List<Object> rows = table.rowList();
    List<Integer> out = new ArrayList<>();
    synchronized (this)
    {
      for (int i = 0; i < rows.size(); i++)
        if (selected.contains(rows.get(i))) out.add(i);
    }
    int[] a = new int[out.size()];
    for (int i = 0; i < a.length; i++) a[i] = out.get(i);
    return a;
  }

  public boolean isSelected(int row)
  {
    List<Object> rows = table.rowList();
    if (row < 0 || row >= rows.size()) return false;
    synchronized (this)
    {
      return selected.contains(rows.get(row));
    }
  }

  /** The selected row objects, in row order. */
  public List<Object> getSelectedObjects()
  {
    List<Object> rows = table.rowList();
    List<Object> out = new ArrayList<>();
    synchronized (this)
    {
      for (Object r : rows)
        if (selected.contains(r)) out.add(r);
    }
    return out;
  }

  private final BTable table;
  private final Set<Object> selected = Collections.newSetFromMap(new IdentityHashMap<>());
}
