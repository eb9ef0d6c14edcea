// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// A column of a manager's table or discovered table: the row's name, its type, or one property.
// Flag bit 1 marks a column the Edit command offers for editing.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public abstract class MgrColumn
{
  MgrColumn(String header, int flags)
  {
    this.header = header;
    this.flags = flags;
  }

  public String getHeader()
  {
    return header;
  }

  public int getFlags()
  {
    return flags;
  }

  public boolean isEditable()
  {
    return (flags & EDITABLE) != 0;
  }

  /** The cell text of a row object. */
  public abstract String toDisplay(Object row);

  public String toString()
  {
    return getHeader();
  }

  /** The row component's name. */
  public static class Name
    extends MgrColumn
  {
    public Name()
    {
      super("Name", 0);
    }

    public String toDisplay(Object row)
    {
      if (row instanceof BComponent)
      {
        String n = ((BComponent)row).getName();
        return n == null ? "(unnamed)" : n;
      }
      return String.valueOf(row);
    }
  }

  /** The row object's type, by display name. */
  public static class Type
    extends MgrColumn
  {
    public Type()
    {
      super("Type", 0);
    }

    public String toDisplay(Object row)
    {
      if (row instanceof BComplex) return ((BComplex)row).getTypeDisplayName(null);
      return row == null ? "" : row.getClass().getSimpleName();
    }
  }

  /** One property of the row component. */
  public static class Prop
    extends MgrColumn
  {
    public Prop(Property prop)
    {
      this(prop, 0);
    }

    public Prop(Property prop, int flags)
    {
      super(null, flags);
      this.prop = prop;
    }

    /** The property name (read when asked: a frozen slot is named once its type's slots are read). */
    public String getHeader()
    {
      return String.valueOf(prop.getName());
    }

    public Property getProperty()
    {
      return prop;
    }

    public String toDisplay(Object row)
    {
      if (!(row instanceof BComplex)) return "";
      try
      {
        // By name, so a column made from one type's property shows the same-named property of other types.
        return String.valueOf(((BComplex)row).get(prop.getName()));
      }
      catch (RuntimeException e)
      {
        return "?";
      }
    }

    private final Property prop;
  }

  static final int EDITABLE = 1;

  private final String header;
  private final int flags;
}
