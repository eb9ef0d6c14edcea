// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A one-line text entry that keeps its text.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTextField
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextField.class);

  public BTextField(String text, int columns)
  {
    this.text = text == null ? "" : text;
    this.columns = columns;
  }

  public BTextField()
  {
    this("", 20);
  }

  public String getText()
  {
    return text;
  }

  public void setText(String text)
  {
    this.text = text == null ? "" : text;
  }

  public int getColumns()
  {
    return columns;
  }

  public String toDisplayString()
  {
    return "[" + text + "]";
  }

  private String text;
  private final int columns;
}
