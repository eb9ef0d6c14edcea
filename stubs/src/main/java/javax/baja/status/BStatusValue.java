/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;

/** A value with a status. */
public abstract class BStatusValue extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public BStatusValue getStatusValue() { return this; }
  public abstract String valueToString();
  public String toString() { return valueToString() + " " + getStatus(); }
}
