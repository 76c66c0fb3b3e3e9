/*
 * Drives blank-page detection for one WebView. When tracking is enabled and the core version
 * matches the configured target, it waits for the view to first become visible, then posts a
 * delayed snapshot task. The captured bitmap goes to the service's algorithm on a pool thread, and
 * the result is stored for getWhitePageData. Calls start with onWebViewCreate and end with
 * onWebViewDestroy, which cancels a pending task and detaches the layout listener. mPageUrl is set
 * when the task runs, and both the algorithm and the stored result use it.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.util.UriUtils;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.ICoreVersion;
import com.uc.webview.export.extension.UCExtension;

public class WVWhitePageTracker {
    private static final String TAG = "WVWhitePageTracker";

    private boolean mIsWebViewVisible = false;
    private Runnable mPageSnapshotTask;
    /**
     * Read once at construction with a default of 6000 ms, so a later config update does not
     * change this tracker's delay.
     */
    private final long mPageSnapshotTaskDelayTime = WVWhitePageTrackConfig.INSTANCE().getWhitePageTaskDelayTime();
    private final Rect mVisiblilityCheckRect = new Rect();
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    protected String mPageUrl;
    protected WVWhitePageInfo mWhitePageInfo;

    protected UCExtension mUCExtension;

    public void onWebViewCreate(WebView webView) {
        // When tracking is disabled nothing is registered, so onWebViewDestroy later only clears
        // the extension.
        if (!WVWhitePageTrackConfig.INSTANCE().isEnable()) {
            Log.d(TAG, "white page track is disabled");
            return;
        }
        String coreVersion;
        try {
            coreVersion = ICoreVersion.Instance.get().version();
        } catch (Throwable e) {
            Log.w(TAG, "getCoreVersion error:" + e.getMessage());
            coreVersion = "";
        }
        String targetU4CoreVersion = WVWhitePageTrackConfig.INSTANCE().getTargetU4CoreVersion();
        if (!TextUtils.equals(coreVersion, targetU4CoreVersion)) {
            Log.d(TAG, "white page track is disabled, coreVersion not matched: coreVersion=" + coreVersion + ", targetU4CoreVersion=" + targetU4CoreVersion);
            return;
        }
        mUCExtension = webView.getUCExtension();

        ViewTreeObserver viewTreeObserver = webView.getViewTreeObserver();
        mOnGlobalLayoutListener = () -> {
            // Once visible the flag stays true, so layout passes that arrive after that do
            // nothing.
            if (mIsWebViewVisible) return;
            mIsWebViewVisible = webView.getGlobalVisibleRect(mVisiblilityCheckRect);
            if (mIsWebViewVisible) {
                // Removing the listener stops further layout callbacks, and onWebViewVisible runs
                // at most once per tracker.
                removeOnGlobalLayoutListener(viewTreeObserver);

                onWebViewVisible(webView);
            }
        };
        viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    protected void onWebViewVisible(WebView webView) {
        // Runs after the delay on Handler_. Each guard returns without capturing: a destroyed
        // view, an empty URL, or a zero or negative size.
        mPageSnapshotTask = () -> {
            if (webView.isDestroied()) {
                Log.d(TAG, "PageSnapshotTask canceled: webView is destroyed");
                return;
            }

            mPageUrl = webView.getUrl();
            if (TextUtils.isEmpty(mPageUrl)) {
                Log.d(TAG, "PageSnapshotTask canceled: pageUrl is empty");
                return;
            }

            int webViewWidth = webView.getWidth();
            int webViewHeight = webView.getHeight();
            if (webViewWidth <= 0 || webViewHeight <= 0) {
                Log.d(TAG, "PageSnapshotTask canceled: invalid webview size, width: " + webViewWidth + ", height: " + webViewHeight);
                return;
            }

            // For example, a page mapped to 0.25 proceeds when Math.random() returns at most 0.25,
            // about one time in four. When Global.isDebug() is true, sampling is skipped.
            String pageHostAndPath = UriUtils.getHostAndPath(mPageUrl);
            float rate = WVWhitePageTrackConfig.INSTANCE().getPageSampleRate(pageHostAndPath);
            if (Global.isDebug() || Math.random() <= rate) {
                // Requests the snapshot at 60% of the view size, so 1080x2000 becomes 648x1200.
                // The algorithm may scale it further by scaleRatio.
                startCaptureSnapshot((int) (webViewWidth * 0.6), (int) (webViewHeight * 0.6));
            } else {
                Log.d(TAG, "PageSnapshotTask canceled: page is not sampled");
            }
        };

        // The runnable is kept so onWebViewDestroy can remove it if it has not run yet.
        Handler_.getInstance().postDelayed(mPageSnapshotTask, mPageSnapshotTaskDelayTime);
    }

    public void onWebViewDestroy(WebView webView) {
        if (null != mPageSnapshotTask) {
            Handler_.getInstance().removeCallbacks(mPageSnapshotTask);
            mPageSnapshotTask = null;
        }

        ViewTreeObserver viewTreeObserver = webView.getViewTreeObserver();
        removeOnGlobalLayoutListener(viewTreeObserver);
        // Clearing the extension makes a capture requested after destroy log and return in
        // startCaptureSnapshot.
        mUCExtension = null;
    }

    private void removeOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver) {
        if (mOnGlobalLayoutListener == null) return;
        // If the observer is no longer alive, the reference is kept so a later call with a live
        // observer can still remove it.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            mOnGlobalLayoutListener = null;
        }
    }

    protected void startCaptureSnapshot(int width, int height) {
        if (null != mUCExtension) {
            try {
                // RGB_565 uses 2 bytes per pixel. An exception thrown while requesting is logged
                // and no capture follows.
                mUCExtension.getCurrentPageFullSnapshot(Bitmap.Config.RGB_565, width, height, bitmap -> {
                    Log.d(TAG, "startCaptureSnapshot success");
                    onSnapshotCaptured(bitmap);
                });
            } catch (Exception e) {
                Log.e(TAG, "startCaptureSnapshot error", e);
            }

        } else {
            Log.d(TAG, "startCaptureSnapshot: UCExtension is null");
        }
    }

    protected void onSnapshotCaptured(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            Log.d(TAG, "onSnapshotCaptured bitmap is null or recycled");
            return;
        }
        // Detection runs on AliThreadPool rather than on the caller's thread. The bitmap is handed
        // on and recycled later in onWhitePageDetected.
        AliThreadPool.runNow(() -> {
            WVWhitePageTrackService service = WVWhitePageTrackService.INSTANCE.get();
            if (service == null) {
                Log.d(TAG, "onSnapshotCaptured: WVWhitePageTrackService is not implemented");
                return;
            }
            // mPageUrl is read when this pool task runs, not when the snapshot was taken.
            service.getAlgorithm().checkWhitePage(mPageUrl, bitmap, result -> {
                onWhitePageDetected(bitmap, result);
                Log.d(TAG, "onWhitePageDetected result: " + result);
            });
        });
    }

    protected void onWhitePageDetected(Bitmap bitmap, WVWhitePageInfo result) {
        mWhitePageInfo = result;
        if (result != null) {
            // Overrides the URL the detector reported with the one read from the WebView.
            result.pageUrl = mPageUrl;
        }
        // Recycled once the result is stored, so nothing may use this bitmap after the algorithm's
        // callback.
        if (!bitmap.isRecycled()) bitmap.recycle();
    }

    public WVWhitePageInfo getWhitePageData() {
        return mWhitePageInfo;
    }
}
