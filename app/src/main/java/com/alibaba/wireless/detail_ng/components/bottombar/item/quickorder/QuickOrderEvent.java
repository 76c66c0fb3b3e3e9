/*
 * Immutable event value that carries one quick-order state code. The nested State annotation
 * groups the three codes, and getState returns the stored field unless the $surgeonFlag hook takes
 * the call.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.quickorder;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class QuickOrderEvent {
    private static transient ISurgeon $surgeonFlag;
    public final int state;

    public @interface State {
        public static final int SHOW = 2333;
        public static final int DISMISS = 2334;
        public static final int RENDER_ERROR = 2335;
    }

    /**
     * Stores any int as given; nothing here checks it against the State codes.
     */
    public QuickOrderEvent(@State int state) {
        this.state = state;
    }

    @State
    public final int getState() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return this.state;
    }
}
