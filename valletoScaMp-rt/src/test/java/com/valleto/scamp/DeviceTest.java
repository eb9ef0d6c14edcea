/*
 * Checks single-device actions of BScaMpDevice on a booted station. The network's mode guards the
 * actions, and a profile change sets the action flags. Set-relative, set-new-address and
 * replace-device send requests whose addresses and bytes are compared with the logged requests.
 * Results that arrive later are awaited through commStatus or the device hint before the asserts
 * run. The last test checks how devcat and the unit flag shape the operating range facet.
 */
package com.valleto.scamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.enums.BScaMpDevcatEnum;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.network.BScaMpDevice;

import java.util.List;

import javax.baja.sys.BDouble;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;

import org.junit.jupiter.api.Test;

class DeviceTest
{
  @Test
  void actionIsRefusedWhileTheNetworkIsEnabled()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice dev = Stations.device(net, "Device0", 1);
    // In runtime mode the action throws and leaves the reason in the device hint.
    Clock.run(net::doSetRuntimeMode);
    assertThrows(RuntimeException.class, () -> Clock.run(dev::runAdaption));
    assertEquals("You must set MpNetwork to Enabled=false first!", dev.getHint());
  }

  @Test
  void actionRunsInConfigMode()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice dev = Stations.device(net, "Device0", 1);
    // Config mode lets the same action run; commStatus turns Ok once it completes.
    Clock.run(net::doSetConfigMode);
    Clock.run(dev::runAdaption);
    Stations.await("commStatus Ok", () -> dev.getCommStatus().equals("Ok"));
  }

  @Test
  void updateFlagsSetsTheRunActionFlagsByProfile()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice dev = Stations.device(net, "Device0", 1);
    Clock.run(() -> dev.setProfile(BScaMpProfileEnum.make(5)));
    // Profile 5 gives runAdaption flags 0 and runTest flags 4; profile 1 below gives runAdaption
    // 128 and runSetRelative 0.
    assertEquals(0, dev.getFlags(BScaMpDevice.runAdaption));
    assertEquals(4, dev.getFlags(BScaMpDevice.runTest));
    Clock.run(() -> dev.setProfile(BScaMpProfileEnum.make(1)));
    assertEquals(128, dev.getFlags(BScaMpDevice.runAdaption));
    assertEquals(0, dev.getFlags(BScaMpDevice.runSetRelative));
  }

  @Test
  void setRelativeSendsHundredthsHighByteFirstAndNothingOutsideTheRange()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice dev = Stations.device(net, "Device0", 1);
    // 100.5 is out of range and sends nothing; 37.5 becomes 3750 hundredths, 0x0EA6, sent high
    // byte first as 0E A6.
    Clock.run(() -> dev.runSetRelative(BDouble.make(100.5)));
    Clock.run(() -> dev.runSetRelative(BDouble.make(37.5)));
    Stations.await("commStatus Ok", () -> dev.getCommStatus().equals("Ok"));
    assertEquals(List.of("addr=1 cc=0x25 params=0E A6 -> ok 0 bytes"), List.copyOf(Stations.io.requests));
  }

  static BScaMpDevice actuator1(BScaMpNetwork net)
  {
    BScaMpDevice dev = Stations.device(net, "Device0", 1);
    // The address and replace requests below are built from this series number.
    Clock.run(() -> dev.setSeriesNo("01234-05678-062-017"));
    return dev;
  }

  @Test
  void setNewAddressMovesTheActuatorAndTheDeviceFollows()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice dev = actuator1(net);
    Clock.run(() -> dev.setNewAddress(BScaMpAddressEnum.make(5)));
    Stations.await("the read-back", () -> dev.getHint().equals("Address changed to Mp5"));
    // The move request goes to address 18 and gets no answer; the device is then read back at its
    // new address 5.
    assertEquals(List.of("addr=18 cc=0x26 params=04 D2 16 2E 11 80 -> no answer",
      "addr=5 cc=0x32 params= -> ok 7 bytes"), List.copyOf(Stations.io.requests));
    // After the move the device holds address 5, and its pending new address is back to 0.
    assertEquals(List.of(5, 0), List.of(dev.getMpAddress().getOrdinal(), dev.getNewMpAddress().getOrdinal()));
  }

  @Test
  void replaceDeviceWithAnUnknownSeriesNumberKeepsTheDevice()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice dev = actuator1(net);
    Clock.run(() -> dev.replaceDevice(BString.make("01234-11111-062-018")));
    Stations.await("the read-back", () -> dev.getHint().equals("ERROR: 01234-11111-062-018 NOT found"));
    // The replace request also goes to address 18; with no answer, the hint reports the series
    // number as not found.
    assertEquals("addr=18 cc=0x26 params=04 D2 2B 67 12 00 -> no answer", Stations.io.requests.get(0));
    // The series number and the address stay as they were.
    assertEquals(List.of("01234-05678-062-017", 1), List.of(dev.getSeriesNo(), dev.getMpAddress().getOrdinal()));
  }

  @Test
  void opRangeFacetIsMillimetreForLinearValvesAndScaledByTheUnitFlag()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice dev = Stations.device(net, "Device0", 1);
    Clock.run(() -> { dev.setDevcat(BScaMpDevcatEnum.make(3)); dev.updateOpRangeFacet(); });
    // Devcat 3 gives millimetres with two decimals, so the range tops out at 655.35, which is the
    // span 0 to 65535 divided by 100.
    assertEquals("{units=millimeter, precision=2, min=0.0, max=655.35}",
      dev.getSlotFacets(BScaMpDevice.configOperatingRange).toString());
    Clock.run(() -> {
      dev.setDevcat(BScaMpDevcatEnum.make(4));
      dev.setConfigUnitCrIsOne(true);
      dev.updateOpRangeFacet();
    });
    // Devcat 4 with the unit flag set gives whole degrees over the full span from 0 to 65535.
    assertEquals("{units=degrees angular, precision=0, min=0.0, max=65535.0}",
      dev.getSlotFacets(BScaMpDevice.configOperatingRange).toString());
  }
}
