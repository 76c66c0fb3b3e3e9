/*
 * Wires exposure tracking onto a RecyclerView from an ExposeHelperBuilder. The constructor copies
 * the builder's stay callback, visibility callback, delay and repeat callback and builds a
 * DXRecyclerExposeAdapter from the same builder. attach starts that adapter and, only when a stay
 * callback was given, registers a new child-attach listener plus a scroll listener that share one
 * position map; detach undoes this. The attached flag makes attach and detach each run once per
 * cycle, and the stay methods do nothing unless attached.
 */
package com.taobao.android.dinamicx.widget.recycler.expose;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeStayCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeViewVisibleCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IRepeatExposeCallback;

import java.util.List;

/**
 * 曝光检测
 * 在生命周期里面调用 {@link ExposeHelper#attach()}  {@link ExposeHelper#detach()}
 */
public class ExposeHelper {

    private final RecyclerView mRv;

    private final IExposeStayCallback mStayListener;

    private final IExposeViewVisibleCallback mVisibleCallback;

    //曝光、数据处理的管道
    private final DXRecyclerExposeAdapter mExposeAdapter;

    //曝光监听，子View添加、移除。在滚动停止、刷新时增加标记
    private ExposeChildAttachListener mChildAttachStatusListener;

    //滚动监听，负责向子View增加标记
    private ExposeScrollerListener mScrollerListener;

    //是否已绑定，绑定后曝光逻辑才起效果
    private boolean attached;

    //重复曝光的回调
    private final IRepeatExposeCallback mRepeatExposeCallback;

    //原始的数据
    private List<Object> sourceData;

    private final long delay;

    public ExposeHelper(@NonNull RecyclerView rv,
                        @NonNull ExposeHelperBuilder builder) {

        this.mRv = rv;

        this.mStayListener = builder.getStayCallback();

        this.mVisibleCallback = builder.getVisibleCallback();

        this.delay = builder.getDelay();

        this.mExposeAdapter = new DXRecyclerExposeAdapter(rv, builder);

        this.mRepeatExposeCallback = builder.getRepeatExposeCallback();
    }

    /**
     * 解除绑定，移除各类 listener
     */
    public void detach() {

        if (!this.attached) {
            return;
        }
        this.attached = false;

        // The listener instances stay in their fields; a later attach replaces them with new ones,
        // so timing state does not carry across cycles.
        if (null != this.mChildAttachStatusListener) {
            this.mChildAttachStatusListener.clearCache();
            this.mRv.removeOnChildAttachStateChangeListener(this.mChildAttachStatusListener);
        }

        if (null != this.mScrollerListener) {
            this.mRv.removeOnScrollListener(this.mScrollerListener);
        }

        // After detach, getSourceData returns null until setSourceData is called again.
        if (null != this.sourceData) {
            this.sourceData = null;
        }

        if (null != this.mExposeAdapter) {
            this.mExposeAdapter.stop();
        }
    }

    /**
     * 数据有变化，刷新时，重新添加停留时间
     */
    public void addVisibleStayTag() {

        if (!this.attached) {
            return;
        }

        if (null != this.mChildAttachStatusListener) {
            this.mChildAttachStatusListener.addExposeStayTag();
        }
    }

    /**
     * 恢复停留时间的采集
     */
    public void resumeExposeStay() {

        if (!this.attached) {
            return;
        }

        if (null != this.mChildAttachStatusListener) {
            this.mChildAttachStatusListener.resumeExposeStay();
        }
    }

    /**
     * 直接触发exposeStay，在detach之前需要调用
     */
    public void forceExposeStay() {

        // Once detach has cleared the flag this returns early, so it has to be called before
        // detach.
        if (!this.attached) {
            return;
        }

        if (null != this.mChildAttachStatusListener) {
            this.mChildAttachStatusListener.forceExposeStay();
        }
    }

    /**
     * Unlike the stay methods, this does not check the attached flag.
     */
    public void exposeCache() {

        if (null != this.mExposeAdapter) {
            this.mExposeAdapter.triggerExpose();
        }
    }

    /**
     * 绑定，增加各类 listener
     */
    public void attach() {

        if (this.attached) {
            return;
        }
        this.attached = true;

        //开启去重
        if (null != this.mExposeAdapter) {
            this.mExposeAdapter.start();
        }

        // With no stay callback only the adapter runs; no listeners are created or registered, so
        // the stay methods have no listener to call.
        if (null == this.mStayListener) {
            return;
        }

        //监听滚动状态变化
        this.mChildAttachStatusListener =
                new ExposeChildAttachListener(this.mRv, this.mStayListener, this.mVisibleCallback, delay);
        this.mScrollerListener = new ExposeScrollerListener(mChildAttachStatusListener);

        this.mRv.addOnScrollListener(this.mScrollerListener);

        //监听子view绑定状态变化
        this.mRv.addOnChildAttachStateChangeListener(this.mChildAttachStatusListener);
    }

    /**
     * Null unless the builder was given a mode other than NONE together with its callback.
     */
    public IRepeatExposeCallback getRepeatExposeCallback() {
        return mRepeatExposeCallback;
    }

    public List<Object> getSourceData() {
        return sourceData;
    }

    /**
     * 设置原始数据
     *
     * @param sourceData
     */
    public void setSourceData(final List<Object> sourceData) {
        // Keeps the caller's list reference as given; detach clears it.
        this.sourceData = sourceData;
    }

    /**
     * 清理去重缓存
     */
    public void refreshCache() {
        if (null != this.mExposeAdapter) {
            this.mExposeAdapter.clearDistinctCache();
        }
    }
}
