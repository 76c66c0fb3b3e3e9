/*
 * Measures how long each attached recycler item stays visible and reports stays of at least delay
 * milliseconds to the stay callback. A map keyed by adapter position holds the timing state: 0
 * means attached but not yet timed, and a positive value is the time in milliseconds at which the
 * item became visible enough. Attaching a child adds its position, addExposeStayTag starts or ends
 * timing by visible percentage, and detaching a child or forceExposeStay ends timing and reports.
 */
package com.taobao.android.dinamicx.widget.recycler.expose;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.exception.DXExceptionUtil;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeStayCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeViewVisibleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 观察子View添加移除
 * 添加曝光标记，记录曝光开始时间
 * 移除标记，记录停留时间
 */
public class ExposeChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    //缓存 View
    private final HashMap<Integer, Long> mCacheViewSet = new HashMap<>();

    //曝光的View长期停留回调
    private final IExposeStayCallback stayListener;

    //view可见性 回调函数
    private final IExposeViewVisibleCallback visibleCallback;

    //判断曝光的时间
    private final long delay;

    //容器
    private final RecyclerView rv;

    public ExposeChildAttachListener(RecyclerView rv,
                              IExposeStayCallback stayListener,
                              IExposeViewVisibleCallback visibleCallback,
                              final long delay) {
        this.rv = rv;

        this.stayListener = stayListener;

        this.visibleCallback = visibleCallback;

        this.delay = delay;

    }

    public void clearCache() {
    }

    /**
     * 添加进缓存
     *
     * @param position
     */
    private void addCacheView(int position) {

        // Only an absent or non-positive entry is set to 0, so re-attaching a position whose timer
        // has already started keeps its start time.
        if (this.mCacheViewSet.get(position) == null
                || this.mCacheViewSet.get(position) <= 0) {
            //添加曝光时间
            this.mCacheViewSet.put(position, 0L);
        }

    }

    /**
     * 停留时间的正式判断
     *
     * @param position
     */
    private void exposeStay(int position, final RecyclerView recyclerView) {

        // With no layout manager or stay callback, nothing is reported and the entry is left
        // unchanged.
        if (null == recyclerView
                || null == recyclerView.getLayoutManager()
                || null == stayListener) {
            return;
        }

        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return;
        }

        long newTime = System.currentTimeMillis();

        Long startTime = this.mCacheViewSet.get(position);

        // Only a running timer that started before now counts, and resetting it to 0 lets a later
        // pass start a new stay; with delay 500 and start 1000, now 1800 reports 800, while now
        // 1300 resets without reporting.
        if (startTime > 0 && startTime < newTime) {

            long delta = newTime - startTime;

            this.mCacheViewSet.put(position, 0L);

            if (delta >= this.delay) {
                stayListener.exposeStay(position, delta);
            }
        }
    }

    /**
     * 停留时间的正式处理
     *
     * @param position
     */
    private void exposeStayTime(int position) {
        // The pending stay is reported first, then the position is dropped whatever the outcome,
        // so a later attach of that position starts again from 0.
        if (null != this.stayListener) {
            this.exposeStay(position, this.rv);
        }

        this.mCacheViewSet.remove(position);
    }

    /**
     * 强制去遍历判断可见
     * 改变条件为正式曝光，规则一致
     */
    public void addExposeStayTag() {

        try {
            if (null == this.rv
                    || null == this.rv.getLayoutManager()
                    || null == this.stayListener) {
                return;
            }

            // Loops over a copy of the keys so the map can be written inside the loop.
            ArrayList<Integer> reduceViews = new ArrayList<>(this.mCacheViewSet.keySet());
            for (int key : reduceViews) {

                View view = this.rv.getLayoutManager().findViewByPosition(key);
                if (view == null) {
                    continue;
                }

                long startTime = this.mCacheViewSet.get(key);
                // An untimed item starts its timer once it meets the configured visible
                // percentage; a timed item that has fallen below 10% visible ends its stay through
                // exposeStay, which resets it to 0.
                if (startTime == 0 && ExposeUtils.calculateViewRectVisiblePercent(view, this.visibleCallback.visiblePercent())) {
                    this.mCacheViewSet.put(key, System.currentTimeMillis());
                } else {
                    if (startTime > 0 && ExposeUtils.calculateViewRectVisibleLessThanPercent(view, 0.1f)) {
                        this.exposeStay(key, this.rv);
                    }
                }
            }
        } catch (Throwable e) {
            ExposeUtils.loge(DXExceptionUtil.getStackTrace(e));
        }
    }

    /**
     * 强制去遍历判断可见
     * 改变条件为正式曝光，规则一致
     */
    public void forceExposeStay() {

        try {
            if (null == this.rv
                    || null == this.rv.getLayoutManager()
                    || null == this.stayListener) {
                return;
            }

            // Ends the stay of each cached position whose view still meets the visible percentage;
            // untimed entries report nothing because exposeStay needs a start time above 0.
            for (Map.Entry<Integer, Long> entry : this.mCacheViewSet.entrySet()) {
                View view = this.rv.getLayoutManager().findViewByPosition(entry.getKey());
                if (ExposeUtils.calculateViewRectVisiblePercent(view, this.visibleCallback.visiblePercent())) {
                    this.exposeStay(entry.getKey(), this.rv);
                }
            }
        } catch (Throwable e) {
            ExposeUtils.loge(DXExceptionUtil.getStackTrace(e));
        }
    }

    /**
     * 恢复停留时间时间的采集
     */
    public void resumeExposeStay() {
        this.addExposeStayTag();
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

        if (null == view || null == this.rv) {
            return;
        }

        // A negative adapter position, as for a view with no bound item, is ignored.
        int index = this.rv.getChildAdapterPosition(view);
        if (index < 0) {
            return;
        }

        this.addCacheView(index);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

        if (null == view && null == this.rv) {
            return;
        }

        int index = this.rv.getChildAdapterPosition(view);
        if (index < 0) {
            return;
        }

        try {
            this.exposeStayTime(index);
        } catch (Throwable e) {
            ExposeUtils.loge(DXExceptionUtil.getStackTrace(e));
        }
    }


}
