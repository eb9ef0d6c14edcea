// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// The commands of a manager. Built in: New (promptForNew, then the edit is committed), Edit (a
// dialog over the editable columns of the selected rows) and, for a manager with a learn, Learn
// Mode (shows the discovered table), Discover, Add (doAdd), Match, Quick Add, Quick Match.
// Flag bit 2 puts a command on the tool bar and bit 1 in the menu (the views' own filters); a
// command whose flags are all cleared is not shown in the action bar.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BMenu;
import javax.baja.ui.BTextField;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.table.BTable;

public class MgrController
{
  /** A command of a manager. */
  public interface IMgrCommand
  {
    String getLabel();
    int getFlags();
    void setFlags(int flags);
    boolean isEnabled();
    void setEnabled(boolean enabled);
    CommandArtifact invoke();
  }

  /** A manager command; flags start with every bit set. */
  public static class MgrCommand
    extends Command
    implements IMgrCommand
  {
    public MgrCommand(BWidget owner, String label)
    {
      super(owner, label);
    }

    public int getFlags()
    {
      return flags;
    }

    public void setFlags(int flags)
    {
      this.flags = flags;
    }

    private volatile int flags = ALL_FLAGS;
  }

  /** A manager command that is on or off; invoking it toggles it. */
  public static class MgrToggleCommand
    extends MgrCommand
  {
    public MgrToggleCommand(BWidget owner, String label)
    {
      super(owner, label);
    }

    public boolean isSelected()
    {
      return selected;
    }

    public void setSelected(boolean selected)
    {
      this.selected = selected;
    }

    public CommandArtifact doInvoke()
      throws Exception
    {
      setSelected(!selected);
      return null;
    }

    private volatile boolean selected;
  }

  public MgrController(BAbstractManager manager)
  {
    this.manager = manager;
    newCommand = new Builtin("New", this::doNew);
    edit = new Builtin("Edit", this::doEdit);
    learnMode = new MgrToggleCommand(manager, "Learn Mode");
    discover = new Builtin("Discover", this::doDiscover);
    addCommand = new Builtin("Add", this::doAdd);
    match = new Builtin("Match", cx -> doMatch(cx, true));
    quickAdd = new Builtin("Quick Add", this::doAdd);
    quickMatch = new Builtin("Quick Match", cx -> doMatch(cx, false));
  }

  public BAbstractManager getManager()
  {
    return manager;
  }

  /** The built-in commands: New and Edit, then, when the manager has a learn, its commands. */
  public IMgrCommand[] getCommands()
  {
    if (manager.getLearn() == null) return new IMgrCommand[] { newCommand, edit };
    return new IMgrCommand[] { newCommand, edit, learnMode, discover, addCommand, match, quickAdd, quickMatch };
  }

  /** a followed by b. */
  public IMgrCommand[] append(IMgrCommand[] a, IMgrCommand[] b)
  {
    IMgrCommand[] out = new IMgrCommand[a.length + b.length];
    System.arraycopy(a, 0, out, 0, a.length);
    System.arraycopy(b, 0, out, a.length, b.length);
    return out;
  }

  /** The action bar of the given commands; they become the commands the view shows. */
  public BWidget makeActionPane(IMgrCommand[] commands)
  {
    List<IMgrCommand> list = new ArrayList<>();
    BToolBar pane = new BToolBar();
    for (int i = 0; i < commands.length; i++)
    {
      if (commands[i] == null) continue;
      list.add(commands[i]);
      if (commands[i] instanceof Command) pane.add("cmd" + i, (Command)commands[i]);
    }
    actionCommands = list.toArray(new IMgrCommand[0]);
    return pane;
  }

  public BWidget makeActionBar()
  {
    return makeActionPane(getCommands());
  }

  public BToolBar makeToolBar()
  {
    BToolBar bar = new BToolBar();
    IMgrCommand[] cmds = getCommands();
    for (int i = 0; i < cmds.length; i++)
      if (cmds[i] != null && (cmds[i].getFlags() & 2) != 0) bar.add("cmd" + i, (Command)cmds[i]);
    return bar;
  }

