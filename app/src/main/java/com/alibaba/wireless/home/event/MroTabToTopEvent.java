/*
 * Wraps one int offset set in the constructor and replaceable later through setOffset. Any int is
 * accepted, including zero and negatives. Both accessors check the static ISurgeon hook first and
 * hand the call over when it supports their key.
 */
package com.alibaba.wireless.home.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/*
这个event有两个目的，tab点击切换到起点,表明一个tab的起点
 */
public class MroTabToTopEvent {
  private static transient ISurgeon $surgeonFlag;
  private int offset;

  public MroTabToTopEvent(int offset) {
    this.offset = offset;
  }

  public int getOffset() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      // The hook result is unboxed from Integer, so a null from the hook would throw here.
      return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return offset;
  }

  public void setOffset(int offset) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, offset});
      return;
    }
    this.offset = offset;
  }
}
