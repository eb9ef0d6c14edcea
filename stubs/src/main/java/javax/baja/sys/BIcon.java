/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

import javax.baja.naming.BOrd;

public final class BIcon extends BSimple
{
  private final String ord;

  private BIcon(String ord) { this.ord = ord; }

  public static BIcon make(String ord) { return new BIcon(ord); }
  public static BIcon make(BOrd ord) { return new BIcon(ord.toString()); }
  public String toString() { return ord; }
}
