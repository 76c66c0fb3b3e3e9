/*
 * Swaps a "no more data" footer and an empty-state view in the footer area of a TRecyclerView as
 * refresh events arrive. handleEvent decides which view to detach and which to show. The add
 * methods inflate their layout on first use and reuse the cached view afterwards, detaching it
 * first so it is not added twice. Each method first forwards to the ISurgeon handler when
 * InstrumentAPI supports its key.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

public class FooterManager {
    protected View mFooterView;
    protected View mEmptyView;
    private Context mContext;
    private TRecyclerView mRecyclerView;
    /**
     * Layout resource ids, inflated lazily by the add methods rather than in the constructor.
     */
    private int footerLayoutId;
    private int emptyLayoutId;

    public FooterManager(Context context, TRecyclerView recyclerView
            , int footerViewId, int emptyViewId) {
        mContext = context;
        mRecyclerView = recyclerView;
        footerLayoutId = footerViewId;
        emptyLayoutId = emptyViewId;
    }

    public void handleEvent(RefreshEvent refreshEvent) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, refreshEvent});
            return;
        }
        // NO_MORE_DATA shows the footer and RESET clears both views. EMPTY shows the empty view,
        // and any other event type leaves the views as they are.
        if (refreshEvent.type == RefreshEvent.NO_MORE_DATA) {
            removeView(mEmptyView);
            addFooterView();
        } else if (refreshEvent.type == RefreshEvent.RESET) {
            removeView(mFooterView);
            removeView(mEmptyView);
        } else if (refreshEvent.type == RefreshEvent.EMPTY) {
            removeView(mFooterView);
            addEmptyView();
        }
    }

    protected void addEmptyView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // A cached view is detached before it is re-added, so repeated EMPTY events do not stack
        // copies in the footer area.
        if (mEmptyView == null && mContext != null) {
            mEmptyView = View.inflate(mContext, emptyLayoutId, null);
        } else {
            removeView(mEmptyView);
        }
        mRecyclerView.addFooterView(mEmptyView);
    }

    protected void addFooterView() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (mFooterView == null && mContext != null) {
            mFooterView = View.inflate(mContext, footerLayoutId, null);
        } else {
            removeView(mFooterView);
        }
        mRecyclerView.addFooterView(mFooterView);
    }

    private void removeView(View view) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, view});
            return;
        }
        // Nothing to detach when the view was never inflated.
        if (view == null) {
            return;
        }
        mRecyclerView.removeFooterView(view);
    }
	private static transient ISurgeon $surgeonFlag;
}
