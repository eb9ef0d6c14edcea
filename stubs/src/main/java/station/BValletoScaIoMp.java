/* Stand-in for the SCA-IO MP-Bus controller and the actuators on its bus (a device), written from
 * what the valletoScaMp module sends and reads. Not the real device. The actuators come from a
 * plain-text bus file (see example/bus.txt). */
package station;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Receives request frames on sendRaw, answers each one about 20 ms later on recvdRaw (through the
 * shared clock, never from inside sendRaw). Frames follow ScaIoMpFuncs: request
 * [Addrs[addr] | (parlen+1)<<4, cc, params, cp, lp]; answer [n<<4, n data bytes, cp, lp];
 * error [0x80, code, cp, lp]. The broadcast (18), the on-event address (19) and an address
 * without an actuator get no answer.
 */
public class BValletoScaIoMp extends BComponent
{
  public static final Property terminal = newProperty(0, 1, null);
  public static final Property status = newProperty(0, BStatus.ok, null);
  /** Path of the bus file, relative to the working directory unless absolute. */
  public static final Property busFile = newProperty(0, "example/bus.txt", null);
  public static final Property recvdRaw = newProperty(Flags.READONLY | Flags.TRANSIENT, BBlob.make(new byte[0]), null);
  /** One request frame. */
  public static final Action sendRaw = newAction(0, BBlob.make(new byte[0]), null);
  /** Internal: puts a prepared answer frame into recvdRaw on the clock thread. */
  public static final Action deliverRaw = newAction(Flags.HIDDEN, BBlob.make(new byte[0]), null);

  public static final Type TYPE = Sys.loadType(BValletoScaIoMp.class);
  public Type getType() { return TYPE; }

  public int getTerminal() { return getInt(terminal); }
  public void setTerminal(int v) { setInt(terminal, v, null); }
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public String getBusFile() { return getString(busFile); }
  public void setBusFile(String v) { setString(busFile, v, null); }
  public void sendRaw(BBlob frame) { invoke(sendRaw, frame, null); }

  /** BScaMpCommEnum.Addrs: index 1..16 actuators, 17 point-to-point, 18 broadcast, 19 on event. */
  static final int[] ADDRS = { 255, 0, 4, 8, 12, 128, 132, 136, 140, 3, 7, 11, 15, 131, 135, 139, 143, 1, 9, 129 };
  static final int PP = 17, BROADCAST = 18;
  /** Commands without answer data: acknowledged with an empty answer, some store into a get. */
  static final String SET_CCS = "0E 0F 1D 21 25 26 2E 3A 3D 41 4E 56 5B 66 6E";

  /** One actuator: its address and answer data per key "CC" or "CC/PARAMHEX". */
  static class Actuator
  {
    int addr;
    String name = "";
    final Map<String, byte[]> answers = new HashMap<>();
    byte[] series() { return answers.getOrDefault("32", new byte[7]); }
  }

