/*
 * Computes the system low-memory threshold once, in the constructor: it takes the larger of a
 * total-memory ratio and a screen-size ratio, clamps it to 0..1, and interpolates six minimum-free
 * values between the low and high tables. The getter returns only the first entry, scaled.
 */
package com.ali.watchmem.core.lowmem;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.ali.watchmem.global.Global;
import com.ali.watchmem.util.WatchmemMemoryUtils;

public class LowMemoryCalculator4_0 implements ILowMemoryCalculator {

    static int HIDDEN_APP_MIN_ADJ = 9;

    private final int[] mOomAdj = new int[] { 0, 1, 2, 4, HIDDEN_APP_MIN_ADJ, 15 };

    private final long[] mOomMinFreeLow = new long[] { 8192, 12288, 16384, 24576, 28672, 32768 };
    private final long[] mOomMinFreeHigh = new long[] { 32768, 40960, 49152, 57344, 65536, 81920 };
    private final long[] mOomMinFree = new long[mOomAdj.length];

    public LowMemoryCalculator4_0() { init(); }

    private void init() {
        // Maps 350 MB to 0 and 700 MB to 1, so 525 MB gives 0.5.
        float memoryRatio = (WatchmemMemoryUtils.getTotalMemoryMB()-350)/(float)(700-350);
        float resolutionRatio = 0;

        WindowManager wm = (WindowManager) Global.instance().application().getSystemService(Context.WINDOW_SERVICE);
        int base = 800*480;
        int line = 1280*800 - base;
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                int width = display.getWidth();
                int height = display.getHeight();
                // Maps 800x480 to 0 and 1280x800 to 1. This stays 0 when the window service or
                // display is null.
                resolutionRatio = (width*height - base)/(float)line;
            }
        }
        float ratio = memoryRatio > resolutionRatio ? memoryRatio : resolutionRatio;
        if (ratio < 0)
            ratio = 0;
        else if (ratio > 1)
            ratio = 1;

        for (int i=0; i<6; i++) {
            long low = mOomMinFreeLow[i];
            long high = mOomMinFreeHigh[i];
            // With a ratio of 0.5, entry 0 becomes 8192 + 24576*0.5 = 20480.
            mOomMinFree[i] = (long)(low + (high-low)*ratio);
        }
    }

    @Override
    public long getSystemLowMemoryValue() {
        // Shifting left by 10 multiplies by 1024, so 20480 becomes 20971520.
        return mOomMinFree[0]<<10;
    }
}
