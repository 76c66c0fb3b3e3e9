/*
 * Gathers what is known about one canvas into public fields and prints it as one log line. This
 * covers its options, context type, backend, size, frame count and status, plus its fps, memory
 * and startup records.
 */
package com.alipay.antgraphic.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.misc.CanvasOptions;

public class CanvasDumpInfo {
    public CanvasOptions canvasOptions;
    public String contextType;
    public String usedBackendType = null;

    public CanvasSize canvasSize;

    public CanvasMemoryInfo memoryInfo;

    public CanvasStartupInfo startupInfo;

    public CanvasFpsInfo fpsInfo;

    public int frameCount = 0;

    /**
     * Starts empty rather than null, so the log line shows canvasStatus() when nothing has set it.
     */
    public String canvasStatus = "";

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Nested records print through their own toString, and a null one prints as null. The
        // backend also prints as null when it is null or empty.
        return String.format(
                "CanvasDumpInfo(#%s){%s,frameCount(%d),canvasStatus(%s),%s,%s,%s,%s,%s}",
                String.valueOf(hashCode()), canvasOptions, frameCount, canvasStatus, canvasSize,
                fpsInfo, memoryInfo, startupInfo, TextUtils.isEmpty(usedBackendType) ? "null" : usedBackendType);
    }
}
