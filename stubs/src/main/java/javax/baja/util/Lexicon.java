/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.util;

import java.io.InputStream;
import java.util.Properties;

/** The texts of a module: lexicon/<module>.lexicon on the class path; a missing key gives the key. */
public class Lexicon
{
  private final Properties props = new Properties();

  protected Lexicon(String module)
  {
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream("lexicon/" + module + ".lexicon"))
    {
      if (in != null) props.load(in);
    }
    catch (Exception e) { e.printStackTrace(); }
  }

  public static Lexicon make(String module) { return new Lexicon(module); }

  /** The lexicon of the module that holds the class. */
  public static Lexicon make(Class<?> cls) { return new Lexicon(javax.baja.sys.Sys.loadType(cls).getModuleName()); }

  public String getText(String key) { return props.getProperty(key, key); }
}
