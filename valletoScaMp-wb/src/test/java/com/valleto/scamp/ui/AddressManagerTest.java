/*
 * Drives the Address Manager from the console against the simulated bus. Discover MP fills the
 * learn table, and Add turns chosen rows into devices. A hand-filled sweep result is decoded into
 * rows, From MP reads designations, and Save MP addresses moves actuators. row flattens a device
 * into one string, so a whole table compares as a list.
 */
package com.valleto.scamp.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.valleto.scamp.BScaMpDeviceDiscoverJob;
import com.valleto.scamp.BScaMpNetwork;
import com.valleto.scamp.network.BScaMpDevice;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.sys.Clock;

import org.junit.jupiter.api.Test;

import station.ViewCommands;

/** The Address Manager's jobs, run from the station console on example/bus.txt. */
class AddressManagerTest
{
  /** addr name series profile | devcat builtin devfam | profcat proftype */
  static String row(BScaMpDevice d)
  {
    // Columns are address, name, series number and profile ordinal, then device category, built-in
    // and family, then profile category and type.
    return d.getMpAddress().getOrdinal() + " " + d.getDeviceName() + " " + d.getSeriesNo() + " p" + d.getProfile().getOrdinal()
      + " | " + d.getDevcat().getOrdinal() + " " + d.getBuiltin().getOrdinal() + " " + d.getDevfam().getOrdinal()
      + " | " + d.getProfcat() + " " + d.getProftype();
  }

  static List<String> rows(Object[] devices, Function<BScaMpDevice, String> f)
  {
    // Only device children count, so other slots under the network are skipped.
    return Arrays.stream(devices).filter(o -> o instanceof BScaMpDevice).map(o -> f.apply((BScaMpDevice)o)).collect(Collectors.toList());
  }

  @Test
  void discoverMpFindsTheActuatorsAndAddPutsEachValueInItsColumn()
  {
    BScaMpNetwork net = Views.boot();
    Views.run("view Drivers/Io/MpNet", "cmd Discover MP");
    BScaMpAddressManager mgr = (BScaMpAddressManager)ViewCommands.getView();
    // Discovery runs as a job, so the test waits until the learn table has rows.
    Views.await("the discovered rows", () -> mgr.getLearn().getRoots().length > 0);
    Views.run("seldis 0 1 2 3 4 5", "cmd Add");
    // Added devices are named Device0 onward in the order they were picked.
    assertEquals(List.of("Device0", "Device1", "Device2", "Device3", "Device4", "Device5"),
      Arrays.stream(net.getChildComponents()).filter(c -> c instanceof BScaMpDevice).map(c -> c.getName()).collect(Collectors.toList()));
    assertEquals(List.of(
      "1 Device_MP1 01234-05678-062-017 p1 | 3 1 62 | 0 0 k3",
      "3 Device_MP3 03456-00789-146-033 p3 | 2 0 146 | 0 0 k5",
      "4 Device_MP4 05123-04455-104-066 p4 | 6 0 104 | 0 0 k3",
      "7 Device_MP7 20480-01111-012-005 p5 | 0 0 0 | 12 1 k0",
      "9 Device_MP9 07001-02002-161-077 p2 | 9 0 161 | 0 0 k0",
      "12 Device_MP12 21000-00321-007-009 p6 | 0 0 0 | 7 3 k0"), rows(net.getChildComponents(), d -> row(d) + " k" + d.getKeylen()));
  }

  @Test
  void discoverStoppedAtTheLastAddressStillCompletes()
  {
    Views.boot();
    Views.run("view Drivers/Io/MpNet", "cmd Discover MP");
    BJob job = ((BScaMpAddressManager)ViewCommands.getView()).getLearn().getJob();
    // two start lines and one per address: address 16 is being asked
    Views.await("address 16", () -> job.log().getItems().length == 17);
    // The stop comes while the last address is being asked, and the job must still end with
    // success.
    Views.run("wait 300", "invoke Drivers/Io/MpNet stopCommJob");
    Views.await("the job's end", () -> !job.isAlive());
    assertEquals(BJobState.success, job.getJobState());
  }

