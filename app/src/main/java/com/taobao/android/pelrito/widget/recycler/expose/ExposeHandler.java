/*
 * Schedules visibility checks for list items as delayed messages on a given Looper, one per
 * adapter position, and reports each item that is visible enough to an expose callback. A check
 * carries the position in what and the view behind a WeakReference in obj. When a check fires,
 * handleMessage resolves the view, drops positions whose distinct key was already exposed,
 * consults the optional filter, then measures visible percent. A visible item is reported, its key
 * recorded and its pending work cleared. An item that is not visible enough is copied into a small
 * LRU cache, and exposeCache re-posts the cache for another try. refreshCache resets both the
 * dedupe set and the cache.
 */
package com.taobao.android.pelrito.widget.recycler.expose;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.pelrito.widget.recycler.expose.listener.IExposeCallback;
import com.taobao.android.pelrito.widget.recycler.expose.listener.IExposeDistinctCallback;
import com.taobao.android.pelrito.widget.recycler.expose.listener.IExposeFilterCallback;
import com.taobao.android.pelrito.widget.recycler.expose.listener.IExposeViewVisibleCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;

public class ExposeHandler extends Handler {
    private static final String NO_DISTINCT = "noDistinct";
    private static final String INVALID_ITEM = "invalid";


    /**
     * Keys of items already exposed. It is only consulted when a distinct callback is set, and a
     * key stays here until refreshCache.
     */
    private final HashSet<String> mDistinctSet = new HashSet<>();
    /**
     * Positions whose last check found the view under the threshold. The default sizeOf counts
     * each entry as 1, so a ninth position evicts the least recently used one.
     */
    private LruCache<Integer, Message> mExposeCache = new LruCache<>(8);

    private IExposeCallback mExposeCallback;
    private IExposeViewVisibleCallback mVisibleCallback;
    private IExposeDistinctCallback mDistinctCallback;
    private IExposeFilterCallback mFilterCallback;
    private final long delay;

    static {
        Dog.watch(47, "com.taobao.android:dinamic");
    }

    private ExposeHandler(
            @NonNull Looper looper,
            @NonNull IExposeCallback callback,
            @NonNull IExposeViewVisibleCallback visibleCallback,
            IExposeDistinctCallback distinctCallback,
            IExposeFilterCallback filterCallback,
            long delay) {
        super(looper);
        this.mDistinctCallback = distinctCallback;
        this.mExposeCallback = callback;
        this.mFilterCallback = filterCallback;
        this.mVisibleCallback = visibleCallback;
        this.delay = delay;
    }

    public ExposeHandler(ExposeHandlerBuilder builder) {
        this(builder.getLooper(),
                builder.getExposeCallback(),
                builder.getVisibleCallback(),
                builder.getDistinctCallback(),
                builder.getFilterCallback(),
                builder.getDelay()
        );
    }

    @Override
    public void handleMessage(Message msg) {
        // A null message, a message whose obj is not a WeakReference, or one whose view has been
        // collected is dropped without any callback.
        if (msg == null) return;
        try {
            int position = msg.what;
            View view = getView(msg);
            if (view == null) return;

            // Without a distinct callback every item uses this key. It is added to the set but
            // never checked, so nothing is deduplicated.
            String distinctKey = NO_DISTINCT;
            if (mDistinctCallback != null) {
                distinctKey = mDistinctCallback.distinct(position);
                if (distinctKey == null) {
                    // All null keys collapse to one key. After one such item is exposed, every
                    // later item whose key is null is skipped until refreshCache.
                    distinctKey = INVALID_ITEM;
                }
                if (mDistinctSet.contains(distinctKey)) {
                    return;
                }
            }
            if (mFilterCallback != null) {
                boolean filter = mFilterCallback.filter(position);
                // A filter result of true suppresses the item, and it is not cached for a retry
                // either.
                if (!filter) {
                    expose(distinctKey, position, view, msg);
                }
            } else {
                expose(distinctKey, position, view, msg);
            }
        } catch (Throwable e) {
            // Exceptions are logged and swallowed so the Looper keeps dispatching later checks.
            ExposeUtils.loge(e.toString());
        }
    }

    private View getView(Message msg) {
        Object obj = msg.obj;
        if (!(obj instanceof WeakReference)) {
            return null;
        }
        obj = ((WeakReference) obj).get();
        if (!(obj instanceof View)) {
            return null;
        }
        return (View) obj;
    }

    private void expose(String distinctKey, int position, View view, Message msg) {
        boolean visibleState = ExposeUtils.calculateViewRectVisiblePercent(view, mVisibleCallback.visiblePercent());
        if (visibleState) {
            mExposeCallback.expose(position);
            mDistinctSet.add(distinctKey);
            // Cancels any queued check and any cached copy for this position so it is not reported
            // twice.
            removeMessage(position);
        } else {
            // A copy is stored because the Looper recycles the delivered message after
            // handleMessage returns.
            Message message = Message.obtain(msg);
            mExposeCache.put(position, message);
        }

    }

    /**
     * 处理缓存
     */
    public void exposeCache() {
        if (mExposeCache == null || mExposeCache.size() == 0) {
            return;
        }
        try {
            // Iterates over a copy of the cache. Entries stay cached and are only removed when
            // exposed, evicted or refreshed. Each copy keeps this handler as its target and is
            // posted with no delay.
            Map<Integer, Message> snapshot = mExposeCache.snapshot();
            for (Map.Entry<Integer, Message> entry : snapshot.entrySet()) {
                sendMessage(Message.obtain(entry.getValue()));
            }
        } catch (Throwable e) {
            ExposeUtils.loge(e.toString());
        }
    }

    /**
     * 移除该曝光位置的曝光事件
     *
     * @param position 曝光位置
     */
    public void removeMessage(int position) {
        super.removeMessages(position);
        try {
            if (mExposeCache != null) {
                mExposeCache.remove(position);
            }
        } catch (Throwable e) {
            ExposeUtils.loge(e.toString());
        }
    }

    /**
     * 向曝光中心提交曝光事件
     *
     * @param position 曝光位置
     * @param view     需要曝光的view
     */
    public void sendMessage(int position, View view) {
        // Replaces any pending check for the position, so repeated sends restart the delay. For
        // example, with a delay of 500, sends at t=0 and t=300 give a single check at t=800.
        super.removeMessages(position);
        Message message = Message.obtain(this, position);
        message.what = position;
        // The weak reference keeps a queued message from holding the view alive.
        message.obj = new WeakReference<View>(view);
        sendMessageDelayed(message, delay);
    }

    /**
     * 清除曝光缓存
     */
    public void refreshCache() {
        // Clearing the set lets already exposed items be reported again.
        mDistinctSet.clear();
        if (mExposeCache != null) {
            mExposeCache.evictAll();
        }
    }

    public void destroy() {
        mDistinctCallback = null;
        mExposeCallback = null;
        mFilterCallback = null;
        mVisibleCallback = null;
        mExposeCache.evictAll();
        mExposeCache = null;
    }
}
