// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// How a hyperlink opens its target; kept as a plain number.
package javax.baja.ui;

public final class BHyperlinkMode
{
  public static BHyperlinkMode make(int mode)
  {
    return new BHyperlinkMode(mode);
  }

  private BHyperlinkMode(int mode)
  {
    this.mode = mode;
  }

  public int getMode()
  {
    return mode;
  }

  public String toString()
  {
    return "mode " + mode;
  }

  private final int mode;
}
