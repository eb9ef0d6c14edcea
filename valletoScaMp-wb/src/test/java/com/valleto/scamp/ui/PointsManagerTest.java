package com.valleto.scamp.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valleto.scamp.network.BScaMpDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.MgrLearn;

import org.junit.jupiter.api.Test;

import station.ViewCommands;

/** Points Manager on the points of a damper (profile 1) and of an MPX (profile 5), from the console. */
class PointsManagerTest
{
  /** Opens the device's points, discovers and adds the given discovered rows; returns the learn. */
  static MgrLearn discoverAndAdd(String device, int offered, String rows)
  {
    Views.run("view Drivers/Io/MpNet/" + device + "/points", "cmd Discover MP");
    MgrLearn learn = ((BScaMpPointsManager)ViewCommands.getView()).getLearn();
    Views.await("the discovered points", () -> learn.getRoots().length == offered);
    Views.run("seldis " + rows, "cmd Add");
    return learn;
  }

  static List<String> points(BScaMpDevice dev)
  {
    List<String> out = new ArrayList<>();
    for (BComponent p : dev.getPoints().getChildComponents())
      out.add(p.getName() + " " + p.get("out"));
    return out;
  }

  static String existing(MgrLearn learn, int row)
  {
    BComponent c = learn.findExisting(learn.getRoots()[row]);
    return c == null ? null : c.getName();
  }

  @Test
  void discoverOffersTheProfilesPointsAndAddedPointsPoll()
  {
    Views.boot(1, 7);
    Views.run("set Drivers/Io/MpNet/Device0 profile 1", "set Drivers/Io/MpNet/Device1 profile 5");
    discoverAndAdd("Device0", 12, "1 3");
    // MPX: sensor 2 voltage and the data point polling id 101, marked present by number and id.
    MgrLearn learn = discoverAndAdd("Device1", 15, "4 9");
    assertEquals(Arrays.asList(null, "Sensor_Voltage2", "Data101poll", null, null),
      Arrays.asList(existing(learn, 3), existing(learn, 4), existing(learn, 9), existing(learn, 10), existing(learn, 11)));
    Views.run("cmd Enable poll");
    Views.await("the polled values", () -> points(Views.device("Device0")).equals(List.of("Setpoint 85.0 {ok}", "Out_Voltage 7.2 {ok}"))
      && points(Views.device("Device1")).equals(List.of("Sensor_Voltage2 75.0 {ok}", "Data101poll 2.0 {ok}")));
  }
}
