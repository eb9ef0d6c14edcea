/*
 * Drives the network's communication job the way its callers do. Devices are added to a booted
 * station, a BScaMpJobParams carries the command, answer length, mask and device list, and
 * startCommJob runs the job while the test waits. Each test polls until the last device asked has
 * decoded values, then compares the logged requests and the decoded enum properties. The job walks
 * the device list from its end, skips the profiles that the mask excludes, and stopCommJob ends it
 * before the next device. isMpAddrOk is checked against pending address changes.
 */
package com.valleto.scamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.enums.BScaMpStateValEnum;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpJobParams;

import java.util.List;

import javax.baja.sys.BBlob;
import javax.baja.sys.Clock;

import org.junit.jupiter.api.Test;

/** startCommJob as its callers start it, on the example bus; the stand-in logs each request. */
class CommJobTest
{
  /**
   * NotAvailable marks a value that no answer has set yet, so the waits below poll until it
   * changes.
   */
  static final BScaMpStateValEnum ON = BScaMpStateValEnum.On, OFF = BScaMpStateValEnum.Off,
    NA = BScaMpStateValEnum.NotAvailable;

  /**
   * Address, profile and keylen are set before the add, so the device joins the network with them
   * already in place.
   */
  static BScaMpDevice device(BScaMpNetwork net, String name, int mpAddress, int profile, int keylen)
  {
    BScaMpDevice dev = new BScaMpDevice();
    dev.setMpAddress(BScaMpAddressEnum.make(mpAddress));
    dev.setProfile(BScaMpProfileEnum.make(profile));
    dev.setKeylen(keylen);
    Clock.run(() -> net.add(name, dev));
    return dev;
  }

  /** One device of each profile but 3; the job asks D4 first and walks back to D1. */
  static BScaMpDevice[] bus(BScaMpNetwork net)
  {
    return new BScaMpDevice[] { device(net, "D1", 1, 1, 3), device(net, "D7", 7, 5, 0), device(net, "D9", 9, 2, 0),
      device(net, "D12", 12, 6, 0), device(net, "D4", 4, 4, 3) };
  }

  /**
   * cmd holds the command code and a count of parameter bytes; the parameters are sent as that
   * many zero bytes, and the empty params= in the logs shows the count is zero for the commands
   * used here.
   */
  static void start(BScaMpNetwork net, int mask, byte[] cmd, int anslen, String names)
  {
    BScaMpJobParams p = new BScaMpJobParams();
    p.setMask(mask);
    p.setMpCc(cmd[0]);
    p.setMpParams(BBlob.make(new byte[cmd[1]]));
    p.setMpAnslen(anslen);
    p.setDeviceNames(names);
    Clock.run(() -> net.startCommJob(p));
  }

