/*
 * Waits through layout passes until the WebView first reports a visible rectangle, then schedules
 * a SnapshotTask for it. The SolneTecState is shared with the other white-page callbacks. Its
 * tracked flag stops repeated scheduling, snapshot holds a layout listener to detach, and
 * imageProxy keeps the posted task.
 */
package whitepage;

import android.view.ViewTreeObserver;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.monitor.whitepage.SolneTecState;
import com.uc.webview.export.WebView;

/**
 * 白屏截图算法中用于全局元素变化监听的回调 OnGlobalLayoutListener
 *
 */
public final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SolneTecState tracker;
    public final WebView webView;
    public final ViewTreeObserver observer;

    public GlobalLayoutCallback(SolneTecState tracker, WebView webView, ViewTreeObserver viewTreeObserver) {
        this.tracker = tracker;
        this.webView = webView;
        this.observer = viewTreeObserver;
    }

    @Override
    public final void onGlobalLayout() {
        SolneTecState tracker = this.tracker;
        // While tracked is false, each layout pass retries getGlobalVisibleRect, and the
        // assignment inside the condition stores the result. Once the view is visible, this
        // callback posts no further tasks.
        if (!tracker.tracked) {
            WebView webView = this.webView;
            //noinspection ConstantConditions
            if (tracker.tracked = webView.getGlobalVisibleRect(tracker.visibleRect)) {
                // WebView 可见后移除布局监听，并延迟执行截图任务
                if (tracker.snapshot != null) {
                    ViewTreeObserver observer = this.observer;
                    //noinspection ConstantConditions
                    if (observer.isAlive()) {
                        // The listener is detached only while the observer is alive. Otherwise
                        // snapshot stays set.
                        observer.removeOnGlobalLayoutListener(tracker.snapshot);
                        tracker.snapshot = null;
                    }
                }
                tracker.imageProxy = new SnapshotTask(tracker, webView);
                //noinspection ConstantConditions
                Handler_.getInstance().postDelayed(tracker.imageProxy, tracker.startTime);
            }
        }
    }
}
