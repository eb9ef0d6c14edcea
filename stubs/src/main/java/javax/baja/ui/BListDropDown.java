// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A drop-down choice over a list of items; keeps the selected index.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BListDropDown
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BListDropDown.class);

  public BList getList()
  {
    return list;
  }

  public void setSelectedIndex(int index)
  {
    if (index < -1 || index >= list.getItemCount())
      throw new IndexOutOfBoundsException("no item " + index + " of " + list.getItemCount());
    selectedIndex = index;
  }

  public int getSelectedIndex()
  {
    return selectedIndex;
  }

  /** The selected item, or null when none is selected. */
  public Object getSelectedItem()
  {
    return selectedIndex < 0 ? null : list.getItem(selectedIndex);
  }

  /**
   * Selects an item from console text: its index, else the item whose text equals it (ignoring
   * case), else the one item whose text ends with ":" + text, else the one whose text contains
   * it. Returns false, changing nothing, when none or several match.
   */
  public boolean selectByText(String text)
  {
    String t = text.trim();
    try
    {
      int i = Integer.parseInt(t);
      if (i >= 0 && i < list.getItemCount()) { selectedIndex = i; return true; }
    }
    catch (NumberFormatException e)
    {
    }
    for (int i = 0; i < list.getItemCount(); i++)
      if (String.valueOf(list.getItem(i)).equalsIgnoreCase(t)) { selectedIndex = i; return true; }
    int found = unique(t, true);
    if (found < 0) found = unique(t, false);
    if (found < 0) return false;
    selectedIndex = found;
    return true;
  }

  private int unique(String t, boolean suffix)
  {
    String low = t.toLowerCase();
    int found = -1;
    for (int i = 0; i < list.getItemCount(); i++)
    {
      String s = String.valueOf(list.getItem(i)).toLowerCase();
      boolean hit = suffix ? s.endsWith(":" + low) : s.contains(low);
      if (hit)
      {
        if (found >= 0) return -1;
        found = i;
      }
    }
    return found;
  }

  public String toDisplayString()
  {
    StringBuilder sb = new StringBuilder("<");
    for (int i = 0; i < list.getItemCount(); i++)
    {
      if (i > 0) sb.append(" | ");
      if (i == selectedIndex) sb.append('*');
      sb.append(i).append(':').append(list.getItem(i));
    }
    return sb.append('>').toString();
  }

  private final BList list = new BList();
  private int selectedIndex = -1;
}
