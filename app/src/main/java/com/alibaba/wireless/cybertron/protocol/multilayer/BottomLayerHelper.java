/*
 * Shows a list's header components on a separate top layer and reserves matching space at the top
 * of the list. onViewCreated takes the header tuples and the list from the renderer and clears
 * earlier state. When there are headers, it adds a blank placeholder header to the list and hands
 * the tuple views to the ITopLayer. A global layout listener on the list sums the header views'
 * heights and sets the placeholder to the original height plus that sum, so list content starts
 * below the layered headers. init should run before onViewCreated so the top layer and base height
 * are in place; onDestroy removes the listener.
 */
package com.alibaba.wireless.cybertron.protocol.multilayer;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public class BottomLayerHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Stays null unless init supplies it; every use checks for null first.
     */
    protected ITopLayer mTopLayer = null;
    protected BottomLayerPageRenderer mBottomLayerPageRenderer;
    /**
     * Set in onViewCreated. clear uses it to detach both the listener and the placeholder.
     */
    protected PartnerRecyclerView mPartnerRecyclerView;
    /**
     * 用于占位的View
     */
    protected View mBlankHeaderView;
    /**
     * 原始的BlankView高度
     */
    protected int mOriginBlankViewHeight = 0;

    /**
     * Replaced in onViewCreated by the renderer's own list, so both share the same tuples.
     */
    protected List<HeaderComponentTuple> mHeaderComponentTuples = new ArrayList<>();
    /**
     * HeaderView高度
     */
    protected int mHeaderHeight = 0;

    /**
     * The height stored here sizes the placeholder in bindRecyclerView and serves as the base in
     * onAppBarLayout, so a later change shows up at the next global layout.
     */
    public void init(ITopLayer topLayer, int originBlankViewHeight) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, topLayer, originBlankViewHeight});
            return;
        }
        this.mTopLayer = topLayer;
        this.mOriginBlankViewHeight = originBlankViewHeight;
    }

    /**
     * 清理view
     */
    private void clear(PartnerRecyclerView recyclerView) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, recyclerView});
            return;
        }
        // Undoes the whole setup. The top layer drops its headers, any placeholder with the
        // blank-header id is removed from the given list, and the layout listener and this
        // helper's own placeholder are removed from the stored list.
        if (mTopLayer != null) {
            mTopLayer.clearHeaderView();
        }
        clearHeaderView(recyclerView);
        if (mPartnerRecyclerView != null) {
            ViewTreeObserver viewTreeObserver = mPartnerRecyclerView.getViewTreeObserver();
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        if (mBlankHeaderView != null) {
            mPartnerRecyclerView.removeHeaderView(mBlankHeaderView);
        }
    }


    private void clearHeaderView(PartnerRecyclerView recyclerView) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, recyclerView});
            return;
        }
        // A null list is ignored. The placeholder is found by its id, not by reference, so one
        // added by an earlier binding on the same list is removed too.
        if (recyclerView == null) {
            return;
        }
        View view = recyclerView.getHeaderView(R.id.blank_header_view);
        if (view != null) {
            recyclerView.removeHeaderView(view);
        }
    }

    public void attachHeaderView(PartnerRecyclerView recyclerView) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, recyclerView});
            return;
        }
        try {
            // An empty or null tuple list clears everything instead. Any exception is printed and
            // swallowed.
            if (mHeaderComponentTuples != null && mHeaderComponentTuples.size() > 0) {
                for (HeaderComponentTuple tuple : mHeaderComponentTuples) {
                    ViewGroup parent = (ViewGroup) tuple.getView().getParent();
                    if (parent != null) {
                        // A View can have only one parent, and Android throws
                        // IllegalStateException when a view that still has a parent is added
                        // elsewhere, so each header view is detached first.
                        parent.removeView(tuple.getView());
                    }
                }
                if (mTopLayer != null) {
                    mTopLayer.onRenderHeaderView(mHeaderComponentTuples);
                    ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
                    // The listener is registered only when a top layer exists to render the
                    // headers.
                    viewTreeObserver.addOnGlobalLayoutListener(this);
                }
            } else {
                clear(recyclerView);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    public void bindRecyclerView(PartnerRecyclerView recyclerView) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, recyclerView});
            return;
        }
        // Any old placeholder is removed first, so the list ends up with exactly one. For example,
        // init with 200 gives a full-width 200px placeholder until onAppBarLayout resizes it.
        clearHeaderView(recyclerView);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mOriginBlankViewHeight);
        mBlankHeaderView = new View(recyclerView.getContext());
        mBlankHeaderView.setId(R.id.blank_header_view);
        mBlankHeaderView.setLayoutParams(layoutParams);
        recyclerView.addHeaderView(mBlankHeaderView);
        if (mTopLayer != null) {
            mTopLayer.onBindAppBarWithRecyclerView(recyclerView);
        }
    }

    /**
     * 处理AppBarLayout的偏移
     */
    public void onAppBarLayout() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Needs the placeholder made by bindRecyclerView. Example: base 200 with headers of 120
        // and 80 gives 400. requestLayout runs only when the height changes, because each layout
        // pass fires onGlobalLayout again and would otherwise loop.
        int blankViewHeight = mOriginBlankViewHeight + mHeaderHeight;
        if (blankViewHeight != mBlankHeaderView.getLayoutParams().height) {
            mBlankHeaderView.getLayoutParams().height = blankViewHeight;
            mBlankHeaderView.requestLayout();
        }
    }

    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Only the listener is removed; the top layer and the placeholder are left as they are.
        if (mPartnerRecyclerView != null) {
            // The listener was registered on the list's tree observer, so it is removed from there.
            ViewTreeObserver viewTreeObserver = mPartnerRecyclerView.getViewTreeObserver();
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Heights come from the last layout, so headers not yet laid out add 0.
        int height = 0;
        for (HeaderComponentTuple tuple : mHeaderComponentTuples) {
            height = height + tuple.getView().getHeight();
        }
        mHeaderHeight = height;
        onAppBarLayout();
    }

    public void onViewCreated(BottomLayerPageRenderer bottomLayerPageRenderer) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, bottomLayerPageRenderer});
            return;
        }
        // clear runs before binding so a re-created view keeps no stale placeholder or listener.
        // bindRecyclerView must precede attachHeaderView because the listener attachHeaderView
        // registers resizes the placeholder that bindRecyclerView creates.
        this.mBottomLayerPageRenderer = bottomLayerPageRenderer;
        this.mHeaderComponentTuples = bottomLayerPageRenderer.getHeaderComponentTuples();
        mPartnerRecyclerView = bottomLayerPageRenderer.getRecyclerView();
        clear(mPartnerRecyclerView);
        if (mHeaderComponentTuples != null && mHeaderComponentTuples.size() > 0) {
            bindRecyclerView(mPartnerRecyclerView);
            attachHeaderView(mPartnerRecyclerView);
        }

    }

    public void onViewVisible(boolean isVisible) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, isVisible});
            return;
        }
        // On becoming visible, the app bar is rebound to the list and the header views are handed
        // to the top layer again, detached as in attachHeaderView, but no listener is added.
        // Becoming hidden does nothing.
        if (isVisible) {
            if (mPartnerRecyclerView != null && mTopLayer != null) {
                mTopLayer.onBindAppBarWithRecyclerView(mPartnerRecyclerView);
            }
            try {
                if (mHeaderComponentTuples != null && mHeaderComponentTuples.size() > 0) {
                    for (HeaderComponentTuple tuple : mHeaderComponentTuples) {
                        ViewGroup parent = (ViewGroup) tuple.getView().getParent();
                        if (parent != null) {
                            parent.removeView(tuple.getView());
                        }
                    }
                    if (mTopLayer != null) {
                        mTopLayer.onRenderHeaderView(mHeaderComponentTuples);
                    }
                } else {
                    clear(mPartnerRecyclerView);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

}
