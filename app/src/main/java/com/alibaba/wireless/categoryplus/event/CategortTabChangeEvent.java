/*
 * Event object that carries one fragment name string. The name is set once in the constructor and
 * read back only through getFragmentName.
 */
package com.alibaba.wireless.categoryplus.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CategortTabChangeEvent {
    private static transient ISurgeon $surgeonFlag;
    private String fragmentName;

    public String getFragmentName() {
        // When a handler is installed for id "1", it supplies the returned value instead of the
        // field.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag
                    .surgeon$dispatch("1",new Object[]{this});
        }
        return fragmentName;
    }

    public CategortTabChangeEvent(String fragmentName) {
        this.fragmentName = fragmentName;
    }
}
