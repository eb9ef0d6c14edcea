/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Types and the station. Types are named by the type registries: every module-include.xml on the
 * class path, root element module name="...", children type name="..." class="..." with optional
 * agent on="module:Type" elements.
 */
public final class Sys
{
  private static final Map<Class<?>, Type> types = new ConcurrentHashMap<>();
  private static Map<String, String> specToClass;
  private static Map<String, String> classToSpec;
  private static Map<String, List<String>> agentsOn;
  private static BComponent station;

  private Sys() {}

  public static Type loadType(Class<?> cls)
  {
    Type t = types.get(cls);
    if (t != null) return t;
    String spec = registry().get(cls.getName());
    if (spec == null)
    {
      String n = cls.getSimpleName();
      spec = "baja:" + (n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n);
    }
    int i = spec.indexOf(':');
    t = new Type(cls, spec.substring(0, i), spec.substring(i + 1));
    Type prev = types.putIfAbsent(cls, t);
    return prev != null ? prev : t;
  }

  /** The type of a spec such as valletoScaMp:ScaMpNetwork, or null. */
  public static Type getType(String spec)
  {
    registry();
    String c = specToClass.get(spec);
    if (c == null) return null;
    try { return loadType(Class.forName(c)); }
    catch (ClassNotFoundException e) { return null; }
  }

  /** Specs of the agent types registered on this type or one of its supertypes, nearest first. */
  public static List<String> getAgentsOn(Type t)
  {
    registry();
    List<String> list = new ArrayList<>();
    for (Class<?> c = t.cls; c != null && BObject.class.isAssignableFrom(c); c = c.getSuperclass())
      list.addAll(agentsOn.getOrDefault(loadType(c).toString(), List.of()));
    return list;
  }

  public static BComponent getStation() { return station; }

  /** Makes the component the station root and starts it. */
  public static void setStation(BComponent root) { station = root; root.start(); }

  /** The station home that file:! ords resolve under: the setting station.home, else ./station. */
  public static File getStationHome() { return new File(System.getProperty("station.home", "station")); }

  private static synchronized Map<String, String> registry()
  {
    if (classToSpec != null) return classToSpec;
    Map<String, String> s2c = new HashMap<>(), c2s = new HashMap<>();
    Map<String, List<String>> ag = new HashMap<>();
    try
    {
      Enumeration<URL> e = Sys.class.getClassLoader().getResources("module-include.xml");
      while (e.hasMoreElements())
      {
        try (InputStream in = e.nextElement().openStream())
        {
          Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
          NodeList list = root.getElementsByTagName("type");
          for (int i = 0; i < list.getLength(); i++)
          {
            Element el = (Element)list.item(i);
            String spec = root.getAttribute("name") + ":" + el.getAttribute("name");
            s2c.put(spec, el.getAttribute("class"));
            c2s.put(el.getAttribute("class"), spec);
            NodeList agents = el.getElementsByTagName("agent");
            for (int j = 0; j < agents.getLength(); j++)
              ag.computeIfAbsent(((Element)agents.item(j)).getAttribute("on"), k -> new ArrayList<>()).add(spec);
          }
        }
      }
    }
    catch (Exception ex) { throw new IllegalStateException("Cannot read the type registries", ex); }
    specToClass = s2c;
    agentsOn = ag;
    classToSpec = c2s;
    return c2s;
  }
}
