/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public final class BRelTime extends BSimple
{
  private final long millis;

  private BRelTime(long millis) { this.millis = millis; }

  public static BRelTime make(long millis) { return new BRelTime(millis); }
  public long getMillis() { return millis; }
  public String toString() { return millis + "ms"; }
}
