package com.valleto.scamp.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valleto.scamp.BScaMpExtEvents;
import com.valleto.scamp.network.BScaMpExtEventBits;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The console edits a device's config events with the field editor registered for ext event bits. */
class ExtEventBitsFETest
{
  @Test
  void loadsTheEightBitsAndSavesTheChangedOnes()
  {
    Views.boot(3);
    BScaMpExtEvents events = Views.device("Device0").getConfigEvents();
    events.setKey2OrEvent2(BScaMpExtEventBits.make(0x06));
    String shown = Views.run("edit Drivers/Io/MpNet/Device0/configEvents key2OrEvent2");
    // One line per check box: "  1 [x] Start of an Adaption".
    assertEquals(".xx.....", Arrays.stream(shown.split("\n")).filter(l -> l.matches("  \\d \\[.\\] .*"))
      .map(l -> l.charAt(5) == 'x' ? "x" : ".").collect(Collectors.joining()));
    assertEquals(true, shown.contains("  1 [x] Start of an Adaption\n"), shown);
    Views.run("check 2", "check 7", "save");
    assertEquals(0x82, events.getKey2OrEvent2().getBits());
  }
}
