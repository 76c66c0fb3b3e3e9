/*
 * Carries the network level posted on the EventBus by PushNetListener: 0 excellent, 1 normal, 2
 * worse.
 */
package com.alibaba.wireless.anchor;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Network status changes
 */

public class PushNetSignalEvent {
    static {
        Dog.watch(175,"com.alibaba.wireless:divine_live_anchor");
    }

    public int level;

    public PushNetSignalEvent(int level) {
        this.level = level;
    }
}
