// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// The rows a table shows.
package javax.baja.ui.table;

public abstract class TableModel
{
  public abstract int getRowCount();
}
