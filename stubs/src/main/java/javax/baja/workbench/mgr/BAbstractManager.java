// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A view managing the child components of a folder: a model (columns and rows), a controller
// (commands) and, for views that discover, a learn (the discovered table).
//
// Host (console) side: openOn(value, cx) opens the view as the shell does: doLoadValue(value,
// cx), then makeModel, makeController, makeLearn, makeActionBar, updateCommands, then the tool
// bar and menus. printView / printTable / printCommands / printDiscovered print it;
// invokeCommand(label) clicks a command of the action bar; selectRows / selectDiscovered click
// rows (refused while the table is disabled); every selection change runs updateCommands.
package javax.baja.workbench.mgr;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BWidget;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableSelection;
import javax.baja.workbench.BWbView;

public abstract class BAbstractManager
  extends BWbView
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractManager.class);

  protected abstract MgrModel makeModel();

  protected MgrController makeController()
  {
    return new MgrController(this);
  }

  protected MgrLearn makeLearn()
  {
    return null;
  }

  public void doLoadValue(BObject value, Context cx)
  {
    folder = value instanceof BComponent ? (BComponent)value : null;
  }

  public MgrModel getModel()
  {
    return model;
  }

  public MgrController getController()
  {
    return controller;
  }

  public MgrLearn getLearn()
  {
    return learn;
  }

  /** The folder whose children the table shows (the loaded value). */
  public BComponent getFolder()
  {
    return folder;
  }

  /** The table of the folder's rows. */
  public BTable getTable()
  {
    return table;
  }

////////////////////////////////////////////////////////////////
// Host (console) side
////////////////////////////////////////////////////////////////

  public void openOn(BObject value, Context cx)
    throws Exception
  {
    super.openOn(value, cx);
    model = makeModel();
    Type[] include = model.getIncludeTypes();
    if (include != null)
      for (Type t : include) t.getSlots();
    controller = makeController();
    learn = makeLearn();
    actionBar = controller.makeActionBar();
    controller.updateCommands();
    toolBar = controller.makeToolBar();
    menus = controller.makeMenus();
  }

  public String getViewTitle()
  {
    return model == null ? super.getViewTitle() : model.getTableTitle();
  }

  /** Runs updateCommands, as a selection change does. */
  public void selectionChanged()
  {
    MgrController c = controller;
    if (c == null) return;
    try
    {
      c.updateCommands();
    }
    catch (RuntimeException e)
    {
      System.out.println("[" + getViewTitle() + "] updateCommands failed: " + e);
    }
  }

  public void printView(PrintStream out)
  {
    out.println("== " + getViewTitle() + " (" + getClass().getSimpleName() + ") on "
      + (folder == null ? "nothing" : describe(folder)));
    printTable(out);
    printCommands(out);
    if (learn != null && controller.learnMode.isSelected()) printDiscovered(out);
  }

  /** The table: columns, then one line per row; '*' marks selected rows. */
  public void printTable(PrintStream out)
  {
    out.println("table: " + model.getTableTitle() + (table.isEnabled() ? "" : " (disabled)"));
    MgrColumn[] cols = model.getColumns();
    BComponent[] rows = model.getRows();
    out.println("   #  " + header(cols));
    TableSelection sel = table.getSelection();
    for (int i = 0; i < rows.length; i++)
      out.println(String.format("%s %3d  %s", sel.isSelected(i) ? "*" : " ", i, cells(cols, rows[i])));
    out.println("  (" + rows.length + " rows)");
  }

  /** The action bar commands, with enabled state and flags; hidden ones (flags 0) are left out. */
  public void printCommands(PrintStream out)
  {
    StringBuilder sb = new StringBuilder("commands:");
    for (MgrController.IMgrCommand c : visibleCommands())
      sb.append("\n  [").append(c.isEnabled() ? "x" : " ").append("] ").append(c.getLabel())
        .append(c instanceof MgrController.MgrToggleCommand ? (((MgrController.MgrToggleCommand)c).isSelected() ? " (on)" : " (off)") : "");
    out.println(sb);
  }

  /** The discovered table: columns, then one line per discovered object, with the row it exists as. */
  public void printDiscovered(PrintStream out)
  {
    if (learn == null)
    {
      out.println("no discovered table in this view");
      return;
    }
    out.println("discovered: " + learn.getTableTitle() + (controller.learnMode.isSelected() ? "" : " (learn mode off)"));
    MgrColumn[] cols = learn.getColumns();
    Object[] roots = learn.getRoots();
    out.println("   #  " + header(cols) + " | exists as");
    TableSelection sel = learn.getTable().getSelection();
    for (int i = 0; i < roots.length; i++)
    {
      String line;
      if (roots[i] == null) line = "(empty)";
      else
      {
        BComponent existing = learn.findExisting(roots[i]);
        line = cells(cols, roots[i]) + " | " + (existing == null ? "-" : existing.getName());
      }
      out.println(String.format("%s %3d  %s", sel.isSelected(i) ? "*" : " ", i, line));
    }
    out.println("  (" + roots.length + " discovered)");
  }

  /** The labels of the shown commands. */
  public List<String> getCommandLabels()
  {
    List<String> out = new ArrayList<>();
    for (MgrController.IMgrCommand c : visibleCommands())
      out.add(c.getLabel());
    return out;
  }

  /**
   * Clicks the shown command whose label equals the text (ignoring case), else the only one whose
   * label contains it. Prints and returns false when there is none or it is disabled.
   */
  public boolean invokeCommand(String label)
  {
    MgrController.IMgrCommand cmd = findCommand(label);
    if (cmd == null) return false;
    if (!cmd.isEnabled())
    {
      System.out.println("command '" + cmd.getLabel() + "' is disabled");
      return false;
    }
    cmd.invoke();
    return true;
  }

  /** Clicks table rows: the first becomes the selection, the others are added. None: deselect all. */
  public boolean selectRows(int... rows)
  {
    return select(table, rows);
  }

  /** Clicks discovered-table rows, as selectRows does. */
  public boolean selectDiscovered(int... rows)
  {
    if (learn == null)
    {
      System.out.println("no discovered table in this view");
      return false;
    }
    return select(learn.getTable(), rows);
  }

  public BMenu[] getMenus()
  {
    return menus;
  }