  @Test
  void statusJobSkipsMpxAndDataPoolAndDecodesTheStateWord()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice[] d = bus(net);
    // Mask 1 with the list D1;D7;D9;D12;D4 asks D4, then D9, then D1; D7 (profile 5) and D12
    // (profile 6) are not asked.
    start(net, 1, BScaMpCommEnum.MP_GET_STATE, 7, "D1;D7;D9;D12;D4;");
    // D1 is asked last, so its decoded state marks the end of the job.
    Stations.await("D1's state", () -> d[0].getIsSupplyAcVoltage() != NA);
    assertEquals(List.of("addr=4 cc=0x0A params= -> ok 7 bytes", "addr=9 cc=0x0A params= -> ok 7 bytes",
      "addr=1 cc=0x0A params= -> ok 7 bytes"), List.copyOf(Stations.io.requests));
    // D1 12 08 00 00: AC, self-adapted, end stop. D4 (fire) 22 10 00 08: no forced bit read, fire test, > 72 C.
    assertEquals(List.of(ON, OFF, ON, OFF, ON), List.of(d[0].getIsSupplyAcVoltage(), d[0].getIsNominalControlRange(),
      d[0].getIsSelfAdaptedRange(), d[0].getIsForcedControl(), d[0].getIsMotorAtEndStop()));
    // The forced bit is not read for D4, so its IsForcedControl stays NotAvailable.
    assertEquals(List.of(ON, NA, ON, OFF, ON), List.of(d[4].getIsNominalControlRange(), d[4].getIsForcedControl(),
      d[4].getIsFireTestrun(), d[4].getIsDamperTest(), d[4].getIsAmbientGreater72degC()));
    // MPL (profile 2): no range bits.
    assertEquals(List.of(ON, NA), List.of(d[2].getIsSupplyAcVoltage(), d[2].getIsSelfAdaptedRange()));
  }

  @Test
  void warningsJobSkipsMplMpxAndDataPoolAndDecodesTheWarnings()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice[] d = bus(net);
    // With mask 4, D9 (profile 2) is skipped as well, leaving only D4 and D1.
    start(net, 4, BScaMpCommEnum.MP_GET_MALFUNCTION_STATE, 1, "D1;D7;D9;D12;D4;");
    Stations.await("D1's warnings", () -> d[0].getWarnExcessiveUtilisation() != NA);
    assertEquals(List.of("addr=4 cc=0x1A params= -> ok 1 bytes", "addr=1 cc=0x1A params= -> ok 1 bytes"),
      List.copyOf(Stations.io.requests));
    // D1 01: heavy usage; fire bits only for profile 4. D4 48: supercap, duct temperature.
    assertEquals(List.of(ON, OFF, NA), List.of(d[0].getWarnExcessiveUtilisation(), d[0].getWarnSupercap(),
      d[0].getWarnDuctTempTooHigh()));
    assertEquals(List.of(OFF, ON, OFF, ON, OFF), List.of(d[4].getWarnExcessiveUtilisation(), d[4].getWarnSupercap(),
      d[4].getWarnSecurityRelevantError(), d[4].getWarnDuctTempTooHigh(), d[4].getWarnNoSmokeDetector()));
  }

  @Test
  void extEventJobReadsThreeOrFiveKeysByEachDevicesKeylen()
  {
    BScaMpNetwork net = Stations.boot();
    // D1 has keylen 3 and D3 keylen 5, so their answers carry different numbers of keys.
    BScaMpDevice d1 = device(net, "D1", 1, 1, 3), d3 = device(net, "D3", 3, 3, 5);
    // The caller gives the answer length of the device asked first (the last listed).
    start(net, 8, BScaMpCommEnum.MP_GET_EXT_EVENT, 5, "D1;D3;");
    // MaxEvents follows keylen: 3 for D1 here and 5 for D3 below.
    Stations.await("D1's events", () -> d1.getConfigEvents().getMaxEvents() == 3);
    BScaMpExtEvents e1 = d1.getConfigEvents(), e3 = d3.getConfigEvents();
    assertEquals(List.of(1, 2, 4, 0), List.of(e1.getKey1OrEvent1().getBits(), e1.getKey2OrEvent2().getBits(),
      e1.getPowerOnAction().getBits(), e1.getUnlockEvent().getBits()));
    assertEquals(List.of(5, 3, 5, 0, 1, 2), List.of(e3.getMaxEvents(), e3.getKey1OrEvent1().getBits(),
      e3.getKey2OrEvent2().getBits(), e3.getPowerOnAction().getBits(), e3.getUnlockEvent().getBits(),
      e3.getChangeReversSwitch().getBits()));
  }

  @Test
  void stopCommJobEndsARunningJobBeforeTheNextDevice() throws Exception
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice[] d = bus(net);
    start(net, 1, BScaMpCommEnum.MP_GET_STATE, 7, "D1;D9;D4;");
    Stations.await("D4's state", () -> d[4].getIsFireTestrun() != NA);
    // The job is stopped right after the first device answers; the 1500 ms sleep gives it the time
    // it would need to reach D9.
    Clock.run(net::stopCommJob);
    Thread.sleep(1500);
    assertEquals(List.of("addr=4 cc=0x0A params= -> ok 7 bytes"), List.copyOf(Stations.io.requests));
    // d[2] is D9, which is never asked, so its value is still NotAvailable.
    assertEquals(NA, d[2].getIsSupplyAcVoltage());
  }

  @Test
  void isMpAddrOkWantsAPendingAddressAndNoTwoDevicesOnOne()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice d1 = Stations.device(net, "D1", 1), d3 = Stations.device(net, "D3", 3);
    // No device has a pending address yet, so the check fails.
    assertFalse(net.isMpAddrOk());
    Clock.run(() -> d3.setNewMpAddress(BScaMpAddressEnum.make(1)));
    // D3's new address 1 is D1's current one, so the clash is refused and reported in D3's hint.
    assertFalse(net.isMpAddrOk());
    assertEquals("MP address 1 already used at Device0!", d3.getHint());
    Clock.run(() -> d1.setNewMpAddress(BScaMpAddressEnum.make(3)));
    // D1 moving from 1 to 3 while D3 moves from 3 to 1 is accepted, because a swap is not counted
    // as a clash.
    assertTrue(net.isMpAddrOk());
    Stations.device(net, "Pp", 17);   // parked at the PP address
    // A device at address 17 does not make the check fail.
    assertTrue(net.isMpAddrOk());
  }
}
