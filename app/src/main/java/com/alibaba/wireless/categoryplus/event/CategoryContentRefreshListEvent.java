/*
 * Event object that carries one tab type string. The value is set once in the constructor and read
 * back only through getTabType.
 */
package com.alibaba.wireless.categoryplus.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CategoryContentRefreshListEvent {
    private static transient ISurgeon $surgeonFlag;
    private String tabType;

    public CategoryContentRefreshListEvent(String tabType) {
        this.tabType = tabType;
    }

    public String getTabType() {
        // When a handler is installed for id "1", it supplies the returned value instead of the
        // field.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag
                    .surgeon$dispatch("1",new Object[]{this});
        }
        return tabType;
    }
}
