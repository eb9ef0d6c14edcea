/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.sys;

public final class BBlob extends BSimple
{
  private final byte[] bytes;

  private BBlob(byte[] bytes) { this.bytes = bytes.clone(); }

  public static BBlob make(byte[] bytes) { return new BBlob(bytes); }
  public int length() { return bytes.length; }
  public byte byteAt(int i) { return bytes[i]; }
  public byte[] copyBytes() { return bytes.clone(); }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02x", b & 0xff));
    return sb.toString();
  }
}
