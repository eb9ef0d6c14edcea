/*
 * Checks how the MP network sits under the SCA-IO controller: where it may be added, how it
 * mirrors the controller's terminal and status, how a job sent through the controller comes back
 * as a checked answer, and how config and runtime modes switch the network and its poll scheduler.
 * Each test builds its own station with Stations.boot, which also fills Stations.io.
 */
package com.valleto.scamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valleto.scamp.network.BScaMpJobParams;

import javax.baja.status.BStatus;
import javax.baja.sys.BBlob;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.Test;

class NetworkTest
{
  @Test
  void refusesAnyParentButTheScaIoController()
  {
    Stations.boot();
    // Stations.boot has already added one network under the controller; adding another straight
    // under the station root must throw.
    assertThrows(IllegalArgumentException.class, () -> Sys.getStation().add("MpNet", new BScaMpNetwork()));
  }

  @Test
  void linksTheControllerOnStartAndFollowsItsStatus()
  {
    BScaMpNetwork net = Stations.boot();
    // The terminal is set on the controller only, so the network's value shows it follows the
    // controller.
    Clock.run(() -> Stations.io.setTerminal(5));
    assertEquals(5, net.getTerminal());

    Clock.run(() -> net.setEnabled(true));
    Clock.run(() -> Stations.io.setStatus(BStatus.make(BStatus.DOWN)));
    // While enabled, the network takes on the controller's down status.
    assertEquals("{down}", net.getStatus().toString());
    Clock.run(() -> net.setEnabled(false));
    // Once disabled, the network shows disabled in place of the controller's down status.
    assertEquals("{disabled}", net.getStatus().toString());
  }

  @Test
  void sendsThroughTheControllerAndTakesItsAnswer()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpJobParams p = new BScaMpJobParams();
    p.setMpAddress(1);
    p.setMpCc(0x32);
    p.setMpAnslen(7);
    // The parameters ask address 1 for cc 0x32 with an answer length of 7.
    Clock.run(() -> net.func.setTxAndFire(net, p));
    // The answer comes back through recvdRaw -> commResultA into the network's receive buffer.
    Stations.await("the series number answer", () -> net.getCommResultP().length() == 10);
    assertEquals(1, net.func.isValidAnswer());
    // Byte 0 is the frame header, so byte 1 is the first answer byte.
    assertEquals(0x04, net.getCommResultP().byteAt(1));
  }

  @Test
  void configAndRuntimeModeSwitchNetworkAndPollScheduler()
  {
    BScaMpNetwork net = Stations.boot();
    Clock.run(net::doSetRuntimeMode);
    // Runtime mode must turn on all three flags, and config mode below must turn all three off.
    assertTrue(net.getEnabled() && net.getPollScheduler().getPollEnabled() && net.getPollScheduler().getInvokeEnabled());
    Clock.run(net::doSetConfigMode);
    assertFalse(net.getEnabled() || net.getPollScheduler().getPollEnabled() || net.getPollScheduler().getInvokeEnabled());
  }
}
