/*
 * Holds a tab type string set once in the constructor; getTabType returns it, or returns the
 * $surgeonFlag dispatch result when InstrumentAPI.support reports id "1".
 */
package com.alibaba.wireless.container.tab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class DoubleClickEvent {
    private static transient ISurgeon $surgeonFlag;
    private String mTabType;

    public DoubleClickEvent(String tabType) {
        mTabType = tabType;
    }

    public String getTabType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
           return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return mTabType;
      }
}
