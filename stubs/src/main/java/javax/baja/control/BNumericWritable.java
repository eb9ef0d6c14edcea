/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.Property;
import javax.baja.sys.BDouble;
/** A writable point: in1..in16 by priority, else the fallback (which set sets); override sets in8, emergency override in1. */
public class BNumericWritable extends BNumericPoint
{
  public static final Property in1 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in2 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in3 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in4 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in5 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in6 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in7 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in8 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in9 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in10 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in11 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in12 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in13 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in14 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in15 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property in16 = newProperty(0, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  public static final Property fallback = newProperty(0, new BStatusNumeric(), null);
  public static final Action emergencyOverride = newAction(0, BDouble.make(0), null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action override = newAction(0, BDouble.make(0), null);
  public static final Action auto = newAction(0, null);
  public static final Action set = newAction(0, BDouble.make(0), null);

  public BStatusNumeric getFallback() { return (BStatusNumeric)get(fallback); }
  public void setFallback(BStatusNumeric v) { set(fallback, v, null); }
  public void doEmergencyOverride(BDouble v) { set(in1, new BStatusNumeric(v.getDouble()), null); }
  public void doEmergencyAuto() { set(in1, new BStatusNumeric(0.0, BStatus.nullStatus), null); }
  /**
   * The value written to in8 here has no duration and stays until doAuto clears it; in Niagara the
   * override action takes a BNumericOverride whose duration, when set, releases level 8 again once
   * it runs out.
   */
  public void doOverride(BDouble v) { set(in8, new BStatusNumeric(v.getDouble()), null); }
  public void doAuto() { set(in8, new BStatusNumeric(0.0, BStatus.nullStatus), null); }
  public void doSet(BDouble v) { setFallback(new BStatusNumeric(v.getDouble())); }
}
