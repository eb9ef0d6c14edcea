// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A type a manager can create, wrapping a Type.
package javax.baja.workbench.mgr;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public class MgrTypeInfo
{
  public static MgrTypeInfo[] makeArray(Type type)
  {
    return new MgrTypeInfo[] { new MgrTypeInfo(type) };
  }

  public static MgrTypeInfo[] makeArray(TypeInfo[] types)
  {
    MgrTypeInfo[] out = new MgrTypeInfo[types.length];
    for (int i = 0; i < types.length; i++)
      out[i] = new MgrTypeInfo(types[i].getType());
    return out;
  }

  private MgrTypeInfo(Type type)
  {
    this.type = type;
  }

  public Type getType()
  {
    return type;
  }

  /** A new instance of the type. */
  public BComponent newInstance()
    throws Exception
  {
    return (BComponent)type.getInstance();
  }

  public String toString()
  {
    return String.valueOf(type);
  }

  private final Type type;
}
