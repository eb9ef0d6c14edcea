/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public abstract class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }
  public boolean isComponent() { return false; }
  public BComponent asComponent() { return (BComponent)this; }
  public String toString(Context cx) { return toString(); }
  public String getTypeDisplayName(Context cx) { return getType().getTypeDisplayName(cx); }
}
