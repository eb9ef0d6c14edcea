package com.valleto.scamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.network.BScaMpDevice;

import javax.baja.sys.Clock;

import org.junit.jupiter.api.Test;

class DeviceTest
{
  @Test
  void actionIsRefusedWhileTheNetworkIsEnabled()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice dev = Stations.device(net, "Device0", 1);
    Clock.run(net::doSetRuntimeMode);
    assertThrows(RuntimeException.class, () -> Clock.run(dev::runAdaption));
    assertEquals("You must set MpNetwork to Enabled=false first!", dev.getHint());
  }

  @Test
  void actionRunsInConfigMode()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice dev = Stations.device(net, "Device0", 1);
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
    assertEquals(0, dev.getFlags(BScaMpDevice.runAdaption));
    assertEquals(4, dev.getFlags(BScaMpDevice.runTest));
    Clock.run(() -> dev.setProfile(BScaMpProfileEnum.make(1)));
    assertEquals(128, dev.getFlags(BScaMpDevice.runAdaption));
    assertEquals(0, dev.getFlags(BScaMpDevice.runSetRelative));
  }
}
