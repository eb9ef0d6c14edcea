/*
 * Checks that Info View From MP reads settings, stress counters and firmware only from devices
 * whose profile offers them. The test boots an MPX at address 7 and a damper at address 1, runs
 * From MP and waits for the damper's firmware.
 */
package com.valleto.scamp.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valleto.scamp.network.BScaMpDevice;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Info View From MP, run from the station console on example/bus.txt. */
class InfoViewTest
{
  @Test
  void fromMpReadsSettingsStressAndFirmwareOfTheDevicesWhoseProfileHasThem()
  {
    // The MPX at 7 lacks settings, stress and firmware; the damper at 1 (asked first) has them.
    Views.boot(7, 1);
    // Profile 5 marks Device0 as the MPX, and profile 1 marks Device1 as the damper.
    Views.run("set Drivers/Io/MpNet/Device0 profile 5", "set Drivers/Io/MpNet/Device1 profile 1",
      "view Drivers/Io/MpNet valletoScaMp:ScaMpInfoView", "cmd From MP");
    BScaMpDevice mpx = Views.device("Device0"), damper = Views.device("Device1");
    // Firmware is awaited because the reads finish after the command returns.
    Views.await("firmware", () -> damper.getInfoFirmware().equals("3.7"));
    // 0C 21 00 64 AA 01 55; 0B 09 60 03 20 13 88; 52 00 03 07.
    assertEquals(List.of("On", "false", "On", "Off", "Analog voltage control", "1", "Position control", "100"),
      List.of(damper.getSettingReverseDirection().getTag(), "" + damper.getConfigSyncOpenEndStop(),
        damper.getSettingYSetpointActive().getTag(), damper.getSettingRevSwitchPosR().getTag(),
        damper.getSettingControlSignal(), "" + damper.getSettingU5OutputMode().getOrdinal(),
        damper.getSettingControlMode(), "" + damper.getSettingTorqueLimit()));
    assertEquals(List.of(9600, 800, 50.0), List.of(damper.getInfoOperatingTime(), damper.getInfoActiveTime(), damper.getInfoUtilisation()));
    // The MPX keeps an empty comm status and the placeholder firmware "?.?".
    assertEquals(List.of("", "?.?"), List.of(mpx.getCommStatus(), mpx.getInfoFirmware()), "the MPX is never asked");
    // The damper's comm status must contain no question mark, and the status text is shown if the
    // check fails.
    assertEquals(-1, damper.getCommStatus().indexOf('?'), damper.getCommStatus());
  }
}
