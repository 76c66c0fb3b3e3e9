/*
 * Tracks how long each RecyclerView item stays on screen and reports that stay through the stay
 * callback. The shared state is a map from adapter position to a start timestamp. A child
 * attaching adds its position at 0, addExposeStayTag sets the time once the item is visible
 * enough, and exposeStay measures the stay and turns the entry back into 0. Stays are reported
 * when a timed item mostly leaves the screen, when forceExposeStay runs, or on detach if the
 * layout manager still finds the view; the detached position is then dropped.
 */
package com.taobao.android.pelrito.widget.recycler.expose;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pelrito.exception.DXExceptionUtil;
import com.taobao.android.pelrito.widget.recycler.expose.listener.IExposeStayCallback;
import com.taobao.android.pelrito.widget.recycler.expose.listener.IExposeViewVisibleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExposeChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Value 0 means attached but not yet timed, and a positive value is the millisecond time when
     * timing started. Keys are adapter positions, so an entry stays until that position detaches.
     */
    private final HashMap<Integer, Long> mCacheViewSet = new HashMap<>();

    /**
     * Minimum stay in milliseconds; shorter stays are still measured and reset, but not reported.
     */
    private final long delay;
    private final IExposeStayCallback stayListener;
    private final IExposeViewVisibleCallback visibleCallback;
    private final RecyclerView rv;

    public ExposeChildAttachListener(RecyclerView rv,
                                     IExposeStayCallback stayListener,
                                     IExposeViewVisibleCallback visibleCallback,
                                     long delay
    ) {
        this.rv = rv;
        this.stayListener = stayListener;
        this.visibleCallback = visibleCallback;
        this.delay = delay;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (view == null || rv == null) {
            return;
        }
        int position = rv.getChildAdapterPosition(view);
        // A negative result means the view has no adapter position, so nothing is cached for it.
        if (position < 0) {
            return;
        }
        addCacheView(position);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (view == null && rv == null) {
            return;
        }
        int position = rv.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // Any failure while reporting is logged here instead of propagating into RecyclerView's
        // detach dispatch.
        try {
            exposeStayTime(position);
        } catch (Throwable e) {
            ExposeUtils.loge(DXExceptionUtil.getStackTrace(e));
        }

    }

    private void exposeStayTime(int position) {
        if (stayListener != null) {
            exposeStay(position, rv);
        }
        // The entry is removed even when no stay was reported, so a reattached position starts
        // again at 0.
        mCacheViewSet.remove(position);
    }

    private void exposeStay(int position, RecyclerView rv) {
        if (rv == null || rv.getLayoutManager() == null) {
            return;
        }
        if (stayListener == null) {
            return;
        }
        View view = rv.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return;
        }
        long curTime = System.currentTimeMillis();
        long startStamp = mCacheViewSet.get(position);
        // Example: with a start of 1000, a current time of 1800 and a delay of 500, the stay is
        // 800 and is reported. With a delay of 1000 it is not reported, but the entry is still
        // reset to 0, so that span is dropped. A start not earlier than the current time is
        // skipped.
        if (startStamp > 0 && startStamp < curTime) {
            long stay = curTime - startStamp;
            mCacheViewSet.put(position, 0L);
            if (stay >= delay) {
                stayListener.exposeStay(position, stay);
            }
        }
    }

    private void addCacheView(int position) {
        // a running start timestamp is kept; otherwise the position is marked as not yet timed
        if (mCacheViewSet.get(position) == null || mCacheViewSet.get(position) <= 0) {
            mCacheViewSet.put(position, 0L);
        }

    }

    /**
     * Only timed entries whose view meets the callback's visible percentage are reported and reset
     * to 0; a later resumeExposeStay restarts timing for those still visible.
     */
    public void forceExposeStay() {
        try {
            if (rv == null || rv.getLayoutManager() == null) {
                return;
            }
            if (stayListener == null) {
                return;
            }

            for (Map.Entry<Integer, Long> entry : mCacheViewSet.entrySet()) {
                if (ExposeUtils.calculateViewRectVisiblePercent(rv.getLayoutManager().findViewByPosition(entry.getKey()), visibleCallback.visiblePercent())) {
                    exposeStay(entry.getKey(), rv);
                }
            }
        } catch (Throwable e) {
            ExposeUtils.loge(DXExceptionUtil.getStackTrace(e));
        }
    }

    public void clearCache() {
    }

    public void addExposeStayTag() {
        try {
            if (null == rv || null == rv.getLayoutManager()) {
                return;
            }
            if (stayListener == null) {
                return;
            }
            // iterate over a copy of the keys
            ArrayList<Integer> keyCache = new ArrayList<Integer>(mCacheViewSet.keySet());
            for (int key : keyCache) {
                View view = rv.getLayoutManager().findViewByPosition(key);
                if (view == null) {
                    continue;
                }
                long value = mCacheViewSet.get(key);
                // start timing once visible enough; report the stay once mostly scrolled out
                if (value == 0 && ExposeUtils.calculateViewRectVisiblePercent(view, visibleCallback.visiblePercent())) {
                    mCacheViewSet.put(key, System.currentTimeMillis());

                } else if (value > 0 && ExposeUtils.calculateViewRectVisibleLessThanPercent(view, 0.1f)) {
                    exposeStay(key, rv);
                }
            }
        } catch (Throwable e) {
            ExposeUtils.loge(DXExceptionUtil.getStackTrace(e));
        }
    }

    public void resumeExposeStay() {
        addExposeStayTag();
    }
}
