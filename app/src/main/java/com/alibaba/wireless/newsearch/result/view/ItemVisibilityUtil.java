/*
 * Single threshold test on a vertical offset, routed through the instrumentation hook when it
 * supports key "1".
 */
package com.alibaba.wireless.newsearch.result.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ItemVisibilityUtil {
    private static transient ISurgeon $surgeonFlag;

    // True once top is past imageHeight plus a quarter of viewHeight.
    public static final boolean isPastThreshold(int top, int imageHeight, int viewHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{top, imageHeight, viewHeight});
        }

        // Integer division applies. With imageHeight 300 and viewHeight 400, the threshold is 300
        // + 100 = 400, so top 401 passes and top 400 does not.
        return top > imageHeight + viewHeight / 4;
    }

}
