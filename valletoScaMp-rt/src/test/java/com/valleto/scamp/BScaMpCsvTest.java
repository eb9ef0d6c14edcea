/*
 * Checks the MP CSV export and import of the network against a temporary station home. Each test
 * builds a small station with two devices and exports to valletoScaIo under that home. It then
 * edits the written lines and imports them back through a BScaMpCsv whose file ord points at the
 * edited copy. The import applies sAddr and rAddr cells to the device in the matching column, and
 * it refuses a file whose rows have the wrong width while leaving DevA's address alone.
 */
package com.valleto.scamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.network.BScaMpDevice;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.util.BFolder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import station.BValletoScaIoMp;

class BScaMpCsvTest
{
  /**
   * A fresh directory for each test; station.home points here, so the export and the file: ords
   * both resolve inside it.
   */
  @TempDir Path home;
  BScaMpDevice devA = new BScaMpDevice(), devB = new BScaMpDevice();

  /** Root folder, Io, the network under it with DevA (MP 3) and DevB (MP 7), started. */
  BScaMpNetwork station()
  {
    // Set before the station is built so the network's CSV paths resolve under the temporary home;
    // clearHome removes it again after each test.
    System.setProperty("station.home", home.toString());
    BFolder root = new BFolder();
    BValletoScaIoMp io = new BValletoScaIoMp();
    root.add("Io", io);
    BScaMpNetwork net = new BScaMpNetwork();
    io.add("MpNet", net);
    devA.setMpAddress(BScaMpAddressEnum.make(3));
    devB.setMpAddress(BScaMpAddressEnum.make(7));
    net.add("DevA", devA);
    net.add("DevB", devB);
    Sys.setStation(root);
    return net;
  }

  @AfterEach
  void clearHome() { System.clearProperty("station.home"); }

  BScaMpCsv importFrom(String name, List<String> lines) throws Exception
  {
    // Files.write creates no directories, so this needs an earlier export to have made
    // valletoScaIo; every test exports first.
    Files.write(home.resolve("valletoScaIo").resolve(name), lines);
    BScaMpCsv csv = new BScaMpCsv(true);
    // The file:! ord is resolved against station.home, so it names the file just written above.
    csv.setCsvFile(BOrd.make("file:!valletoScaIo/" + name));
    return csv;
  }

  @Test
  void exportAndImportRoundTrip() throws Exception
  {
    BScaMpNetwork net = station();
    BScaMpCsv csv = new BScaMpCsv();
    csv.setAddDateToName(false);
    csv.setAppendCsv(false);
    net.exportCsv(csv);

    List<String> lines = Files.readAllLines(home.resolve("valletoScaIo/mp.csv"));
    // 43 rows: the first three are name, sAddr and rAddr, and the last is scene15; two exports
    // into one file give 86 below.
    assertEquals(43, lines.size());
    // After the label, the columns follow the network's devices in order, then unfilled slots such
    // as Ballast2, which carry -1 as their address.
    assertTrue(lines.get(0).startsWith("name;DevA;DevB;Ballast2;"), lines.get(0));
    assertTrue(lines.get(1).startsWith("sAddr;3;7;-1;"), lines.get(1));
    assertTrue(lines.get(2).startsWith("rAddr;0;0;-1;"), lines.get(2));
    // 65 cells: the label plus 64 columns, each 255 in this fresh station.
    assertEquals(String.join(";", Collections.nCopies(65, "255")).replaceFirst("255", "scene15"), lines.get(42));

    // A copy with DevA moved to MP 5 and DevB's new address set to 9
    List<String> copy = new ArrayList<>(lines);
    // Only DevA's sAddr cell and DevB's rAddr cell change, so the asserts below show that the
    // import maps cells to devices by column.
    copy.set(1, copy.get(1).replaceFirst("^sAddr;3;", "sAddr;5;"));
    copy.set(2, copy.get(2).replaceFirst("^rAddr;0;0;", "rAddr;0;9;"));
    net.importCsv(importFrom("edited.csv", copy));
    assertEquals(5, devA.getMpAddress().getOrdinal());
    assertEquals(7, devB.getMpAddress().getOrdinal());
    assertEquals(9, devB.getNewMpAddress().getOrdinal());

    // With the defaults (date in the name, append) two exports land in one dated file.
    net.exportCsv(new BScaMpCsv());
    // The second export appends to the same dated file, hence 2 × 43 = 86 lines.
    net.exportCsv(new BScaMpCsv());
    try (var files = Files.list(home.resolve("valletoScaIo")))
    {
      Path dated = files.filter(p -> p.getFileName().toString().matches("mp_\\d{8}\\.csv")).findFirst().orElseThrow();
      assertEquals(86, Files.readAllLines(dated).size());
    }
  }

  @Test
  void malformedLineIsRefused() throws Exception
  {
    BScaMpNetwork net = station();
    BScaMpCsv csv = new BScaMpCsv();
    csv.setAddDateToName(false);
    net.exportCsv(csv);

    // sAddr cut to 63 entries
    List<String> lines = new ArrayList<>(Files.readAllLines(home.resolve("valletoScaIo/mp.csv")));
    // Dropping DevA's cell leaves 63 address cells where 64 are expected.
    lines.set(1, lines.get(1).replaceFirst("^sAddr;3;", "sAddr;"));
    Exception e = assertThrows(RuntimeException.class, () -> net.importCsv(importFrom("short.csv", lines)));
    assertTrue(e.getMessage().contains("Line 'sAddr' has wrong length"), e.getMessage());
    // The refused import leaves DevA on MP 3.
    assertEquals(3, devA.getMpAddress().getOrdinal());
  }
}
