package com.valleto.scamp.ui;

import static org.junit.jupiter.api.Assertions.fail;

import com.valleto.scamp.BScaMpNetwork;
import com.valleto.scamp.network.BScaMpDevice;

import java.util.function.BooleanSupplier;

import javax.baja.ui.BDialog;

import station.Console;

/** The test station: the console's station (Drivers/Io on example/bus.txt) with an MP network, driven by console lines. */
final class Views
{
  /** A new station with Drivers/Io/MpNet, devices named Device0.. at the given MP addresses. */
  static BScaMpNetwork boot(int... mpAddresses)
  {
    BDialog.clearPresets();
    Console.boot(null);
    run("add Drivers/Io MpNet valletoScaMp:ScaMpNetwork");
    for (int i = 0; i < mpAddresses.length; i++)
      run("add Drivers/Io/MpNet Device" + i + " valletoScaMp:ScaMpDevice", "set Drivers/Io/MpNet/Device" + i + " mpAddress " + mpAddresses[i]);
    return (BScaMpNetwork)Console.resolve("Drivers/Io/MpNet");
  }

  static BScaMpDevice device(String name)
  {
    return (BScaMpDevice)Console.resolve("Drivers/Io/MpNet/" + name);
  }

  /** Runs console lines and returns what they printed; an error line fails the test. */
  static String run(String... lines)
  {
    StringBuilder sb = new StringBuilder();
    for (String line : lines)
    {
      String out = Console.exec(line);
      sb.append(out);
      if (out.startsWith("error:") || out.contains("\nerror:")) fail(line + "\n" + out);
    }
    return sb.toString();
  }

  static void await(String what, BooleanSupplier cond)
  {
    for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; )
    {
      if (cond.getAsBoolean()) return;
      try { Thread.sleep(50); } catch (InterruptedException e) { return; }
    }
    fail("timed out waiting for " + what);
  }
}
