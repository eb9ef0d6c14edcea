// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// Mouse cursor shapes; the console has no pointer, so a widget only remembers the last one set.
package javax.baja.ui;

public final class MouseCursor
{
  public static final MouseCursor normal = new MouseCursor("normal");

  private MouseCursor(String name)
  {
    this.name = name;
  }

  public String toString()
  {
    return name;
  }

  private final String name;
}
