// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in 002_scamp.
// The rows a table shows.
package javax.baja.ui.table;

public abstract class TableModel
{
  public abstract int getRowCount();
}
