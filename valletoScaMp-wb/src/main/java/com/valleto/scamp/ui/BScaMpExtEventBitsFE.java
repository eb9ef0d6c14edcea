/*
 * Edits a BScaMpExtEventBits value as eight check boxes, one per bit from 0x01 to 0x80. The
 * constructor lays them out in a three-column grid and links each box's action to setModified, so
 * any toggle marks the editor as changed. doLoadValue sets each box from its bit, doSaveValue
 * builds a new value from the boxes, and doSetReadonly enables or disables all eight together.
 */
package com.valleto.scamp.ui;

import com.valleto.scamp.network.BScaMpExtEventBits;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BScaMpExtEventBitsFE
  extends BWbFieldEditor
{

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BScaMpExtEventBitsFE.class);

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

public BScaMpExtEventBitsFE()
{
  // Three columns give rows of three, three and two boxes in the order added.
  BGridPane pane = new BGridPane(3);   

  pane.add("c0", f0 = new BCheckBox(f0Text), null);
  pane.add("c1", f1 = new BCheckBox(f1Text), null);
  pane.add("c2", f2 = new BCheckBox(f2Text), null);

  pane.add("c3", f3 = new BCheckBox(f3Text), null);
  pane.add("c4", f4 = new BCheckBox(f4Text), null);
  pane.add("c5", f5 = new BCheckBox(f5Text), null);

  pane.add("c6", f6 = new BCheckBox(f6Text), null);
  pane.add("c7", f7 = new BCheckBox(f7Text), null);

  setContent(pane);

  // Without these links, toggling a box would not flag the editor as modified.
  linkTo("lkf0", f0, BCheckBox.actionPerformed, setModified);
  linkTo("lkf1", f1, BCheckBox.actionPerformed, setModified);
  linkTo("lkf2", f2, BCheckBox.actionPerformed, setModified);

  linkTo("lkf3", f3, BCheckBox.actionPerformed, setModified);
  linkTo("lkf4", f4, BCheckBox.actionPerformed, setModified);
  linkTo("lkf5", f5, BCheckBox.actionPerformed, setModified);

  linkTo("lkf6", f6, BCheckBox.actionPerformed, setModified);
  linkTo("lkf7", f7, BCheckBox.actionPerformed, setModified);
}

protected void doSetReadonly(boolean b)
{
  // Read-only disables every box; leaving one enabled would let that bit be changed.
  f0.setEnabled(!b);
  f1.setEnabled(!b);
  f2.setEnabled(!b); 

  f3.setEnabled(!b);
  f4.setEnabled(!b);
  f5.setEnabled(!b); 

  f6.setEnabled(!b);
  f7.setEnabled(!b);
}

protected void doLoadValue(BObject value, Context cx)
{
  // The cast expects a BScaMpExtEventBits; any other value throws ClassCastException.
  BScaMpExtEventBits b = (BScaMpExtEventBits)value;

  f0.setSelected((b.getBits() & 0x01) != 0);
  f1.setSelected((b.getBits() & 0x02) != 0);
  f2.setSelected((b.getBits() & 0x04) != 0);
  f3.setSelected((b.getBits() & 0x08) != 0);

  f4.setSelected((b.getBits() & 0x10) != 0);
  f5.setSelected((b.getBits() & 0x20) != 0);
  f6.setSelected((b.getBits() & 0x40) != 0);
  f7.setSelected((b.getBits() & 0x80) != 0);
}

protected BObject doSaveValue(BObject value, Context cx)
{ 
  // Starts from zero and ORs in the bit of each checked box, e.g. f0 and f3 checked gives 0x01 |
  // 0x08 = 0x09; bits above 0x80 in the loaded value are not carried over.
  int bits = 0;
  if(f0.isSelected()) bits |= 0x01; 
  if(f1.isSelected()) bits |= 0x02;
  if(f2.isSelected()) bits |= 0x04;
  if(f3.isSelected()) bits |= 0x08; 
  if(f4.isSelected()) bits |= 0x10; 
  if(f5.isSelected()) bits |= 0x20;
  if(f6.isSelected()) bits |= 0x40;
  if(f7.isSelected()) bits |= 0x80;
  return BScaMpExtEventBits.make(bits);
}

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

static final String f0Text = BScaMpExtEventBits.none.getTag(1);
/**
 * Labels come from the tag for each single-bit value of the type: the tag for 1 labels f0, the tag
 * for 2 labels f1, and so on up to 128 for f7.
 */
static final String f1Text = BScaMpExtEventBits.none.getTag(2);
static final String f2Text = BScaMpExtEventBits.none.getTag(4);
static final String f3Text = BScaMpExtEventBits.none.getTag(8);
static final String f4Text = BScaMpExtEventBits.none.getTag(16);
static final String f5Text = BScaMpExtEventBits.none.getTag(32);
static final String f6Text = BScaMpExtEventBits.none.getTag(64);
static final String f7Text = BScaMpExtEventBits.none.getTag(128);


private BCheckBox f0;
private BCheckBox f1;
private BCheckBox f2;

private BCheckBox f3;
private BCheckBox f4;
private BCheckBox f5;

private BCheckBox f6;
private BCheckBox f7;
}
