/*
 * Takes the WebView screenshot, which arrives as an Object. When it is a live bitmap, it passes
 * the bitmap and the shared tracker to a WhitePageCheckTask run through TaskExecutor2.
 */
package whitepage;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import com.alibaba.wireless.zenlarex.monitor.whitepage.SolneTecState;

import logging.TaskExecutor2;

/**
 * 白屏截图算法中用于 WebView 截图的回调 ValueCallback
 *
 */
public final class ScreenshotCallback implements ValueCallback {
    public final SolneTecState tracker;

    public ScreenshotCallback(SolneTecState tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onReceiveValue(Object value) {
        Bitmap screenshot = (Bitmap) value;
        // A null screenshot or one already recycled is dropped without any check.
        if (screenshot != null && !screenshot.isRecycled()) {
            TaskExecutor2.execute(new WhitePageCheckTask(tracker, screenshot));
        }
    }
}
