/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.status;

import javax.baja.sys.BSimple;

/** Status bits; toString is {ok} or the names of the set bits in bit order. */
public final class BStatus extends BSimple
{
  public static final int DISABLED = 1;
  public static final int FAULT = 2;
  public static final int DOWN = 4;
  public static final int ALARM = 8;
  public static final int STALE = 16;
  public static final int OVERRIDDEN = 32;
  public static final int NULL = 64;
  public static final int UNACKED_ALARM = 128;
  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null", "unackedAlarm" };

  public static final BStatus ok = new BStatus(0);
  public static final BStatus disabled = new BStatus(DISABLED);
  public static final BStatus fault = new BStatus(FAULT);
  public static final BStatus down = new BStatus(DOWN);
  public static final BStatus stale = new BStatus(STALE);
  public static final BStatus overridden = new BStatus(OVERRIDDEN);
  public static final BStatus nullStatus = new BStatus(NULL);
  public static final BStatus DEFAULT = ok;

  private final int bits;

  private BStatus(int bits) { this.bits = bits; }

  public static BStatus make(int bits)
  {
    for (BStatus s : new BStatus[] { ok, disabled, fault, down, stale, overridden, nullStatus }) if (s != null && s.bits == bits) return s;
    return new BStatus(bits);
  }
  /**
   * The facets argument is ignored, so the result carries only the bits; in Niagara a status made
   * with facets keeps them.
   */
  public static BStatus make(int bits, javax.baja.sys.BFacets facets) { return make(bits); }
  public int getBits() { return bits; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }
  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits; }
  public int hashCode() { return bits; }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < NAMES.length; i++)
      if ((bits & (1 << i)) != 0) sb.append(sb.length() == 0 ? "" : ",").append(NAMES[i]);
    return "{" + (sb.length() == 0 ? "ok" : sb) + "}";
  }
}
