// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// Modal dialogs. Nothing is shown: each dialog prints its title, content and buttons, then
// returns the button "pressed". That answer comes from presets queued by the console (preset),
// one per dialog in order; with none queued the answer is OK when the dialog has an OK button,
// else Yes, else its lowest button.
//
// Buttons, as the callers pass and test them: 1 OK, 2 Cancel, 4 Yes, 8 No (3 = OK|Cancel,
// 14 = Yes|No|Cancel). A preset may also carry field values, applied in order to the dialog's
// entry widgets (text fields, drop-downs, check boxes) before it returns.
package javax.baja.ui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import javax.baja.ui.pane.BGridPane;

public final class BDialog
{
  private BDialog()
  {
  }

  /** Shows content with the given buttons and returns the button pressed. */
  public static int open(BWidget owner, String title, Object content, int buttons)
  {
    return show(title, content, buttons);
  }

  /** Asks a question with the given buttons and returns the button pressed. */
  public static int confirm(BWidget owner, String title, Object message, int buttons)
  {
    return show(title, message, buttons);
  }

  /** Reports an error (printed). */
  public static void error(BWidget owner, Object message)
  {
    System.out.println("[dialog] error: " + message);
  }

////////////////////////////////////////////////////////////////
// Console side
////////////////////////////////////////////////////////////////

  /**
   * Queues the answer of the next dialog not yet answered by an earlier preset, with optional
   * field values for its entry widgets (a text field takes the text, a drop-down an index or item
   * text, a check box true/false; null or "" leaves a field as it is).
   */
  public static synchronized void preset(int button, String... fieldValues)
  {
    presets.addLast(new Preset(button, fieldValues == null ? new String[0] : fieldValues));
  }

  /** Drops every queued preset. */
  public static synchronized void clearPresets()
  {
    presets.clear();
  }

  /** The button names in a mask, e.g. "OK|Cancel". */
  public static String buttonNames(int buttons)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < BUTTON_NAMES.length; i++)
      if ((buttons & (1 << i)) != 0) sb.append(sb.length() == 0 ? "" : "|").append(BUTTON_NAMES[i]);
    return sb.length() == 0 ? String.valueOf(buttons) : sb.toString();
  }

  /** The entry widgets of a dialog content, in order. */
  public static List<BWidget> entryWidgets(Object content)
  {
    List<BWidget> out = new ArrayList<>();
    collect(content, out);
    return out;
  }

////////////////////////////////////////////////////////////////
// Implementation
////////////////////////////////////////////////////////////////

  private static int show(String title, Object content, int buttons)
  {
    Preset p;
    synchronized (BDialog.class)
    {
      p = presets.pollFirst();
    }
    int answer = p != null ? p.button : defaultButton(buttons);
    if (p != null) applyFields(content, p.fieldValues);
    System.out.println("[dialog] " + title + " (" + buttonNames(buttons) + ")");
    String text = content instanceof BWidget ? ((BWidget)content).toDisplayString() : String.valueOf(content);
    for (String line : text.split("\n"))
      System.out.println("[dialog]   " + line);
    System.out.println("[dialog] -> " + buttonNames(answer) + (p == null ? " (default)" : ""));
    return answer;
  }

  private static int defaultButton(int buttons)
  {
    if ((buttons & OK) != 0) return OK;
    if ((buttons & YES) != 0) return YES;
    if (buttons == 0) return OK;
    return Integer.lowestOneBit(buttons);
  }

  private static void applyFields(Object content, String[] values)
  {
    List<BWidget> fields = entryWidgets(content);
    for (int i = 0; i < values.length && i < fields.size(); i++)
    {
      String v = values[i];
      if (v == null || v.isEmpty()) continue;
      BWidget w = fields.get(i);
      if (w instanceof BTextField) ((BTextField)w).setText(v);
      else if (w instanceof BCheckBox) ((BCheckBox)w).setSelected(Boolean.parseBoolean(v.trim()));
      else if (w instanceof BListDropDown && !((BListDropDown)w).selectByText(v))
        System.out.println("[dialog] no single item matches '" + v + "' in " + w.toDisplayString());
    }
    if (values.length > fields.size())
      System.out.println("[dialog] " + (values.length - fields.size()) + " preset field value(s) unused of "
        + Arrays.toString(values));
  }

  private static void collect(Object content, List<BWidget> out)
  {
    if (content instanceof BGridPane)
    {
      for (BWidget w : ((BGridPane)content).getChildWidgets())
        collect(w, out);
    }
    else if (content instanceof BTextField || content instanceof BListDropDown || content instanceof BCheckBox)
    {
      out.add((BWidget)content);
    }
  }

  private static final class Preset
  {
    Preset(int button, String[] fieldValues)
    {
      this.button = button;
      this.fieldValues = fieldValues;
    }

    final int button;
    final String[] fieldValues;
  }

  private static final int OK = 1;
  private static final int YES = 4;
  private static final String[] BUTTON_NAMES = { "OK", "Cancel", "Yes", "No" };
  private static final Deque<Preset> presets = new ArrayDeque<>();
}
