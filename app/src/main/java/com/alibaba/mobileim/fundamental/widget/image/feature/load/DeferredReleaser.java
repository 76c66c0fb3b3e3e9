/*
 * Batches bitmap releases onto the main thread. Views passed to scheduleDeferredRelease are
 * collected in a set, and a single posted runnable releases all of them and then empties the set.
 * Cancelling a view removes it before that runnable runs. Scheduling and cancelling must both
 * happen on the UI thread, or ensureOnUiThread throws.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

public class DeferredReleaser {

    private static DeferredReleaser sInstance = null;
    private final Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            ensureOnUiThread();
            for (IMBaseImageView image : mPendingImageViews) {
                image.releaseBitmap();
            }
            mPendingImageViews.clear();
        }
    };
    private final Set<IMBaseImageView> mPendingImageViews = new HashSet<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    static {
        ReportUtil.addClassCallTime(1114899661);
    }

    /**
     * Gets the DeferredReleaser instance.
     */
    public static synchronized DeferredReleaser getInstance() {
        if (sInstance == null) {
            sInstance = new DeferredReleaser();
        }
        return sInstance;
    }

    public void scheduleDeferredRelease(IMBaseImageView imageView) {
        ensureOnUiThread();
        // A view that is already pending is ignored, so one batch releases it only once.
        if (!mPendingImageViews.add(imageView)) {
            return;
        }
        // Only the first addition posts the runnable, and later additions join the same pending
        // batch.
        if (mPendingImageViews.size() == 1) {
            mUiHandler.post(releaseRunnable);
        }
    }

    public void cancelDeferredRelease(IMBaseImageView imageView) {
        ensureOnUiThread();
        mPendingImageViews.remove(imageView);
        // When the last pending view is cancelled, the posted runnable is withdrawn so no empty
        // batch runs.
        if (mPendingImageViews.size() == 0) {
            mUiHandler.removeCallbacks(releaseRunnable);
        }
    }

    private static void ensureOnUiThread() {
        if (!(Looper.getMainLooper().getThread() == Thread.currentThread())) {
            throw new IllegalStateException("Schedule/Cancel release job must be done in UI thread");
        }
    }
}
