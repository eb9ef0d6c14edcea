// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A check box that keeps its state. A user's click (click()) toggles it and fires the
// actionPerformed topic; setSelected from code fires nothing.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public class BCheckBox
  extends BWidget
{
  public static final Topic actionPerformed = newTopic(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCheckBox.class);
  // Name the slots now: links to them are made in constructors, before any instance reads them.
  static { TYPE.getSlots(); }

  public BCheckBox(String text)
  {
    this.text = text;
  }

  public BCheckBox()
  {
    this("");
  }

  public String getText()
  {
    return text;
  }

  public boolean isSelected()
  {
    return selected;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  /** What a user's click does: toggle the box and fire actionPerformed. Refused while disabled. */
  public boolean click()
  {
    if (!isEnabled()) return false;
    selected = !selected;
    fire(actionPerformed, null, null);
    return true;
  }

  public String toDisplayString()
  {
    return (selected ? "[x] " : "[ ] ") + text;
  }

  private final String text;
  private volatile boolean selected;
}
