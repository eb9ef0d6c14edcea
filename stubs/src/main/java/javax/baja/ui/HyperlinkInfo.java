// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A request to the shell to show the target ord.
package javax.baja.ui;

import javax.baja.naming.BOrd;

public class HyperlinkInfo
{
  public HyperlinkInfo(BOrd ord, BHyperlinkMode mode)
  {
    this.ord = ord;
    this.mode = mode;
  }

  public BOrd getOrd()
  {
    return ord;
  }

  public BHyperlinkMode getMode()
  {
    return mode;
  }

  private final BOrd ord;
  private final BHyperlinkMode mode;
}
