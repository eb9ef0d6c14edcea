// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// What Type.getTypeInfo() hands out: a plain holder of the Type it describes, read back by
// MgrTypeInfo.makeArray(TypeInfo[]).
package javax.baja.registry;

import javax.baja.sys.Type;

public class TypeInfo
{
  public TypeInfo(Type type)
  {
    this.type = type;
  }

  /** The type this info describes. */
  public Type getType()
  {
    return type;
  }

  public String toString()
  {
    return String.valueOf(type);
  }

  private final Type type;
}
