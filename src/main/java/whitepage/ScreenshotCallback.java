package whitepage;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import androidx.camera.camera2.internal.f3_2;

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
        // A null or already recycled bitmap is dropped and no task is started, so downstream work
        // only ever sees a live bitmap.
        Bitmap screenshot = (Bitmap) value;
        if (screenshot != null && !screenshot.isRecycled()) {
            f3_2 proxy = new f3_2(3, tracker, screenshot);
            TaskExecutor2.execute(proxy);
        }
    }
}
