/* The station console: it stands in for a Niagara station's host program (not part of the module).
 * It builds a station (root folder, Drivers, Drivers/Io = the SCA-IO controller stand-in reading a
 * bus file), starts it, then reads commands line by line from stdin, each printing its result.
 * The bus file is the first program argument, else -Dbus=..., else example/bus.txt (relative to
 * the working directory); file:! ords resolve under -Dstation.home (default ./station). */
package station;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BBitString;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public final class Console
{
  static final String HELP = String.join("\n",
    "ls [path]                        child components: name, type, out or status",
    "show <path>                      every slot: properties (value, flags, facets), actions, topics",
    "set <path> <prop> <value>        set a property, parsed by its current value; prints the new value",
    "invoke <path> <action> [arg]     invoke an action; a struct argument as prop=value pairs",
    "add <parentPath> <name> <type>   add a new component of a type spec (module:Name)",
    "remove <path>                    remove a dynamic component",
    "wait <ms>                        wait while the station runs",
    "quit                             exit (also at end of input)",
    "paths are slot names from the root separated by /, e.g. Drivers/Io/MpNet; / is the root");

  /** Where System.out writes: the real stdout, or the output of the command that is running. */
  private static final PrintStream REAL = System.out;
  private static volatile ByteArrayOutputStream capture;

  static
  {
    System.setOut(new PrintStream(new OutputStream()
    {
      public void write(int b) { ByteArrayOutputStream o = capture; if (o != null) o.write(b); else REAL.write(b); }
      public void write(byte[] b, int off, int len) { ByteArrayOutputStream o = capture; if (o != null) o.write(b, off, len); else REAL.write(b, off, len); }
      public void flush() { REAL.flush(); }
    }, true));
  }

  private Console() {}

  public static void main(String[] args) throws Exception
  {
    boot(args.length > 0 ? args[0] : System.getProperty("bus"));
    boolean tty = System.console() != null;
    if (tty) System.out.println("station started; type help for the commands");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    while (true)
    {
      if (tty) { System.out.print("station> "); System.out.flush(); }
      String line = in.readLine();
      if (line == null) break;
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      if (!tty) System.out.println("> " + line);
      if (line.split("\\s+")[0].equals("quit")) break;
      System.out.print(exec(line));
      System.out.flush();
    }
    System.exit(0);
  }

  /** Builds the station and starts it: root folder, Drivers, Drivers/Io reading the bus file (null: its default). */
  public static void boot(String busFile)
  {
    Clock.run(() -> {
      if (Sys.getStation() != null) Sys.getStation().stop();
      BFolder root = new BFolder(), drivers = new BFolder();
      BValletoScaIoMp io = new BValletoScaIoMp();
      if (busFile != null) io.setBusFile(busFile);
      root.add("Drivers", drivers);
      drivers.add("Io", io);
      Sys.setStation(root);
    });
  }

  /** Runs one command line and returns what it printed (with whatever the station printed meanwhile). */
  public static synchronized String exec(String line)
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    capture = buf;
    try
    {
      String[] w = line.trim().split("\\s+", 2);
      if (w[0].equals("wait")) Thread.sleep(Long.parseLong(w.length > 1 ? w[1].trim() : "0"));
      else if (!w[0].isEmpty() && !w[0].startsWith("#") && !w[0].equals("quit"))
        Clock.run(() -> run(line.trim()));
    }
    catch (Exception e) { error(e); }
    finally { capture = null; }
    return buf.toString();
  }

  static void error(Throwable e)
  {
    while (e.getCause() != null && e.getCause() != e) e = e.getCause();
    System.out.println("error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
  }

  /** One command, on the clock thread. */
  static void run(String line)
  {
    String[] w = line.split("\\s+");
    try
    {
      switch (w[0])
      {
        case "help": System.out.println(HELP); ViewCommands.handle(line); break;
        case "ls": ls(component(w.length > 1 ? w[1] : "")); break;
        case "show": show(resolve(arg(w, 1))); break;
        case "set": set(resolve(arg(w, 1)), arg(w, 2), rest(line, 3)); break;
        case "invoke": invoke(component(arg(w, 1)), arg(w, 2), w.length > 3 ? rest(line, 3) : null); break;
        case "add": add(component(arg(w, 1)), arg(w, 2), arg(w, 3)); break;
        case "remove": remove(resolve(arg(w, 1))); break;
        default: if (!ViewCommands.handle(line)) System.out.println("error: unknown command");
      }
    }
    catch (Exception e) { error(e); }
  }

  static String arg(String[] w, int i)
  {
    if (i >= w.length) throw new IllegalArgumentException("missing argument; usage:\n" + usage(w[0]));
    return w[i];
  }

  /** The line from its n-th word on (a value may hold spaces). */
  static String rest(String line, int n)
  {
    String[] w = line.split("\\s+", n + 1);
    if (w.length <= n) throw new IllegalArgumentException("missing value; usage:\n" + usage(w[0]));
    return w[n];
  }

  static String usage(String cmd)
  {
    for (String l : HELP.split("\n")) if (l.startsWith(cmd + " ")) return l;
    return HELP;
  }

  /** The value at a slash-separated slot path from the root. */
  public static BComplex resolve(String path)
  {
    BComplex c = Sys.getStation();
    if (c == null) throw new IllegalStateException("no station");
    for (String n : path.replaceFirst("^station:\\|", "").replaceFirst("^slot:", "").split("/"))
    {
      if (n.isEmpty()) continue;
      BValue v = c.get(n);
      if (!(v instanceof BComplex)) throw new IllegalArgumentException("not found: " + path);
      c = (BComplex)v;
    }
    return c;
  }

  static BComponent component(String path)
  {
    BComplex c = resolve(path);
    if (!(c instanceof BComponent)) throw new IllegalArgumentException("not a component: " + path);
    return (BComponent)c;
  }

  static String path(BComplex c)
  {
    StringBuilder sb = new StringBuilder();
    for (; c != null && c.getParent() != null; c = c.getParent()) sb.insert(0, "/" + c.getName());
    return sb.length() == 0 ? "/" : sb.substring(1);
  }

  static void ls(BComponent c)
  {
    BComponent[] kids = c.getChildComponents();
    if (kids.length == 0) System.out.println("(no child components)");
    for (BComponent k : kids)
    {
      BValue s = k.get("out") != null ? k.get("out") : k.get("status");
      String st = k.get("out") != null ? "  out=" : "  status=";
      System.out.println(k.getName() + "  " + k.getType() + (s != null ? st + format(s) : ""));
    }
  }

  static void show(BComplex c)
  {
    System.out.println(path(c) + "  " + c.getType());
    for (Slot s : c.getSlotsArray())
    {
      String f = flags(c.getFlags(s));
      if (s.isProperty())
      {
        BFacets fc = c.getSlotFacets(s);
        System.out.println("  " + s.getName() + " = " + format(c.get((Property)s)) + f
          + (fc != null && fc.list().length > 0 ? "  facets=" + fc : ""));
      }
      else if (s.isAction())
      {
        BValue d = ((Action)s).getParameterDefault();
        System.out.println("  " + s.getName() + "(" + (d == null ? "" : d.getType().toString()) + ")  action" + f);
      }
      else if (s.isTopic()) System.out.println("  " + s.getName() + "  topic" + f);
    }
  }

  static String flags(int f)
  {
    StringBuilder sb = new StringBuilder();
    if ((f & Flags.READONLY) != 0) sb.append('r');
    if ((f & Flags.TRANSIENT) != 0) sb.append('t');
    if ((f & Flags.HIDDEN) != 0) sb.append('h');
    if ((f & Flags.SUMMARY) != 0) sb.append('s');
    int other = f & ~(Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN | Flags.SUMMARY);
    if (other != 0) sb.append(sb.length() == 0 ? "" : ",").append("0x").append(Integer.toHexString(other));
    return sb.length() == 0 ? "" : "  [" + sb + "]";
  }

  /** A value as text: a component as its type and path, a struct as its properties in braces. */
  public static String format(BValue v)
  {
    if (v == null) return "null";
    if (v instanceof BComponent) return v.getType() + " " + path((BComplex)v);
    if (v instanceof BComplex && !(v instanceof BStatusValue))
    {
      List<String> l = new ArrayList<>();
      for (Property p : ((BComplex)v).getPropertiesArray()) l.add(p.getName() + "=" + format(((BComplex)v).get(p)));
      return "{" + String.join(", ", l) + "}";
    }
    return v.toString().isEmpty() ? "\"\"" : v.toString();
  }

  static void set(BComplex c, String prop, String text)
  {
    Slot s = c.getSlot(prop);
    if (s == null || !s.isProperty()) throw new IllegalArgumentException("no property " + prop + " on " + c.getType());
    c.set((Property)s, parse(c.get((Property)s), text, facets(c, s)));
    System.out.println(prop + " = " + format(c.get((Property)s)));
  }

  /** The slot's facets over the owner's facets property (a point's facets). */
  static BFacets facets(BComplex c, Slot s)
  {
    BValue f = c.getSlot("facets") != null && c.getSlot("facets").isProperty() ? c.get("facets") : null;
    return BFacets.make(f instanceof BFacets ? (BFacets)f : BFacets.NULL, c.getSlotFacets(s));
  }

  static void invoke(BComponent c, String action, String text)
  {
    Slot s = c.getSlot(action);
    if (s == null || !s.isAction()) throw new IllegalArgumentException("no action " + action + " on " + c.getType());
    BValue def = ((Action)s).getParameterDefault(), arg = null;
    if (text != null)
    {
      if (def == null) throw new IllegalArgumentException(action + " takes no argument");
      if (def instanceof BComplex && !(def instanceof BStatusValue))
      {
        BComplex a = (BComplex)def.newCopy();
        for (String pair : text.trim().split("\\s+"))
        {
          int eq = pair.indexOf('=');
          Slot p = eq > 0 ? a.getSlot(pair.substring(0, eq)) : null;
          if (p == null || !p.isProperty()) throw new IllegalArgumentException("expected prop=value with a property of " + def.getType() + ": " + pair);
          a.set((Property)p, parse(a.get((Property)p), pair.substring(eq + 1), a.getSlotFacets(p)));
        }
        arg = a;
      }
      else arg = parse(def, text, facets(c, s));
    }
    BValue r = c.invoke((Action)s, arg, null);
    System.out.println(r != null ? format(r) : "ok");
  }

  static void add(BComponent parent, String name, String spec)
  {
    Type t = Sys.getType(spec);
    if (t == null && spec.contains("."))
    {
      try { t = Sys.loadType(Class.forName(spec)); }
      catch (ClassNotFoundException e) { t = null; }
    }
    if (t == null) throw new IllegalArgumentException("unknown type " + spec);
    BObject o = t.getInstance();
    if (!(o instanceof BValue)) throw new IllegalArgumentException(spec + " is not a value");
    Property p = parent.add(name, (BValue)o);
    System.out.println("added " + (parent.getParent() == null ? "" : path(parent) + "/") + p.getName() + "  " + t);
  }

  static void remove(BComplex c)
  {
    if (!(c.getParent() instanceof BComponent)) throw new IllegalArgumentException("cannot remove " + path(c));
    String p = path(c);
    ((BComponent)c.getParent()).remove(c.getPropertyInParent());
    System.out.println("removed " + p);
  }

  /** Parses text into a value of the current value's kind (enums through their range or the facets' range). */
  public static BValue parse(BValue cur, String text, BFacets facets)
  {
    String t = text.trim();
    if (cur instanceof BString) return BString.make(text.equals("\"\"") ? "" : text);
    if (cur instanceof BInteger) return BInteger.make((int)number(t));
    if (cur instanceof BLong) return BLong.make(number(t));
    if (cur instanceof BDouble) return BDouble.make(Double.parseDouble(t));
    if (cur instanceof BBoolean) return BBoolean.make(bool(t));
    if (cur instanceof BRelTime) return BRelTime.make(number(t.replaceFirst("ms$", "")));
    if (cur instanceof BFrozenEnum) return enumValue(((BFrozenEnum)cur).getRange(), t);
    if (cur instanceof BDynamicEnum) return enumValue(range(facets, (BEnum)cur), t);
    if (cur instanceof BStatus) return status(t);
    if (cur instanceof BBlob) return blob(t);
    if (cur instanceof BOrd) return BOrd.make(t);
    if (cur instanceof BBitString) return bits((BBitString)cur, t);
    if (cur instanceof BStatusValue)
    {
      if (t.equalsIgnoreCase("null"))
      {
        BStatusValue v = (BStatusValue)cur.newCopy();
        v.setStatus(BStatus.nullStatus);
        return v;
      }
      if (cur instanceof BStatusNumeric) return new BStatusNumeric(Double.parseDouble(t));
      if (cur instanceof BStatusBoolean) return new BStatusBoolean(bool(t));
      if (cur instanceof BStatusEnum) return new BStatusEnum(enumValue(range(facets, ((BStatusEnum)cur).getValue()), t));
    }
    throw new IllegalArgumentException("cannot parse a value of type " + (cur == null ? "null" : cur.getType().toString()));
  }

  static long number(String t)
  {
    return t.startsWith("0x") || t.startsWith("0X") ? Long.parseLong(t.substring(2), 16) : Long.parseLong(t);
  }

  static boolean bool(String t)
  {
    if (!t.equals("true") && !t.equals("false")) throw new IllegalArgumentException("expected true or false: " + t);
    return t.equals("true");
  }

  static BEnumRange range(BFacets facets, BEnum cur)
  {
    BObject r = facets == null ? null : facets.get("range");
    return r instanceof BEnumRange ? (BEnumRange)r : cur == null ? null : cur.getRange();
  }

  /** A tag or ordinal through the range; without a range, an ordinal. */
  static BEnum enumValue(BEnumRange r, String t)
  {
    boolean ord = t.matches("-?\\d+");
    if (r == null)
    {
      if (!ord) throw new IllegalArgumentException("no range: give an ordinal");
      return BDynamicEnum.make(Integer.parseInt(t));
    }
    return ord ? r.get(Integer.parseInt(t), false) : r.get(t);
  }

  /** Bits as a number or as names such as {down,stale}. */
  static BStatus status(String t)
  {
    if (t.matches("\\d+|0[xX][0-9a-fA-F]+")) return BStatus.make((int)number(t));
    int bits = 0;
    for (String n : t.replaceAll("[{}\\s]", "").split(","))
    {
      if (n.isEmpty() || n.equals("ok")) continue;
      int b = -1;
      for (int i = 0; i < 8; i++) if (BStatus.make(1 << i).toString().equals("{" + n + "}")) b = i;
      if (b < 0) throw new IllegalArgumentException("unknown status bit " + n);
      bits |= 1 << b;
    }
    return BStatus.make(bits);
  }

  /** Hex bytes, with or without spaces: "01 0a ff" or "010aff". */
  static BBlob blob(String t)
  {
    String h = t.replaceAll("[\\s:]", "");
    if (h.length() % 2 != 0) throw new IllegalArgumentException("odd number of hex digits: " + t);
    byte[] b = new byte[h.length() / 2];
    for (int i = 0; i < b.length; i++) b[i] = (byte)Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
    return BBlob.make(b);
  }

  /** Tags separated by commas, e.g. {a,b}. */
  static BBitString bits(BBitString cur, String t)
  {
    List<Integer> on = new ArrayList<>();
    for (String n : t.replaceAll("[{}\\s]", "").split(","))
    {
      if (n.isEmpty()) continue;
      int found = -1;
      for (int o : cur.getOrdinals()) if (n.equals(cur.getTag(o))) found = o;
      if (found < 0) throw new IllegalArgumentException("unknown bit " + n + " of " + cur.getType());
      on.add(found);
    }
    return cur.getInstance(on.stream().mapToInt(Integer::intValue).toArray());
  }
}