  final List<Actuator> actuators = new ArrayList<>();
  /** Every request line printed so far ("addr=N cc=0xCC params=.. -> .."), for tests of one station. */
  public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());

  public void started() throws Exception
  {
    super.started();
    load();
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p == busFile && isRunning()) load();
  }

  /** Reads the bus file (format in example/bus.txt). */
  synchronized void load()
  {
    actuators.clear();
    try
    {
      Actuator a = null;
      for (String line : Files.readAllLines(Paths.get(getBusFile()), StandardCharsets.UTF_8))
      {
        int c = line.indexOf('#');
        if (c >= 0) line = line.substring(0, c);
        line = line.trim();
        if (line.isEmpty()) continue;
        String[] t = line.split("\\s+", 2);
        String rest = t.length > 1 ? t[1].trim() : "";
        if (t[0].equalsIgnoreCase("actuator")) { a = new Actuator(); a.addr = Integer.parseInt(rest); actuators.add(a); }
        else if (t[0].equalsIgnoreCase("name")) a.name = rest;
        else a.answers.put(t[0].toUpperCase(), hex(rest));
      }
      System.out.println("ScaIo: " + actuators.size() + " actuators from " + getBusFile());
    }
    catch (Exception e) { System.out.println("ScaIo: cannot read bus file " + getBusFile() + ": " + e); }
  }

  public synchronized void doSendRaw(BBlob frame)
  {
    byte[] f = frame.copyBytes();
    int addr = 0;
    for (int i = 1; i < ADDRS.length; i++) if (ADDRS[i] == (f[0] & 0x8F)) addr = i;
    int cc = f[1] & 0xFF;
    byte[] par = java.util.Arrays.copyOfRange(f, 2, Math.max(2, f.length - 2));
    Actuator a = null;
    for (Actuator x : actuators) if (x.addr == addr && addr != 0 && addr <= PP) { a = x; break; }

    byte[] ans = null;
    String note = "no answer";
    if (cc == 0x26) moveActuator(par);
    if (addr == BROADCAST) for (Actuator x : actuators) store(x, cc, par);
    else if (a != null)
    {
      ans = answer(a, cc, par);
      note = (ans[0] & 0x80) != 0 ? String.format("error 0x%02X", ans[1]) : "ok " + (ans.length - 3) + " bytes";
    }
    String line = String.format("addr=%d cc=0x%02X params=%s -> %s", addr, cc, hexText(par), note);
    requests.add(line);
    System.out.println("ScaIo rx " + line);
    if (ans != null) Clock.schedule(this, BRelTime.make(20), deliverRaw, BBlob.make(ans));
  }

  public void doDeliverRaw(BBlob frame) { set(recvdRaw, BBlob.make(frame.copyBytes()), null); }

  /** The answer frame of one actuator to one request. */
  byte[] answer(Actuator a, int cc, byte[] par)
  {
    String key = String.format("%02X", cc);
    if (SET_CCS.contains(key)) { store(a, cc, par); return frame(0, new byte[0]); }
    if (cc == 0x01) // peek: params addrHi, addrLo, len; the designation sits at the 0x47 string address
    {
      byte[] d = new byte[par[2] & 0xFF];
      int at = ((par[0] & 0xFF) << 8 | (par[1] & 0xFF)) - strAddr(a);
      byte[] name = a.name.getBytes(StandardCharsets.ISO_8859_1);
      for (int i = 0; i < d.length; i++) d[i] = at + i >= 0 && at + i < name.length ? name[at + i] : (byte)' ';
      return frame(d.length << 4, d);
    }
    if (cc == 0x47 && !a.answers.containsKey("47") && !a.name.isEmpty())
      return frame(0x60, new byte[] { 0, 0, 0, 0, 0x01, 0x00 });
    String ph = hexText(par).replace(" ", "");
    for (int n = ph.length(); n >= 0; n -= 2)
    {
      byte[] d = a.answers.get(n == 0 ? key : key + "/" + ph.substring(0, n));
      if (d != null) return frame((d.length & 7) << 4, d);
    }
    return frame(0x80, new byte[] { (byte)(cc == 0x6F ? 0x0F : 0x0B) }); // unknown id / unknown command
  }

  /** A set command writes its values where the matching get reads them (only into gets the actuator has). */
  void store(Actuator a, int cc, byte[] p)
  {
    switch (cc)
    {
      case 0x3D: put(a, "3B", 0, p, 0, 6); break;
      case 0x2E: put(a, "20", 4, p, 0, 2); break;
      case 0x3A: put(a, "20", 2, p, 0, 2); break;
      case 0x5B: put(a, "5C", 0, p, 0, 1); break;
      case 0x0F: put(a, "45", 0, p, 0, p.length); break;
      case 0x25: put(a, "29", 0, p, 0, 2); put(a, "29", 2, p, 0, 2); break;
      case 0x0E: put(a, "4B", 0, p, 0, 1); break;
      case 0x6E: put(a, String.format("6F/%02X%02X", p[0], p[1]), 0, p, 2, p.length - 2); break;
      case 0x41: // sync at the open end stop: 0x0C settings byte 1 bit 3
        byte[] s = a.answers.get("0C");
        if (s != null) s[0] = (byte)(p[1] == 0x55 ? s[0] | 8 : s[0] & ~8);
        break;
      default:
    }
  }

  static void put(Actuator a, String key, int at, byte[] src, int from, int len)
  {
    byte[] d = a.answers.get(key);
    if (d == null || len <= 0) return;
    if (key.startsWith("6F")) a.answers.put(key, d = new byte[len]);
    System.arraycopy(src, from, d, at, Math.min(len, d.length - at));
  }

  /** cc 0x26: params A-hi, A-lo, B-hi, B-lo, D-lo of the series, then Addrs[new address]. */
  void moveActuator(byte[] p)
  {
    int to = -1;
    for (int i = 1; i <= PP; i++) if (ADDRS[i] == (p[5] & 0xFF)) to = i;
    for (Actuator x : actuators)
    {
      byte[] s = x.series();
      if (to < 0 || s[0] != p[0] || s[1] != p[1] || s[2] != p[2] || s[3] != p[3] || s[6] != p[4]) continue;
      // An actuator already at the new address (1..16) leaves the bus (address 0), as when replaced.
      if (to != PP) for (Actuator y : actuators) if (y != x && y.addr == to) y.addr = 0;
      x.addr = to;
      return;
    }
  }

  int strAddr(Actuator a)
  {
    byte[] d = a.answers.get("47");
    return d == null ? 0x0100 : (d[4] & 0xFF) << 8 | (d[5] & 0xFF);
  }

  /** [head, data, cp, lp] with cp and lp as ScaIoMpFuncs.isValidAnswer checks them. */
  static byte[] frame(int head, byte[] data)
  {
    byte[] f = new byte[data.length + 3];
    f[0] = (byte)head;
    System.arraycopy(data, 0, f, 1, data.length);
    int cp = 0;
    for (int i = data.length, j = 7; i >= 0; i--, j--) cp |= (Integer.bitCount(f[i] & 0xFF) & 1) << j;
    f[f.length - 2] = (byte)cp;
    int lp = 0;
    for (int i = 0; i < f.length - 1; i++) lp ^= f[i];
    f[f.length - 1] = (byte)lp;
    return f;
  }

  static byte[] hex(String s)
  {
    String[] t = s.isEmpty() ? new String[0] : s.split("\\s+");
    byte[] b = new byte[t.length];
    for (int i = 0; i < t.length; i++) b[i] = (byte)Integer.parseInt(t[i], 16);
    return b;
  }

  static String hexText(byte[] b)
  {
    StringBuilder sb = new StringBuilder();
    for (byte x : b) sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02X", x & 0xFF));
    return sb.toString();
  }
}
