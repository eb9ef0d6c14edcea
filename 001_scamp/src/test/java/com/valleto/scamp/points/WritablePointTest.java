package com.valleto.scamp.points;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.baja.control.BNumericWritable;
import javax.baja.sys.BDouble;
import javax.baja.sys.Clock;

import org.junit.jupiter.api.Test;

class WritablePointTest
{
  @Test
  void overrideMarksOutOverriddenAndAutoClearsIt()
  {
    BMpSetpointPoint point = new BMpSetpointPoint();
    Clock.run(() -> point.invoke(BNumericWritable.override, BDouble.make(42), null));
    assertEquals("{overridden}", point.getOut().getStatus().toString());
    assertEquals(42.0, point.getOut().getValue());
    Clock.run(() -> point.invoke(BNumericWritable.auto, null, null));
    assertEquals("{ok}", point.getOut().getStatus().toString());
  }
}
