/*
 * Checks the MP points end to end and their decoding alone. The first four tests boot a station
 * through Stations and add devices and points. Some then run polls in runtime mode and wait for
 * the out slots, and others read the poll vector of a points folder as points come and go. The
 * last three build a bare BScaMpPoints with no station, register a cc with setPollCc, store a
 * hand-made frame with setBufAnswer and read values and statuses back. Each test boots its own
 * station, and stopStation runs after every test.
 */
package com.valleto.scamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpJobParams;
import com.valleto.scamp.network.BScaMpPoints;
import com.valleto.scamp.points.BMpActualPoint;
import com.valleto.scamp.points.BMpDamperPosPoint;
import com.valleto.scamp.points.BMpDataPoint;
import com.valleto.scamp.points.BMpFlowSetpointPoint;
import com.valleto.scamp.points.BMpHeavyUsagePoint;
import com.valleto.scamp.points.BMpInPoint;
import com.valleto.scamp.points.BMpSetpointPoint;

import java.util.HashSet;
import java.util.Set;

import javax.baja.control.BNumericWritable;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Points under a device's points folder, polled and invoked through the network on example/bus.txt. */
class PointsTest
{
  @AfterEach
  void stopStation()
  {
    Clock.run(() -> Sys.getStation().stop());
  }

  /**
   * Adds the point on the Clock thread and returns the same instance, so the test keeps a typed
   * handle on it.
   */
  static <T extends BComponent> T point(BScaMpDevice dev, String name, T point)
  {
    Clock.run(() -> dev.getPoints().add(name, point));
    return point;
  }

  static boolean ok(BComponent point)
  {
    // A point counts as polled once the text of its out slot ends with the ok status, as in "80.0
    // {ok}".
    return point.get("out").toString().endsWith("{ok}");
  }

  @Test
  void pollShowsEachPointsValueFromItsCommandAnswer()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice d1 = Stations.device(net, "D1", 1);
    BScaMpDevice d4 = Stations.device(net, "D4", 4);
    BScaMpDevice d12 = Stations.device(net, "D12", 12);
    BMpActualPoint actual = point(d1, "Actual", new BMpActualPoint());
    BMpHeavyUsagePoint heavy = point(d1, "HeavyUsage", new BMpHeavyUsagePoint());
    BMpDamperPosPoint damper = point(d4, "DamperPos", new BMpDamperPosPoint());
    BMpDataPoint id300 = point(d12, "Id300", new BMpDataPoint(300, 4, false, "id 300"));
    BMpDataPoint unknown = point(d12, "Id5", new BMpDataPoint(5, 2, false, "no such id"));
    // The wait before the next poll is set to zero before runtime mode starts the polls.
    Clock.run(() -> net.getPollScheduler().setPollWaitNext(0));
    // Runtime mode enables the network and its scheduler's polling and invoking, as NetworkTest
    // checks.
    Clock.run(net::doSetRuntimeMode);

