/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.naming;

import java.io.File;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;

/** An ord: slot:/a/b or station:|slot:/a/b from the station root, file:!path under the station home. */
public final class BOrd extends BSimple
{
  private final String ord;

  private BOrd(String ord) { this.ord = ord; }

  public static BOrd make(String ord) { return new BOrd(ord); }
  public String toString() { return ord; }
  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).ord.equals(ord); }
  public int hashCode() { return ord.hashCode(); }

  /** The component the slot path names, or null. */
  public BObject get()
  {
    String s = ord.startsWith("station:|") ? ord.substring(9) : ord;
    if (!s.startsWith("slot:")) return null;
    BObject cur = Sys.getStation();
    for (String name : s.substring(5).split("/"))
    {
      if (name.isEmpty()) continue;
      if (!(cur instanceof BComplex)) return null;
      cur = ((BComplex)cur).get(name);
    }
    return cur;
  }

  /** The file a file:! ord names under the station home. */
  public File getFile()
  {
    return new File(Sys.getStationHome(), ord.startsWith("file:!") ? ord.substring(6) : ord);
  }
}
