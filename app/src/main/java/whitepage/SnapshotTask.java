package whitepage;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.zenlarex.monitor.whitepage.SolneTecState;
import com.alibaba.wireless.zenlarex.util.UriUtils;
import com.uc.webview.export.WebView;

/**
 * 白屏截图任务：WebView 可见并等待 startTime 之后执行，按页面采样率截取当前页面的快照，
 * 快照交给 ScreenshotCallback 去判定白屏。
 */
public final class SnapshotTask implements Runnable {
    private static final String TAG = "WhitePageSnapshot";

    public final SolneTecState tracker;
    public final WebView webView;

    public SnapshotTask(SolneTecState tracker, WebView webView) {
        this.tracker = tracker;
        this.webView = webView;
    }

    @Override
    public final void run() {
        if (webView.isDestroied()) {
            Log.d(TAG, "snapshot canceled: webView is destroyed");
            return;
        }
        // The url is kept on the tracker; the white-page result is reported under it.
        tracker.url = webView.getUrl();
        if (TextUtils.isEmpty(tracker.url)) {
            Log.d(TAG, "snapshot canceled: url is empty");
            return;
        }
        int width = webView.getWidth();
        int height = webView.getHeight();
        if (width <= 0 || height <= 0) {
            Log.d(TAG, "snapshot canceled: invalid webview size " + width + "x" + height);
            return;
        }
        // A page's own rate from the config wins over the global one.
        WhitePageConfig config = WhitePageConfig.DEFAULT;
        Object pageRate = config.pageRecords.get(UriUtils.getHostAndPath(tracker.url));
        float rate = pageRate instanceof Float ? (Float) pageRate : config.initialRatio;
        if (!Global.isDebug() && Math.random() > rate) {
            Log.d(TAG, "snapshot canceled: page is not sampled");
            return;
        }
        if (tracker.ucExtension == null) {
            Log.d(TAG, "snapshot canceled: UCExtension is null");
            return;
        }
        // The snapshot is taken at 60% of the view on each side.
        try {
            tracker.ucExtension.getCurrentPageFullSnapshot(Bitmap.Config.RGB_565, (int) (width * 0.6), (int) (height * 0.6),
                    new ScreenshotCallback(tracker));
        } catch (Exception e) {
            Log.e(TAG, "snapshot error", e);
        }
    }
}
