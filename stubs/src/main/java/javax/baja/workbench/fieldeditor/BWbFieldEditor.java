// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// An editor for one value, shown in a property sheet. Its setModified action marks it changed
// (editors link their controls' events to it).
//
// Host (console) side: editProperty(owner, prop, cx) starts the editor and loads the property's
// value (doLoadValue);
// getCheckBoxes() / clickCheckBox(i) / setCheckBox(i, b) change its check boxes as clicks do;
// printEditor prints it; saveProperty(cx) writes doSaveValue's result back into the property.
package javax.baja.workbench.fieldeditor;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BGridPane;

public class BWbFieldEditor
  extends BWidget
{
  public static final Action setModified = newAction(0, null);
  public void setModified() { invoke(setModified, null, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
  // Name the slots now: links to them are made in constructors, before any instance reads them.
  static { TYPE.getSlots(); }

  public void doSetModified()
  {
    modified = true;
  }

  public void setContent(BWidget content)
  {
    this.content = content;
  }

  protected void doSetReadonly(boolean readonly)
  {
  }

  protected void doLoadValue(BObject value, Context cx)
    throws Exception
  {
  }

  protected BObject doSaveValue(BObject value, Context cx)
    throws Exception
  {
    return value;
  }

////////////////////////////////////////////////////////////////
// Host (console) side
////////////////////////////////////////////////////////////////

  /** Loads a value (starting the editor, so its links are live); it is unmodified afterwards. */
  public void loadValue(BObject value, Context cx)
    throws Exception
  {
    start();
    this.value = value;
    doLoadValue(value, cx);
    modified = false;
  }

  /** The value built from the editor (doSaveValue of the loaded value). */
  public BObject saveValue(Context cx)
    throws Exception
  {
    return doSaveValue(value, cx);
  }

  /** Loads the value of owner's property prop. */
  public void editProperty(BComplex owner, Property prop, Context cx)
    throws Exception
  {
    this.owner = owner;
    this.prop = prop;
    loadValue(owner.get(prop), cx);
  }

  /** Writes doSaveValue's result into the edited property and reloads it; returns the value. */
  public BObject saveProperty(Context cx)
    throws Exception
  {
    if (owner == null) throw new IllegalStateException("no property is being edited");
    BObject v = saveValue(cx);
    owner.set(prop, (BValue)v, cx);
    loadValue(owner.get(prop), cx);
    return v;
  }

  /** The check boxes in the editor's content, in order. */
  public List<BCheckBox> getCheckBoxes()
  {
    List<BCheckBox> out = new ArrayList<>();
    collect(content, out);
    return out;
  }

  /** Clicks check box i (toggles it and fires its actionPerformed). */
  public boolean clickCheckBox(int i)
  {
    List<BCheckBox> boxes = getCheckBoxes();
    if (i < 0 || i >= boxes.size())
    {
      System.out.println("no check box " + i + " (" + boxes.size() + ")");
      return false;
    }
    if (!boxes.get(i).click())
    {
      System.out.println("check box " + i + " is disabled");
      return false;
    }
    return true;
  }

  /** Clicks check box i if it is not already in the wanted state. */
  public boolean setCheckBox(int i, boolean selected)
  {
    List<BCheckBox> boxes = getCheckBoxes();
    if (i >= 0 && i < boxes.size() && boxes.get(i).isSelected() == selected) return true;
    return clickCheckBox(i);
  }

  public void printEditor(PrintStream out)
  {
    out.println("== " + getClass().getSimpleName()
      + (prop == null ? "" : " on " + prop.getName()) + " = " + value
      + (modified ? " (modified)" : ""));
    List<BCheckBox> boxes = getCheckBoxes();
    for (int i = 0; i < boxes.size(); i++)
      out.println(String.format("  %d %s", i, boxes.get(i).toDisplayString()));
    if (boxes.isEmpty() && content != null) out.println("  " + content.toDisplayString());
  }

  private static void collect(BWidget w, List<BCheckBox> out)
  {
    if (w instanceof BCheckBox) out.add((BCheckBox)w);
    else if (w instanceof BGridPane)
      for (BWidget c : ((BGridPane)w).getChildWidgets())
        collect(c, out);
  }

  private volatile boolean modified;
  private BWidget content;
  private BObject value;
  private BComplex owner;
  private Property prop;
}
