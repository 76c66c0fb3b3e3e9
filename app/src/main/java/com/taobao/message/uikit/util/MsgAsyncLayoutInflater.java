/*
 * Inflates layouts off the UI thread. Each inflate call takes a pooled request, queues it in this
 * instance's priority queue and submits one InflateRunnable to a static executor shared by all
 * instances. Each runnable takes whichever queued request has the lowest priority value, not the
 * one it was submitted with. It inflates that request with a BasicInflater, calls the callback on
 * the worker thread and returns the request to the pool. On API 24 and 25 a config switch, on by
 * default, makes inflate a no-op that never calls back.
 */
package com.taobao.message.uikit.util;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.thread.a_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.SaturativeExecutor;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import androidx.core.util.Pools;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class MsgAsyncLayoutInflater {
    private static final String TAG = "AsyncLayoutInflater";
    private LayoutInflater mInflater;
    /**
     * Holds up to 16 reused requests; synchronized because requests are acquired on the caller
     * thread and released on worker threads.
     */
    private Pools.SynchronizedPool<InflateRequest> mRequestPool;


    /**
     * Orders by compareTo, smallest priority first; 16 is only the initial capacity.
     */
    private PriorityBlockingQueue<InflateRequest> mQueue;
    private static SaturativeExecutor sExecutor;

    static {
        sExecutor = new SaturativeExecutor(3, 3);
        sExecutor.setKeepAliveTime(60L, TimeUnit.SECONDS);
        sExecutor.setThreadFactory(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable r) {
                StringBuilder sb = new StringBuilder("Message-Async-Inflater");
                String threadName = a_2.b(mCount, sb);
                return new CMThread(r, threadName,"Message-Async-Inflater");
            }
        });
        // Lets idle core threads end after the 60-second keep-alive too, so no threads stay alive
        // when nothing is queued.
        sExecutor.allowCoreThreadTimeOut(true);
    }

    public MsgAsyncLayoutInflater(@NonNull Context context) {
        mInflater = new BasicInflater(context);
        mRequestPool = new Pools.SynchronizedPool<InflateRequest>(16);
        mQueue = new PriorityBlockingQueue<InflateRequest>(16);
    }

    private InflateRequest obtainRequest() {
        InflateRequest obj = mRequestPool.acquire();
        if (obj == null) {
            obj = new InflateRequest();
        }
        return obj;
    }

    private void releaseRequest(InflateRequest obj) {
        // Clears references to the callback, view and parent, and restores the default priority 5,
        // so a pooled request keeps nothing alive.
        obj.callback = null;
        obj.inflater = null;
        obj.parent = null;
        obj.resid = 0;
        obj.priority = 5;
        obj.view = null;
        mRequestPool.release(obj);
    }

    public interface OnInflateFinishedListener {
        void onInflateFinished(View view, @LayoutRes int resid, @Nullable ViewGroup parent);
    }

    @UiThread
    public void inflate(@LayoutRes int resid, @Nullable ViewGroup parent,
                        @NonNull OnInflateFinishedListener callback) {
        // Default priority 5, the same value releaseRequest restores.
        inflate(resid, parent, 5, callback);
    }

    @UiThread
    public void inflate(@LayoutRes int resid, @Nullable ViewGroup parent, int priority,
                        @NonNull OnInflateFinishedListener callback) {
        if (callback == null) {
            throw new NullPointerException("callback argument may not be null!");
        }
        // The switch is read with a default of "1", so on these API levels the call returns early
        // unless config sets it otherwise, and the callback is never invoked.
        if (("1".equals(ConfigCenterManager.getBusinessConfig("AsyncLayoutInflaterClose7x", "1")) &&
                (24 == Build.VERSION.SDK_INT || 25 == Build.VERSION.SDK_INT))) {
            MessageLog.e(TAG, "ignore|inflate|" + resid);
            return;
        }
        InflateRequest request = obtainRequest();

        request.inflater = this;
        request.resid = resid;
        request.priority = priority;
        request.parent = parent;
        request.callback = callback;
        // Exactly one runnable per offered request keeps the runnable count equal to the queue
        // size, so each take() finds an element.
        mQueue.offer(request);
        sExecutor.execute(new InflateRunnable());
    }

    public class InflateRunnable implements Runnable {
        private InflateRunnable() {}

        @Override
        public void run() {
            InflateRequest request;
            try {
                request = mQueue.take();
            } catch (InterruptedException ex) {
                // interrupted while waiting, give up
                MessageLog.w(TAG, ex);
                return;
            }

            try {
                // attachToRoot is false: parent only supplies layout params and the view is handed
                // back detached.
                request.view = request.inflater.mInflater.inflate(
                        request.resid, request.parent, false);
            } catch (RuntimeException ex) {
                // view stays null; rethrown in debug builds
                MessageLog.e(TAG, "Failed to inflate resource in the background! Retrying on the UI thread"
                        ,ex);
                // When rethrown, the callback is not called and the request is not returned to the
                // pool.
                if (Env.isDebug()) {
                    throw (ex);
                }
            }
            // Runs on the worker thread with a null view if inflation failed; the request's fields
            // are cleared right after it returns.
            request.callback.onInflateFinished(request.view, request.resid, request.parent);
            releaseRequest(request);
        }
    }

    public static class InflateRequest implements Comparable<InflateRequest>{
        MsgAsyncLayoutInflater inflater;
        ViewGroup parent;
        int resid;
        int priority;
        View view;
        OnInflateFinishedListener callback;

        @Override
        public int compareTo(@NonNull InflateRequest another) {
            // A lower value runs first, e.g. priority 1 before 5; equal priorities have no set
            // order.
            return priority == another.priority ? 0 :
                    (priority < another.priority ? -1 : 1);
        }
    }

    public static class BasicInflater extends LayoutInflater {
        /**
         * Tried in order for unqualified tags such as "TextView"; the super call then handles the
         * remaining cases.
         */
        private static final String[] sClassPrefixList = {
                "android.widget.",
                "android.webkit.",
                "android.app."
        };

        public BasicInflater(Context context) {
            super(context);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            // Returns another BasicInflater, so cloned inflaters keep the prefix lookup.
            return new BasicInflater(newContext);
        }

        @Override
        public View onCreateView(String name, AttributeSet attrs) throws
                ClassNotFoundException {
            for (String prefix : sClassPrefixList) {
                try {
                    // A wrong prefix throws ClassNotFoundException, which is caught so the next
                    // prefix is tried.
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    // In this case we want to let the base class take a crack
                    // at it.
                }
            }

            return super.onCreateView(name, attrs);
        }
    }
}
