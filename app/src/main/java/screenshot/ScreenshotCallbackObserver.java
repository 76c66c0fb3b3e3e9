/*
 * Filters screenshot paths from the media observer, debounces them, and hands each accepted path
 * to a background task that waits for the file to finish writing before the callback runs. Empty
 * paths, paths containing .pending- and files that do not exist are dropped.
 */
package screenshot;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.sreenshot.ScreenshotChangeCallback;

import java.io.File;

import logging.TaskExecutor2;

public final class ScreenshotCallbackObserver extends ScreenshotObserver {
    private static transient ISurgeon $surgeonFlag;
    public final int debounceMs;
    public final ScreenshotChangeCallback callback;
    public long lastTriggerTime = 0;

    public ScreenshotCallbackObserver(ScreenshotChangeCallback screenshotChangeCallback) {
        this.debounceMs = 500;
        this.callback = screenshotChangeCallback;
    }

    @Override
    public final void onScreenshotTaken(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, 256, str});
        } else if (!TextUtils.isEmpty(str) && !str.contains(".pending-")) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // The window is inclusive, and lastTriggerTime is set before the existence check,
                // so a missing file still blocks the next 500 ms. For example, a call at 1000 ms
                // is accepted, calls at 1400 and 1500 are ignored, and a call at 1501 is accepted.
                if (currentTimeMillis - this.lastTriggerTime <= this.debounceMs) {
                    return;
                }
                this.lastTriggerTime = currentTimeMillis;
                if (!new File(str).exists()) {
                    return;
                }
                TaskExecutor2.execute(new ScreenshotFileWaiter(this, str));
            } catch (Throwable ignored) {
            }
        }
    }
}