  /** The discovered rows as the manager decodes a sweep result: 10 bytes per address, bit 7 of the first set when none answered. */
  @Test
  void discoveredRowsDecodeProfileAndKeyLengthFromTheSeriesNumber()
  {
    BScaMpNetwork net = Views.boot();
    Views.run("view Drivers/Io/MpNet");
    BScaMpAddressManager mgr = (BScaMpAddressManager)ViewCommands.getView();
    BScaMpDeviceDiscoverJob job = new BScaMpDeviceDiscoverJob(net);
    // There are 10 bytes for each of addresses 0 to 16, which makes 170.
    job.bytesDiscover = new byte[170];
    // Every slot starts with bit 7 set, so every address with no series entry stays out of the
    // rows.
    for (int a = 0; a < 17; a++) job.bytesDiscover[a * 10] = (byte)0x80;
    int[][] series = {  // address, A, B, byte 5, byte 6, D
      { 1, 1234, 5678, 0x13, 62, 17 }, { 2, 1234, 1, 0x06, 104, 1 }, { 3, 1234, 1, 0x02, 139, 1 },
      { 4, 1234, 1, 0x08, 140, 1 }, { 5, 1234, 1, 0x03, 140, 1 }, { 6, 1234, 1, 0x29, 161, 1 },
      { 7, 19999, 1, 0x01, 12, 1 }, { 8, 20000, 42, 0x01, 7, 12 }, { 9, 20000, 1, 0x03, 7, 1 } };
    for (int[] s : series)
    {
      byte[] b = job.bytesDiscover;
      int i = s[0] * 10;
      // 0x7D has bit 7 clear, so this address counts as answering.
      b[i] = 0x7D;
      // A and B go in as two bytes each, high byte first. For address 1, A 1234, B 5678, byte 6 62
      // and D 17 print as 01234-05678-062-017.
      b[i + 1] = (byte)(s[1] >> 8); b[i + 2] = (byte)s[1]; b[i + 3] = (byte)(s[2] >> 8); b[i + 4] = (byte)s[2];
      b[i + 5] = (byte)s[3]; b[i + 6] = (byte)s[4]; b[i + 7] = (byte)s[5];
    }
    // Nine addresses answered, matching the nine rows expected.
    job.discoverCount = series.length;
    job.complete(BJobState.success);
    // The table is rebuilt from the finished job on the Clock thread.
    Clock.run(() -> mgr.getLearn().jobComplete(job));
    assertEquals(List.of(
      "1 Device_MP1 01234-05678-062-017 p1 | 3 1 62 | 0 0 k3",   // category 3, byte 6 < 140
      "2 Device_MP2 01234-00001-104-001 p4 | 6 0 104 | 0 0 k3",  // category 6
      "3 Device_MP3 01234-00001-139-001 p3 | 2 0 139 | 0 0 k0",  // category 2, byte 6 < 140
      "4 Device_MP4 01234-00001-140-001 p3 | 8 0 140 | 0 0 k5",  // category 8, byte 6 >= 140
      "5 Device_MP5 01234-00001-140-001 p7 | 3 0 140 | 0 0 k0",  // category 3, byte 6 >= 140
      "6 Device_MP6 01234-00001-161-001 p2 | 9 2 161 | 0 0 k0",  // category 9, built-in 2
      "7 Device_MP7 19999-00001-012-001 p7 | 1 0 12 | 0 0 k0",   // below 20000: category 1
      "8 Device_MP8 20000-00042-007-012 p5 | 0 0 0 | 7 1 k0",    // from 20000: byte 5 = 1
      "9 Device_MP9 20000-00001-007-001 p6 | 0 0 0 | 7 3 k0"),   // byte 5 != 1
      rows(mgr.getLearn().getRoots(), d -> row(d) + " k" + d.getKeylen()));
  }

  @Test
  void fromMpReadsTheDesignations()
  {
    // Device0 sits at address 1 and Device1 at address 3.
    Views.boot(1, 3);
    Views.run("view Drivers/Io/MpNet", "cmd From MP");
    // Both designations come back 14 characters long, padded with spaces.
    Views.await("the designations", () -> Views.device("Device0").getDesignation().length() == 14 && Views.device("Device1").getDesignation().length() == 14);
    assertEquals("AHU1 Supply   ", Views.device("Device0").getDesignation());
    assertEquals("VAV Office 3  ", Views.device("Device1").getDesignation());
  }

  @Test
  void fromMpOnAnEmptyNetworkLeavesTheTableEnabled()
  {
    Views.boot();
    Views.run("view Drivers/Io/MpNet");
    // The network has no devices, and the command output must not report the table disabled.
    assertFalse(Views.run("cmd From MP").contains("(disabled)"));
  }

  @Test
  void saveMpAddressesRefusesADuplicateThenMovesEachActuator()
  {
    Views.boot(1, 3);
    BScaMpDevice d0 = Views.device("Device0"), d1 = Views.device("Device1");
    Views.run("set Drivers/Io/MpNet/Device0 seriesNo 01234-05678-062-017", "set Drivers/Io/MpNet/Device1 seriesNo 03456-00789-146-033",
      "view Drivers/Io/MpNet", "set Drivers/Io/MpNet/Device0 newMpAddress 5", "set Drivers/Io/MpNet/Device1 newMpAddress 5",
      "cmd Save MP addresses");
    // Both devices ask for address 5, and the second is refused with a hint naming the first.
    assertEquals("MP address 5 already used at Device0!", d1.getHint());
    // After the refusal, neither device has moved a second and a half later.
    Views.run("wait 1500");
    assertEquals(List.of(1, 3), List.of(d0.getMpAddress().getOrdinal(), d1.getMpAddress().getOrdinal()));

    // With distinct targets, both devices move.
    Views.run("set Drivers/Io/MpNet/Device1 newMpAddress 6", "cmd Save MP addresses");
    // mpAddress follows only when the actuator answers at its new address
    Views.await("the new addresses", () -> d0.getMpAddress().getOrdinal() == 5 && d1.getMpAddress().getOrdinal() == 6);
  }
}