  public BMenu[] makeMenus()
  {
    BMenu menu = new BMenu(manager.getViewTitle());
    IMgrCommand[] cmds = getCommands();
    for (int i = 0; i < cmds.length; i++)
      if (cmds[i] != null && (cmds[i].getFlags() & 1) != 0) menu.add("cmd" + i, (Command)cmds[i]);
    return new BMenu[] { menu };
  }

  /** Sets the built-in commands' enabled state from the selections. */
  public void updateCommands()
  {
    int selected = getSelectedComponents().length;
    MgrLearn learn = manager.getLearn();
    int discovered = learn == null ? 0 : learn.getSelectedRoots().length;
    newCommand.setEnabled(true);
    edit.setEnabled(selected > 0);
    learnMode.setEnabled(learn != null);
    discover.setEnabled(learn != null);
    addCommand.setEnabled(discovered > 0);
    quickAdd.setEnabled(discovered > 0);
    match.setEnabled(discovered == 1 && selected == 1);
    quickMatch.setEnabled(discovered == 1 && selected == 1);
  }

  public BTable getTable()
  {
    return manager.getTable();
  }

  /** The components of the selected table rows, in row order. */
  public BComponent[] getSelectedComponents()
  {
    List<BComponent> out = new ArrayList<>();
    for (Object o : getTable().getSelection().getSelectedObjects())
      if (o instanceof BComponent) out.add((BComponent)o);
    return out.toArray(new BComponent[0]);
  }

  public MgrEdit makeEdit(String label)
  {
    return new MgrEdit(manager, label);
  }

  /** Asks for the type of a new component; returns the edit holding it, or null if canceled. */
  public MgrEdit promptForNew(Context cx)
    throws Exception
  {
    MgrTypeInfo[] types = manager.getModel().getNewTypes();
    if (types == null)
    {
      BDialog.error(manager, "no types to create");
      return null;
    }
    BListDropDown typeField = new BListDropDown();
    for (MgrTypeInfo t : types)
      typeField.getList().addItem(t);
    typeField.setSelectedIndex(0);
    BGridPane grid = new BGridPane(2);
    grid.add(null, new BLabel("Type"));
    grid.add(null, typeField);
    if (BDialog.open(manager, newCommand.getLabel(), grid, 3) == 2) return null;
    MgrTypeInfo type = (MgrTypeInfo)typeField.getSelectedItem();
    MgrEdit edit = makeEdit(newCommand.getLabel());
    edit.addRow(new MgrEditRow(manager.getModel().newInstance(type), null, types));
    return edit;
  }

  /** For each selected discovered object: a new toTypes(dis)[0] filled by toRow; then commit. */
  public CommandArtifact doAdd(Context cx)
    throws Exception
  {
    MgrLearn learn = manager.getLearn();
    if (learn == null) return null;
    Object[] sel = learn.getSelectedRoots();
    if (sel.length == 0)
    {
      BDialog.error(manager, "no discovered row selected");
      return null;
    }
    MgrEdit edit = makeEdit("Add");
    for (Object dis : sel)
    {
      MgrTypeInfo[] types = learn.toTypes(dis);
      MgrEditRow row = new MgrEditRow(manager.getModel().newInstance(types[0]), dis, types);
      learn.toRow(dis, row);
      edit.addRow(row);
    }
    edit.commit();
    manager.selectionChanged();
    return null;
  }

////////////////////////////////////////////////////////////////
// Built-in commands
////////////////////////////////////////////////////////////////

  public final MgrCommand newCommand;
  public final MgrCommand edit;
  public final MgrToggleCommand learnMode;
  public final MgrCommand discover;
  public final MgrCommand addCommand;
  public final MgrCommand match;
  public final MgrCommand quickAdd;
  public final MgrCommand quickMatch;

  /** The commands the action bar shows (set by makeActionPane). */
  public IMgrCommand[] getActionCommands()
  {
    return actionCommands;
  }

  interface Body
  {
    CommandArtifact run(Context cx) throws Exception;
  }

  class Builtin
    extends MgrCommand
  {
    Builtin(String label, Body body)
    {
      super(manager, label);
      this.body = body;
    }

    public CommandArtifact doInvoke()
      throws Exception
    {
      return body.run(null);
    }

    private final Body body;
  }

