/*
 * Event object carrying an immutable int flag that chooses which guide cover to show,
 * FIRST_ENTER_SELLER or POWERFUL_SELLER.
 */
package com.alibaba.wireless.workbench.cover;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SydaLioEvent {
    private static transient ISurgeon $surgeonFlag;

    public static final int FIRST_ENTER_SELLER = 1; //新手引导

    public static final int POWERFUL_SELLER = 0;    //大卖家引导

    private final int flag;

    public SydaLioEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (Integer)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return flag;
    }
}
