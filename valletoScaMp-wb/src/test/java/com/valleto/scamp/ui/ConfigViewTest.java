package com.valleto.scamp.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valleto.scamp.network.BScaMpDevice;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Config View on example/bus.txt: the VAV at 3 (Device1) has module config flags CrIsOne and RtIsNotOne. */
class ConfigViewTest
{
  static final String VAV = "set Drivers/Io/MpNet/Device1 ";

  static BScaMpDevice mpxAndVav()
  {
    Views.boot(7, 3);
    Views.run("set Drivers/Io/MpNet/Device0 profile 5", VAV + "profile 3", VAV + "devcat 2", VAV + "seriesNoB6 146");
    return Views.device("Device1");
  }

  @Test
  void fromMpReadsConfigScaledByTheModuleConfigFlags()
  {
    BScaMpDevice vav = mpxAndVav(), mpx = Views.device("Device0");
    Views.run("view Drivers/Io/MpNet valletoScaMp:ScaMpConfigView", "cmd From MP");
    Views.await("V settings", () -> vav.getConfigVmin() == 20.0);
    // 3B 07 D0 17 70 25 1C; 20 .. 01 F4 01 2C unscaled range, transit in tenths; 5C 05; 1E 0B B8 27 10 07 D0.
    assertEquals(List.of(20.0, 60.0, 95.0, 500.0, 30.0, 3000.0, 100.0),
      List.of(vav.getConfigMinimum(), vav.getConfigIntermediate(), vav.getConfigMaximum(),
        vav.getConfigOperatingRange(), vav.getConfigTransitTime(), vav.getConfigVnom(), vav.getConfigVmax()));
    assertEquals(5, vav.getConfigBusWatchdog().getOrdinal());
    assertEquals("0", vav.getSlotFacets(BScaMpDevice.configOperatingRange).gets("precision", "?"));
    // The MPX has transit time and operating range only.
    assertEquals(List.of(0.0, 90.0), List.of(mpx.getConfigMaximum(), mpx.getConfigTransitTime()));
  }

  @Test
  void toMpWritesOnlyTheChangedValuesAndReadsThemBack()
  {
    BScaMpDevice vav = mpxAndVav();
    // As last read, before the view opens and takes its baseline; the actuator's watchdog is 5.
    Views.run(VAV + "configBusWatchdog 3", VAV + "configUnitRtIsNotOne true", VAV + "configUnitCrIsOne true",
      VAV + "configTransitTime 30", VAV + "configOperatingRange 500",
      "view Drivers/Io/MpNet valletoScaMp:ScaMpConfigView", "wait 500",
      VAV + "configTransitTime 35", VAV + "configOperatingRange 510", "select 1", "dialog no", "cmd To MP");
    Views.await("the read-back", () -> vav.getConfigVmin() == 20.0);
    // Unchanged min/mid/max and watchdog were not written: the actuator's own values read back.
    // The changed transit time and operating range read back in their units (tenths, unscaled).
    assertEquals(List.of(20.0, 5, 35.0, 510.0), List.of(vav.getConfigMinimum(), vav.getConfigBusWatchdog().getOrdinal(),
      vav.getConfigTransitTime(), vav.getConfigOperatingRange()));
  }

  @Test
  void toMpWritingAllOfFourteenDevicesSendsTheirSixJobs()
  {
    Views.boot(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
    for (int i = 0; i < 14; i++)
      Views.run("set Drivers/Io/MpNet/Device" + i + " profile 1", "set Drivers/Io/MpNet/Device" + i + " keylen 3");
    Views.run("view Drivers/Io/MpNet valletoScaMp:ScaMpConfigView", "wait 500", "select 0 1 2 3 4 5 6 7 8 9 10 11 12 13", "dialog yes");
    // 84 jobs, sent last first: the sync of Device13.
    assertTrue(Views.run("cmd To MP", "wait 1000").contains("ScaIo rx addr=1 cc=0x41 params=00 AA"));
  }
}