////////////////////////////////////////////////////////////////
// Implementation
////////////////////////////////////////////////////////////////

  private static boolean select(BTable t, int[] rows)
  {
    if (!t.isEnabled())
    {
      System.out.println("the table is disabled");
      return false;
    }
    int count = t.getModel().getRowCount();
    for (int r : rows)
      if (r < 0 || r >= count)
      {
        System.out.println("no row " + r + " (" + count + " rows)");
        return false;
      }
    if (rows.length == 0) t.getSelection().deselectAll();
    for (int i = 0; i < rows.length; i++)
      t.getSelection().select(rows[i], i == 0);
    return true;
  }

  private List<MgrController.IMgrCommand> visibleCommands()
  {
    List<MgrController.IMgrCommand> out = new ArrayList<>();
    if (controller == null) return out;
    for (MgrController.IMgrCommand c : controller.getActionCommands())
      if (c != null && c.getFlags() != 0) out.add(c);
    return out;
  }

  private MgrController.IMgrCommand findCommand(String label)
  {
    String want = label.trim();
    List<MgrController.IMgrCommand> cmds = visibleCommands();
    for (MgrController.IMgrCommand c : cmds)
      if (c.getLabel().equalsIgnoreCase(want)) return c;
    MgrController.IMgrCommand found = null;
    for (MgrController.IMgrCommand c : cmds)
      if (c.getLabel().toLowerCase().contains(want.toLowerCase()))
      {
        if (found != null)
        {
          System.out.println("several commands match '" + label + "': " + getCommandLabels());
          return null;
        }
        found = c;
      }
    if (found == null) System.out.println("no command '" + label + "'; commands: " + getCommandLabels());
    return found;
  }

  private static String header(MgrColumn[] cols)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < cols.length; i++)
      sb.append(i == 0 ? "" : " | ").append(cols[i].getHeader());
    return sb.toString();
  }

  private static String cells(MgrColumn[] cols, Object row)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < cols.length; i++)
      sb.append(i == 0 ? "" : " | ").append(cols[i].toDisplay(row));
    return sb.toString();
  }

  private static String describe(BComponent c)
  {
    try
    {
      return String.valueOf(c.getSlotPathOrd());
    }
    catch (RuntimeException e)
    {
      return c.getName();
    }
  }

  private volatile BComponent folder;
  private volatile MgrModel model;
  private volatile MgrController controller;
  private volatile MgrLearn learn;
  private final BTable table = new BTable(() -> model == null ? new Object[0] : model.getRows(), this::selectionChanged);
  private BWidget actionBar;
  private BToolBar toolBar;
  private BMenu[] menus;
}
