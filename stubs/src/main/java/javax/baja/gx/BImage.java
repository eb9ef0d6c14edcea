// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// An image reference; the console never draws, so it only keeps the ord text it was made from.
package javax.baja.gx;

import javax.baja.naming.BOrd;

public final class BImage
{
  public static BImage make(String ord)
  {
    return new BImage(ord);
  }

  public static BImage make(BOrd ord)
  {
    return new BImage(String.valueOf(ord));
  }

  private BImage(String ord)
  {
    this.ord = ord;
  }

  public String toString()
  {
    return ord;
  }

  private final String ord;
}
