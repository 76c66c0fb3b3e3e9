/*
 * A TRecyclerView that owns one LoadMoreScrollListener, created by init from every constructor and
 * set as its scroll listener. The view removes that listener on detach and sets it again on
 * attach, and forwards its load-more flags and callback to it. Every method except
 * onAttachedToWindow first asks InstrumentAPI whether its key is supported and, if so, hands the
 * call to $surgeonFlag instead of running its own body.
 */
package com.alibaba.wireless.mellerel.uikit.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.feature.view.TRecyclerView;

import ui.list.LoadMoreScrollListener;

public class WNRecyclerView extends TRecyclerView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * init returns before assigning this when its call is dispatched, so every use checks for null
     * first.
     */
    private LoadMoreScrollListener mLoadMoreScrollListener;

    public WNRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WNRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNRecyclerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (InstrumentAPI.support(this.$surgeonFlag, "2")) {
            this.$surgeonFlag.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        mLoadMoreScrollListener = new LoadMoreScrollListener();
        setOnScrollListener(mLoadMoreScrollListener);
    }

    @Override
    public void onDetachedFromWindow() {
        if (InstrumentAPI.support(this.$surgeonFlag, "1")) {
            this.$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The listener is removed while detached and registered again when the view is reattached.
        if (mLoadMoreScrollListener != null) {
            removeOnScrollListener(mLoadMoreScrollListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no dispatch check here, the listener is registered again on every attach whenever
        // it exists.
        if (mLoadMoreScrollListener != null) {
            setOnScrollListener(mLoadMoreScrollListener);
        }
    }

    /**
     * The state is kept on the load-more listener, which survives detach and reattach.
     */
    public void setLoadDataFinish(boolean isFinish) {
        if (InstrumentAPI.support(this.$surgeonFlag, "4")) {
            this.$surgeonFlag.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(isFinish)});
            return;
        }
        if (mLoadMoreScrollListener != null) {
            // Calls made before a listener exists are silently dropped, not queued.
            mLoadMoreScrollListener.setLoadFinished(isFinish);
        }
    }

    public void setLoadMore(boolean isCanLoad) {
        if (InstrumentAPI.support(this.$surgeonFlag, "3")) {
            this.$surgeonFlag.surgeon$dispatch("3", new Object[]{this, Boolean.valueOf(isCanLoad)});
            return;
        }
        if (mLoadMoreScrollListener != null) {
            mLoadMoreScrollListener.setCanLoadMore(isCanLoad);
        }
    }

    /**
     * The callback is forwarded to the load-more listener.
     */
    public void setOnLoadMore(IWNOnLoadMore onLoadMore) {
        if (InstrumentAPI.support(this.$surgeonFlag, "5")) {
            this.$surgeonFlag.surgeon$dispatch("5", new Object[]{this, onLoadMore});
            return;
        }
        if (mLoadMoreScrollListener != null) {
            mLoadMoreScrollListener.setLoadMoreListener(onLoadMore);
        }
    }
}
