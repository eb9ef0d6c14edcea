// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A pane laying its children out in rows of a fixed number of columns. The children are kept in
// order in the pane itself (not as component slots), so the console can print and fill them.
package javax.baja.ui.pane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BGridPane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGridPane.class);

  public BGridPane(int columnCount)
  {
    this.columnCount = columnCount < 1 ? 1 : columnCount;
  }

  /** Appends a child; the name may be null. */
  public void add(String name, BWidget child)
  {
    children.add(child);
  }

  /** Appends a child; the name may be null, the context is unused. */
  public void add(String name, BWidget child, Context cx)
  {
    add(name, child);
  }

  /** The children in the order they were added. */
  public List<BWidget> getChildWidgets()
  {
    return Collections.unmodifiableList(children);
  }

  /** The grid as text, one line per row, cells separated by two spaces. */
  public String toDisplayString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < children.size(); i++)
    {
      if (i % columnCount == 0 && i > 0) sb.append('\n');
      else if (i > 0) sb.append("  ");
      sb.append(children.get(i).toDisplayString());
    }
    return sb.toString();
  }

  private final int columnCount;
  private final List<BWidget> children = new ArrayList<>();
}
