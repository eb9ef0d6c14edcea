/* The station console's view commands (view, cmd, select, dialog, edit...): part of the station
 * console that stands in for a Niagara station's host program, not part of the module. */
package station;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.BWbView;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.BAbstractManager;

/**
 * The console hands every command it does not know to handle(line). One view is current at a
 * time (opening another closes it, as the shell does); a hyperlink opens its target's first agent
 * view as the current view. One field editor is current at a time.
 */
public final class ViewCommands
{
  static final String HELP = String.join("\n",
    "view <path> [agentTypeSpec]      open a view on a component (default: its first agent) and print it",
    "print                            print the current view again",
    "cmd <label>                      invoke a command of the current view by its label, then print the view",
    "select [rows...]                 select table rows (0-based; none: deselect), then print the view",
    "seldis [rows...]                 select discovered rows (0-based; none: deselect), then print the view",
    "dialog <button> [values...]      preset the next dialog: ok, cancel, yes, no or a number; field values",
    "                                 in order (\"\" leaves a field, quote values with spaces)",
    "edit <path> <prop>               open the field editor for a property and print it",
    "check <i> [true|false]           click (or set) check box i of the field editor, then print it",
    "save                             save the field editor into its property and print the property");

  private ViewCommands() {}

  private static BWbView view;
  private static BWbFieldEditor editor;
  private static String editorPath;
  private static BComplex editorOwner;
  private static Property editorProp;

  static
  {
    BWbShell.setHyperlinkHook(ord -> {
      try
      {
        open(Console.component(ord.toString()), null);
      }
      catch (Exception e) { Console.error(e); }
    });
  }

  /** Runs one view command line and prints its result; false means the command is unknown. */
  public static boolean handle(String line)
  {
    String[] w = line.trim().split("\\s+");
    try
    {
      switch (w[0])
      {
        case "help": System.out.println(HELP); break;
        case "view": open(Console.component(arg(w, 1)), w.length > 2 ? w[2] : null); break;
        case "print": current().printView(System.out); break;
        case "cmd":
          current().invokeCommand(rest(line, 1));
          current().printView(System.out);
          break;
        case "select": if (manager().selectRows(rows(w))) view.printView(System.out); break;
        case "seldis": if (manager().selectDiscovered(rows(w))) view.printView(System.out); break;
        case "dialog": dialog(w, line); break;
        case "edit": edit(Console.resolve(arg(w, 1)), arg(w, 2), w[1]); break;
        case "check":
          int i = Integer.parseInt(arg(w, 1));
          if (w.length > 2) currentEditor().setCheckBox(i, Console.bool(w[2]));
          else currentEditor().clickCheckBox(i);
          editor.printEditor(System.out);
          break;
        case "save":
          currentEditor().saveProperty(null);
          System.out.println(editorPath + " = " + Console.format(editorOwner.get(editorProp)));
          break;
        default: return false;
      }
    }
    catch (Exception e) { Console.error(e); }
    return true;
  }

  /** Opens a view of the agent spec (null: the component's first agent) as the current view and prints it. */
  static void open(BComponent c, String spec)
    throws Exception
  {
    if (spec == null)
    {
      if (c.getAgents(null).size() == 0) throw new IllegalArgumentException("no views on " + c.getType());
      spec = c.getAgents(null).get(0);
    }
    Type t = Sys.getType(spec);
    if (t == null) throw new IllegalArgumentException("unknown agent type " + spec);
    BObject o = t.getInstance();
    if (!(o instanceof BWbView)) throw new IllegalArgumentException(spec + " is not a view");
    if (view != null) view.close();
    view = null;
    BWbView v = (BWbView)o;
    v.openOn(c, null);
    view = v;
    v.printView(System.out);
  }

  /** The current view (null when none is open), for tests that drive the console. */
  public static BWbView getView()
  {
    return view;
  }

  static BWbView current()
  {
    if (view == null) throw new IllegalStateException("no view open; use view <path>");
    return view;
  }

  static BAbstractManager manager()
  {
    if (!(current() instanceof BAbstractManager)) throw new IllegalStateException(view.getViewTitle() + " has no table");
    return (BAbstractManager)view;
  }

  static String arg(String[] w, int i)
  {
    if (i < w.length) return w[i];
    for (String l : HELP.split("\n")) if (l.startsWith(w[0] + " ")) throw new IllegalArgumentException("missing argument; usage:\n" + l);
    throw new IllegalArgumentException("missing argument");
  }

  /** The line from its n-th word on. */
  static String rest(String line, int n)
  {
    String[] w = line.trim().split("\\s+", n + 1);
    return w.length > n ? w[n] : arg(w, n);
  }

  static int[] rows(String[] w)
  {
    int[] r = new int[w.length - 1];
    for (int i = 1; i < w.length; i++) r[i - 1] = Integer.parseInt(w[i]);
    return r;
  }

  static void dialog(String[] w, String line)
  {
    String b = arg(w, 1).toLowerCase();
    int button;
    switch (b)
    {
      case "ok": button = 1; break;
      case "cancel": button = 2; break;
      case "yes": button = 4; break;
      case "no": button = 8; break;
      default: button = Integer.parseInt(b);
    }
    List<String> fields = w.length > 2 ? words(rest(line, 2)) : List.of();
    BDialog.preset(button, fields.toArray(new String[0]));
    System.out.println("next dialog: " + BDialog.buttonNames(button) + (fields.isEmpty() ? "" : " with " + fields));
  }

  /** Words separated by spaces; "..." quotes a word with spaces, "" is an empty word. */
  static List<String> words(String s)
  {
    List<String> out = new ArrayList<>();
    int i = 0, n = s.length();
    while (i < n)
    {
      if (Character.isWhitespace(s.charAt(i))) { i++; continue; }
      if (s.charAt(i) == '"')
      {
        int end = s.indexOf('"', i + 1);
        if (end < 0) end = n;
        out.add(s.substring(i + 1, end));
        i = end + 1;
      }
      else
      {
        int end = i;
        while (end < n && !Character.isWhitespace(s.charAt(end))) end++;
        out.add(s.substring(i, end));
        i = end;
      }
    }
    return out;
  }

  /** Opens the field editor registered on the property value's type. */
  static void edit(BComplex owner, String prop, String path)
    throws Exception
  {
    Slot s = owner.getSlot(prop);
    if (s == null || !s.isProperty()) throw new IllegalArgumentException("no property " + prop + " on " + owner.getType());
    BObject value = owner.get((Property)s);
    BWbFieldEditor fe = null;
    for (String spec : Sys.getAgentsOn(value.getType()))
    {
      Type t = Sys.getType(spec);
      BObject o = t == null ? null : t.getInstance();
      if (o instanceof BWbFieldEditor) { fe = (BWbFieldEditor)o; break; }
    }
    if (fe == null) throw new IllegalArgumentException("no field editor for " + value.getType());
    if (editor != null) editor.stop();
    editor = null;
    fe.editProperty(owner, (Property)s, null);
    editor = fe;
    editorPath = path + "." + prop;
    editorOwner = owner;
    editorProp = (Property)s;
    fe.printEditor(System.out);
  }

  static BWbFieldEditor currentEditor()
  {
    if (editor == null) throw new IllegalStateException("no field editor open; use edit <path> <prop>");
    return editor;
  }
}
