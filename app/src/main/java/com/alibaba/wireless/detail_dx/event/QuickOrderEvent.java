/*
 * Holds integer state codes for quick-order events, declared as constants of a nested annotation
 * type.
 */
package com.alibaba.wireless.detail_dx.event;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class QuickOrderEvent {
    private static transient ISurgeon $surgeonFlag;

    public @interface State {
        int SHOW = 2333;
        int DISMISS = 2334;
        int RENDER_ERROR = 2335;
    }
}
