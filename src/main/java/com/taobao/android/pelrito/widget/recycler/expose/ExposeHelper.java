/*
 * Wires exposure tracking onto one RecyclerView. attach starts the DXRecyclerExposeAdapter and,
 * only when a stay callback was configured, creates an ExposeChildAttachListener and an
 * ExposeScrollerListener that shares it, then registers both on the RecyclerView. detach
 * unregisters them, drops the source data and stops the adapter. The attached flag makes attach
 * and detach idempotent and turns the stay methods into no-ops while detached, whereas
 * refreshCache and exposeCache reach the adapter in any state.
 */
package com.taobao.android.pelrito.widget.recycler.expose;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pelrito.widget.recycler.expose.listener.IExposeStayCallback;
import com.taobao.android.pelrito.widget.recycler.expose.listener.IExposeViewVisibleCallback;
import com.taobao.android.pelrito.widget.recycler.expose.listener.IRepeatExposeCallback;

import java.util.List;

public class ExposeHelper {

    /**
     * delay mills
     */
    private final long delay;
    /**
     * When this is null, attach registers no listeners, so forceExposeStay, resumeExposeStay and
     * addVisibleStayTag do nothing.
     */
    private final IExposeStayCallback mStayListener;
    private final IExposeViewVisibleCallback mVisibleCallback;
    private final DXRecyclerExposeAdapter mExposeAdapter;
    private final RecyclerView mRv;
    private final IRepeatExposeCallback mRepeatExposeCallback;

    private ExposeScrollerListener mScrollerListener;
    /**
     * A new instance is made on each attach, so a detach followed by an attach starts with an
     * empty timing map.
     */
    private ExposeChildAttachListener mChildAttachStatusListener;
    private boolean attached;
    private List<Object> sourceData;

    ExposeHelper(RecyclerView recyclerView, ExposeHelperBuilder builder) {
        this.mRv = recyclerView;
        this.mStayListener = builder.getStayCallback();
        this.mVisibleCallback = builder.getVisibleCallback();
        this.delay = builder.getDelay();
        // The adapter comes from the same builder and is created whether or not a stay callback is
        // set.
        this.mExposeAdapter = new DXRecyclerExposeAdapter(recyclerView, builder);
        this.mRepeatExposeCallback = builder.getRepeatExposeCallback();
    }

    /**
     * reports the stay time of every cached item that is visible enough
     */
    public void forceExposeStay() {
        if (!attached) {
            return;
        }

        if (null != mChildAttachStatusListener) {
            mChildAttachStatusListener.forceExposeStay();
        }

    }

    /**
     * re-evaluates the stay tags, same as {@link ExposeHelper#addVisibleStayTag}
     */
    public void resumeExposeStay() {
        if (!attached) {
            return;
        }
        if (null != mChildAttachStatusListener) {
            mChildAttachStatusListener.resumeExposeStay();
        }
    }

    /**
     * starts timing every cached item that has become visible enough
     * and reports the stay of every timed item that has mostly left the screen
     */
    public void addVisibleStayTag() {
        if (!attached) {
            return;
        }
        if (null != mChildAttachStatusListener) {
            mChildAttachStatusListener.addExposeStayTag();
        }
    }

    public void attach() {
        if (attached) {
            return;
        }
        attached = true;
        if (null != mExposeAdapter) {
            mExposeAdapter.start();
        }
        if (null != mStayListener) {
            // The delay is the minimum stay, in milliseconds, that the listener reports.
            mChildAttachStatusListener = new ExposeChildAttachListener(this.mRv, mStayListener, mVisibleCallback, delay);
            mScrollerListener = new ExposeScrollerListener(mChildAttachStatusListener);
            // The scroll listener drives addExposeStayTag on the same instance that receives child
            // attach and detach events, so both work on one timing map.
            mRv.addOnScrollListener(mScrollerListener);
            mRv.addOnChildAttachStateChangeListener(mChildAttachStatusListener);
        }
    }

    /**
     * 解绑清除数据
     */
    public void detach() {
        if (!attached) {
            return;
        }
        attached = false;

        if (null != mChildAttachStatusListener) {
            mChildAttachStatusListener.clearCache();
            // After removal, children attaching or detaching no longer touch this listener's map.
            mRv.removeOnChildAttachStateChangeListener(mChildAttachStatusListener);
        }
        if (null != mScrollerListener) {
            mRv.removeOnScrollListener(mScrollerListener);
        }
        if (null != sourceData) {
            sourceData = null;
        }
        if (null != this.mExposeAdapter) {
            // The adapter is stopped last, after the stay listeners are gone.
            mExposeAdapter.stop();
        }
    }

    public void refreshCache() {
        if (null != mExposeAdapter) {
            mExposeAdapter.clearDistinctCache();
        }
    }

    public void exposeCache() {
        if (null != mExposeAdapter) {
            mExposeAdapter.triggerExpose();
        }
    }

    ////////////////////////////// getter/setter methods ///////////////////////////////////////////

    public List<Object> getSourceData() {
        return sourceData;
    }

    public void setSourceData(List<Object> sourceData) {
        this.sourceData = sourceData;
    }

    public IRepeatExposeCallback getRepeatExposeCallback() {
        return mRepeatExposeCallback;
    }
}
