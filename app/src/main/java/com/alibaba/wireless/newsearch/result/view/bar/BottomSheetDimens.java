/*
 * Computes a fixed bottom-sheet height in pixels from the activity's display density, unless the
 * instrumentation hook takes the call.
 */
package com.alibaba.wireless.newsearch.result.view.bar;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class BottomSheetDimens {
    private static transient ISurgeon $surgeonFlag;

    // 650dp converted to pixels for the activity's display density.
    public static final int getBottomSheetHeight(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The hook receives the 650 constant alongside the activity.
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{activity, Integer.valueOf(650)})).intValue();
        }

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The cast truncates. At density 2.75, 650 × 2.75 = 1787.5, which is returned as 1787.
        return (int)(650 * dm.density);
    }
}
