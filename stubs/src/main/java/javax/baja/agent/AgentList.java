/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.agent;

import java.util.ArrayList;
import java.util.List;

/** Agent type specs, the first being the default view. */
public class AgentList
{
  private final List<String> list = new ArrayList<>();

  public void add(String spec) { if (!list.contains(spec)) list.add(spec); }
  public void toTop(String spec) { list.remove(spec); list.add(0, spec); }
  public int size() { return list.size(); }
  public String get(int i) { return list.get(i); }
  public String toString() { return list.toString(); }
}
