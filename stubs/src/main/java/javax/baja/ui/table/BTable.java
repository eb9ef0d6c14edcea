// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A table over a live list of row objects, with its selection. Rows are read from the row
// source each time they are asked for.
package javax.baja.ui.table;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTable
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTable.class);

  /**
   * rows gives the current row objects; onSelectionChanged (may be null) runs after every
   * selection change.
   */
  public BTable(Supplier<Object[]> rows, Runnable onSelectionChanged)
  {
    this.rows = rows;
    this.onSelectionChanged = onSelectionChanged;
  }

  public TableSelection getSelection()
  {
    return selection;
  }

  public TableModel getModel()
  {
    return model;
  }

  /** The current row objects. */
  public List<Object> rowList()
  {
    Object[] r = rows.get();
    return r == null ? List.of() : Arrays.asList(r);
  }

  void selectionChanged()
  {
    Runnable r = onSelectionChanged;
    if (r == null || notifying.get()) return;
    notifying.set(true);
    try
    {
      r.run();
    }
    catch (RuntimeException e)
    {
      System.out.println("selection listener failed: " + e);
    }
    finally
    {
      notifying.set(false);
    }
  }

  private final Supplier<Object[]> rows;
  private final Runnable onSelectionChanged;
  private final TableSelection selection = new TableSelection(this);
  private final ThreadLocal<Boolean> notifying = ThreadLocal.withInitial(() -> false);
  private final TableModel model = new TableModel()
  {
    public int getRowCount()
    {
      return rowList().size();
    }
  };
}