  CommandArtifact doNew(Context cx)
    throws Exception
  {
    MgrEdit edit = promptForNew(cx);
    if (edit != null)
    {
      edit.commit();
      manager.selectionChanged();
    }
    return null;
  }

  CommandArtifact doDiscover(Context cx)
  {
    learnMode.setSelected(true);
    System.out.println("[" + manager.getViewTitle() + "] this view discovers with its own command");
    return null;
  }

  CommandArtifact doMatch(Context cx, boolean ask)
    throws Exception
  {
    MgrLearn learn = manager.getLearn();
    BComponent[] sel = getSelectedComponents();
    Object[] dis = learn == null ? new Object[0] : learn.getSelectedRoots();
    if (sel.length != 1 || dis.length != 1)
    {
      BDialog.error(manager, "select one discovered row and one row to match");
      return null;
    }
    if (ask && BDialog.confirm(manager, "Match", dis[0] + " -> " + sel[0].getName(), 3) == 2) return null;
    MgrEdit edit = makeEdit("Match");
    MgrEditRow row = new MgrEditRow(sel[0], dis[0], learn.toTypes(dis[0]));
    learn.toRow(dis[0], row);
    edit.addRow(row);
    edit.commit();
    return null;
  }

  /**
   * A dialog with a text field per editable column, filled from the first selected row; on OK
   * each changed field is written into every selected row.
   */
  CommandArtifact doEdit(Context cx)
  {
    BComponent[] sel = getSelectedComponents();
    if (sel.length == 0)
    {
      BDialog.error(manager, "no row selected");
      return null;
    }
    List<MgrColumn.Prop> cols = new ArrayList<>();
    for (MgrColumn c : manager.getModel().getColumns())
      if (c instanceof MgrColumn.Prop && c.isEditable()) cols.add((MgrColumn.Prop)c);
    BGridPane grid = new BGridPane(2);
    List<BTextField> fields = new ArrayList<>();
    List<String> before = new ArrayList<>();
    for (MgrColumn.Prop c : cols)
    {
      String text = c.toDisplay(sel[0]);
      BTextField f = new BTextField(text, 20);
      grid.add(null, new BLabel(c.getHeader()));
      grid.add(null, f);
      fields.add(f);
      before.add(text);
    }
    if (BDialog.open(manager, edit.getLabel() + " (" + sel.length + " rows)", grid, 3) == 2) return null;
    for (int i = 0; i < cols.size(); i++)
    {
      String text = fields.get(i).getText();
      if (text.equals(before.get(i))) continue;
      Property prop = cols.get(i).getProperty();
      for (BComponent comp : sel)
      {
        try
        {
          comp.set(prop, decode(comp.get(prop), text));
        }
        catch (RuntimeException e)
        {
          System.out.println("[" + edit.getLabel() + "] " + comp.getName() + "." + prop.getName() + " not set: " + e);
        }
      }
    }
    return null;
  }

  /** A value of the same kind as current, from text. */
  static BValue decode(BValue current, String text)
  {
    String t = text.trim();
    if (current instanceof BString) return BString.make(text);
    if (current instanceof BInteger) return BInteger.make(Integer.parseInt(t));
    if (current instanceof BDouble) return BDouble.make(Double.parseDouble(t));
    if (current instanceof BBoolean)
    {
      if (!t.equalsIgnoreCase("true") && !t.equalsIgnoreCase("false"))
        throw new IllegalArgumentException("not true or false: " + t);
      return BBoolean.make(Boolean.parseBoolean(t));
    }
    if (current instanceof BFrozenEnum)
    {
      BEnumRange range = ((BFrozenEnum)current).getRange();
      BValue v;
      try
      {
        int ordinal = Integer.parseInt(t);
        v = range.isOrdinal(ordinal) ? range.get(ordinal, false) : null;
      }
      catch (NumberFormatException nfe)
      {
        v = range.get(t);
      }
      if (v == null) throw new IllegalArgumentException("not in " + range + ": " + t);
      return v;
    }
    throw new IllegalArgumentException("cannot edit a " + (current == null ? "null" : current.getClass().getSimpleName()) + " as text");
  }

  static final int ALL_FLAGS = 0x0f;

  private final BAbstractManager manager;
  private volatile IMgrCommand[] actionCommands = new IMgrCommand[0];
}
