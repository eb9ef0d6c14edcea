/*
 * Builds the station the runtime tests share and waits for results that arrive on other threads.
 * boot installs a root folder with Drivers/Io holding a new controller, keeps that controller in
 * io, and adds the network under it. device places a device at an MP address, and await polls a
 * condition.
 */
package com.valleto.scamp;

import static org.junit.jupiter.api.Assertions.fail;

import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.network.BScaMpDevice;

import java.util.function.BooleanSupplier;

import javax.baja.sys.Clock;
import javax.baja.sys.Sys;
import javax.baja.util.BFolder;

import station.BValletoScaIoMp;

/** A station as the console builds it: Drivers/Io is the SCA-IO stand-in on example/bus.txt. */
final class Stations
{
  static BValletoScaIoMp io;

  /** A new station with an MP network under Drivers/Io. */
  static BScaMpNetwork boot()
  {
    BFolder root = new BFolder();
    BFolder drivers = new BFolder();
    root.add("Drivers", drivers);
    io = new BValletoScaIoMp();
    drivers.add("Io", io);
    Sys.setStation(root);
    BScaMpNetwork net = new BScaMpNetwork();
    // The network is added on the Clock thread, after the station is set.
    Clock.run(() -> io.add("MpNet", net));
    return net;
  }

  static BScaMpDevice device(BScaMpNetwork net, String name, int mpAddress)
  {
    BScaMpDevice dev = new BScaMpDevice();
    dev.setMpAddress(BScaMpAddressEnum.make(mpAddress));
    Clock.run(() -> net.add(name, dev));
    return dev;
  }

  static void await(String what, BooleanSupplier cond)
  {
    // Checks every 20 ms for up to ten seconds, and fails the test with the given description on
    // timeout.
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; )
    {
      if (cond.getAsBoolean()) return;
      // An interrupt ends the wait without failing.
      try { Thread.sleep(20); } catch (InterruptedException e) { return; }
    }
    fail("timed out waiting for " + what);
  }
}
