/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.Property;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
/** A writable point: in1..in16 by priority, else the fallback (which set sets); override sets in8, emergency override in1. */
public class BEnumWritable extends BControlPoint
{
  public static final Property out = newProperty(0, new BStatusEnum(), null);
  public BStatusEnum getOut() { return (BStatusEnum)get(out); }
  public static final Property in1 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in2 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in3 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in4 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in5 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in6 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in7 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in8 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in9 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in10 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in11 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in12 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in13 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in14 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in15 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in16 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property fallback = newProperty(0, new BStatusEnum(), null);
  public static final Action emergencyOverride = newAction(0, BDynamicEnum.DEFAULT, null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action override = newAction(0, BDynamicEnum.DEFAULT, null);
  public static final Action auto = newAction(0, null);
  public static final Action set = newAction(0, BDynamicEnum.DEFAULT, null);

  public BStatusEnum getFallback() { return (BStatusEnum)get(fallback); }
  public void setFallback(BStatusEnum v) { set(fallback, v, null); }
  public void doEmergencyOverride(BEnum v) { set(in1, new BStatusEnum(v), null); }
  public void doEmergencyAuto() { set(in1, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null); }
  /**
   * The value written to in8 here has no duration and stays until doAuto clears it; in Niagara the
   * override action takes a BEnumOverride whose duration, when set, releases level 8 again once it
   * runs out.
   */
  public void doOverride(BEnum v) { set(in8, new BStatusEnum(v), null); }
  public void doAuto() { set(in8, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null); }
  public void doSet(BEnum v) { setFallback(new BStatusEnum(v)); }
}
