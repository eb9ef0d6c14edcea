// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// The item list of a drop-down.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BList
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BList.class);

  public void addItem(Object item)
  {
    items.add(item);
  }

  public int getItemCount()
  {
    return items.size();
  }

  public Object getItem(int index)
  {
    return items.get(index);
  }

  private final List<Object> items = new ArrayList<>();
}