    // Four points must reach ok, and the point asking for id 5 must turn fault because that id
    // gets an error answer.
    Stations.await("the polled values", () -> ok(actual) && ok(heavy) && ok(damper) && ok(id300)
      && unknown.getOut().getStatus().isFault());
    assertEquals(80.0, actual.getOut().getValue());                 // cc 29 bytes 1-2 / 100
    assertTrue(heavy.getOut().getValue());                           // cc 1A bit 0
    assertEquals("OpenPosition", damper.getOut().getValue().getTag()); // cc 1C byte 5
    assertEquals(30.0, damper.getSwptS1());
    assertEquals(100000.0, id300.getOut().getValue());              // cc 6F id 300, 4 bytes
    assertEquals("unkownId", unknown.getErrorCode().getTag());       // error answer 0F
  }

  @Test
  void inPointSendsItsOutTimes100AndTheActuatorFollows()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice d1 = Stations.device(net, "D1", 1);
    BMpActualPoint actual = point(d1, "Actual", new BMpActualPoint());
    BMpInPoint in = point(d1, "In", new BMpInPoint());
    Clock.run(() -> net.getPollScheduler().setPollWaitNext(0));
    Clock.run(net::doSetRuntimeMode);
    // The override is only seen through the actual point's later polls, not through the in point
    // itself.
    Clock.run(() -> in.invoke(BNumericWritable.override, BDouble.make(42.5), null));
    // cc 25 with 0x10 0x9A (4250) sets the actuator's relative value, which cc 29 reads back.
    Stations.await("the actual value 42.5", () -> actual.getOut().getValue() == 42.5);
  }

  @Test
  void removingAPointReleasesOnlyItsOwnPolls()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice d1 = Stations.device(net, "D1", 1);
    point(d1, "Actual", new BMpActualPoint());
    point(d1, "Setpoint", new BMpSetpointPoint());
    point(d1, "Flow_Setpoint", new BMpFlowSetpointPoint());
    point(d1, "Data", new BMpDataPoint(300, 4, false, "id 300"));
    BScaMpPoints points = d1.getPoints();

    // Removing Setpoint leaves Actual's cc 29 and Flow_Setpoint's cc 39 in the vector, and
    // removing Actual then drops cc 29 while Data keeps cc 6F.
    Clock.run(() -> points.remove("Setpoint"));
    assertTrue(polledCcs(points).contains(0x29), "Actual still polls cc 29");
    assertTrue(polledCcs(points).contains(0x39), "Flow_Setpoint still polls cc 39");
    Clock.run(() -> points.remove("Actual"));
    assertFalse(polledCcs(points).contains(0x29));
    assertTrue(polledCcs(points).contains(0x6F));
    // A writable data point adds no poll, so removing it must not take away the id 300 poll that
    // Data still needs under the same cc 6F.
    point(d1, "DataW", new BMpDataPoint(11, 1, true, "set"));
    Clock.run(() -> points.remove("DataW"));
    assertTrue(polledCcs(points).contains(0x6F), "a removed set point releases no id");
    Clock.run(() -> points.remove("Data"));
    Clock.run(() -> points.remove("Flow_Setpoint"));
    // Once every polling point is gone, no poll is left behind.
    assertTrue(polledCcs(points).isEmpty());
  }

  @Test
  void dataPointEditsSurviveARestartAndASetPointPollsNothing()
  {
    BScaMpNetwork net = Stations.boot();
    BScaMpDevice d12 = Stations.device(net, "D12", 12);
    BMpDataPoint data = point(d12, "Data", new BMpDataPoint(300, 4, false, "id 300"));
    BScaMpPoints points = d12.getPoints();
    Clock.run(() -> data.setDataId(1));
    // Restarting the point must keep the edited id 1, not the 300 passed to its constructor.
    Clock.run(() -> { data.stop(); data.start(); });
    assertEquals(1, data.getDataId());
    Clock.run(() -> data.setDataWritable(true));
    // Turning the folder's only data point writable drops its id 300 poll.
    assertTrue(polledCcs(points).isEmpty(), "a set point polls nothing");
    BScaMpDevice d7 = Stations.device(net, "D7", 7);
    point(d7, "Data101poll", new BMpDataPoint(101, 1, false, "poll"));
    BMpDataPoint set = point(d7, "Data101set", new BMpDataPoint(101, 1, false, "set"));
    Clock.run(() -> set.setDataWritable(true));
    assertTrue(polledCcs(d7.getPoints()).contains(0x6F), "the poll point beside it still polls id 101");
    // Two hundred calls with distinct arguments must leave 200 entries, one per call.
    Clock.run(() -> { for (int id = 0; id < 200; id++) points.setPollId(id, id); });
    assertEquals(200, points.getPollVector().size());
  }

  static Set<Integer> polledCcs(BScaMpPoints points)
  {
    Set<Integer> ccs = new HashSet<>();
    // Only each entry's cc is collected, so entries that share a cc count once.
    for (Object p : points.getPollVector()) ccs.add(((BScaMpJobParams)p).getMpCc());
    return ccs;
  }

  /** An answer frame for setBufAnswer: header, then the data bytes. */
  static byte[] answer(int... data)
  {
    // One header byte, the data from index 1, then two trailing zero bytes, so four data bytes
    // give a frame of 7.
    byte[] b = new byte[data.length + 3];
    for (int i = 0; i < data.length; i++) b[i + 1] = (byte)data[i];
    return b;
  }

  @Test
  void statusFollowsTheErrorOfTheLastAnswer()
  {
    BScaMpPoints points = new BScaMpPoints();
    points.setPollCc(0x29, 4, 0, 0, 0);
    // Before any answer is stored, the value is stale.
    assertEquals("{stale}", points.getStatusNumeric(0x29, 0, 2, 100).getStatus().toString());
    points.setBufAnswer(0, 0x29, answer(0x1F, 0x40, 0x21, 0x34), -1);
    // Offset 0 and length 2 read 0x1F 0x40, which is 8000, and the divisor 100 gives 80.0, with
    // status ok because the error argument is 0.
    assertEquals("80.0 {ok}", points.getStatusNumeric(0x29, 0, 2, 100).toString());
    points.setBufAnswer(-2, 0x29, answer(), -1);   // lp or cp wrong
    assertEquals("{down}", points.getStatusNumeric(0x29, 0, 2, 100).getStatus().toString());
    points.setBufAnswer(-4, 0x29, answer(), -1);   // error answer
    assertEquals("{fault}", points.getStatusNumeric(0x29, 0, 2, 100).getStatus().toString());
    points.setBufAnswer(-1, 0x29, answer(), -1);   // nothing received
    assertEquals("{stale}", points.getStatusNumeric(0x29, 0, 2, 100).getStatus().toString());
  }

  @Test
  void setpointAbove10000IsOverridden()
  {
    BScaMpPoints points = new BScaMpPoints();
    points.setPollCc(0x29, 4, 0, 0, 0);
    points.setBufAnswer(0, 0x29, answer(0, 0, 0x27, 0x10), -1);
    // Offset 2 and length 2 read the third and fourth data bytes: 0x2710 is 10000, which shows as
    // 100.0 ok.
    assertEquals("100.0 {ok}", points.getStatusNumeric100(0x29, 2, 2, 100).toString());
    points.setBufAnswer(0, 0x29, answer(0, 0, 0x27, 0x11), -1);
    // One count more, 10001, gives 100.01 and is flagged overridden.
    assertEquals("100.01 {overridden}", points.getStatusNumeric100(0x29, 2, 2, 100).toString());
  }

  @Test
  void booleanReadsBitOfsMod8OfRowOfsDiv8()
  {
    BScaMpPoints points = new BScaMpPoints();
    points.setPollCc(0x1A, 1, 0, 0, 0);
    points.setBufAnswer(0, 0x1A, answer(0x02), -1);          // malfunction state: range increased
    // Offset 1 is bit 1 of the first data byte, set in 0x02, while offset 0 is its bit 0, which is
    // clear.
    assertTrue(points.getStatusBoolean(0x1A, 1).getValue());  // Range Extended
    assertFalse(points.getStatusBoolean(0x1A, 0).getValue()); // Heavy Usage
    points.setPollCc(0x0A, 7, 0, 0, 0);
    points.setBufAnswer(0, 0x0A, answer(0x00, 0x10, 0x00, 0x08, 0, 0, 0), -1);
    // Offset 12 gives row 12 / 8 = 1 from the first data byte (0x10) and bit 12 % 8 = 4, which is
    // set.
    assertTrue(points.getStatusBoolean(0x0A, 12).getValue());  // row 2 bit 4: fire test run
    // Offset 4 is bit 4 of the first data byte 0x00.
    assertFalse(points.getStatusBoolean(0x0A, 4).getValue());
    // Offset 27 gives row 3 (0x08) and bit 3, which is set.
    assertTrue(points.getStatusBoolean(0x0A, 27).getValue());  // row 4 bit 3: ambient > 72 C
  }
}
