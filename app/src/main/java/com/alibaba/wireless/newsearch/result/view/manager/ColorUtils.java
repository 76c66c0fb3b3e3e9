/*
 * Keeps the alpha of originColor but forces red, green and blue to 255, so 0x80FF0000 becomes
 * 0x80FFFFFF; surgeon$dispatch replaces this when key "1" is supported.
 */
package com.alibaba.wireless.newsearch.result.view.manager;

import android.graphics.Color;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ColorUtils {
    private static transient ISurgeon $surgeonFlag;

    public static final int whiteWithAlpha(int originColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{originColor});
        }
        return Color.argb(Color.alpha(originColor), 255, 255, 255);
    }
}
