/*
 * Places a dynamic page's list under the search result app bar by adding a blank spacer header to
 * the top of its PartnerRecyclerView. The spacer is sized to a base height plus the total height
 * of the page's sticky header views. init must run first to store the fragment and base height;
 * onViewCreated then binds the list and hands the header views to the fragment to render. A global
 * layout listener on the first header re-sums the header heights on each layout pass, and
 * onAppBarLayout resizes the spacer when that sum changes. onViewVisible re-binds the list and
 * headers when the page is shown, and onDestroy removes the listener.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.protocol.multilayer.BottomLayerHelper;
import com.alibaba.wireless.cybertron.protocol.multilayer.BottomLayerPageRenderer;
import com.alibaba.wireless.cybertron.protocol.multilayer.HeaderComponentTuple;
import com.alibaba.wireless.cybertron.protocol.multilayer.PartnerRecyclerView;
import com.alibaba.wireless.util.DisplayUtil;

public class SearchBottomLayerHelper extends BottomLayerHelper {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Receives the app-bar binding and header rendering calls; while it is null those calls are
     * skipped.
     */
    private SearchResultFragment mSearchResultFragment;

    private View mHeaderLayoutView;

    /**
     * Kept with mHeaderLayoutView so the listener is later removed from the same view it was added
     * to.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mHeaderLayoutListener;

    public void init(SearchResultFragment fragment, int blankViewHeight) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, fragment, blankViewHeight});
            return;
        }

        mSearchResultFragment = fragment;
        // Spacer height before any headers; onAppBarLayout adds mHeaderHeight to it.
        mOriginBlankViewHeight = blankViewHeight;
    }

    /**
     * 处理顶层页面反复创建的逻辑
     *
     * @param bottomLayerPageRenderer
     * @param pageId
     * @param layoutProtocol
     */
    public void onViewCreated(BottomLayerPageRenderer bottomLayerPageRenderer, String pageId, String layoutProtocol) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, bottomLayerPageRenderer, pageId, layoutProtocol});
            return;
        }

        // Each creation replaces the renderer, header list and list view, so later calls act on
        // the newest page.
        mBottomLayerPageRenderer = bottomLayerPageRenderer;
        mHeaderComponentTuples = mBottomLayerPageRenderer.getHeaderComponentTuples();
        mPartnerRecyclerView = mBottomLayerPageRenderer.getRecyclerView();
        bindRecyclerView(mPartnerRecyclerView, pageId, layoutProtocol);

        attachHeaderView(pageId);
    }

    public void onViewVisible(boolean isVisible, String pageId) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, isVisible, pageId});
            return;
        }

        // Hiding does nothing; only showing the page re-binds the list and headers.
        if (isVisible) {
            if (mPartnerRecyclerView != null && mSearchResultFragment != null) {
                mSearchResultFragment.onBindAppBarWithRecyclerView(pageId, mPartnerRecyclerView);
            }

            try {
                if (mHeaderComponentTuples != null && mHeaderComponentTuples.size() > 0) {
                    for (HeaderComponentTuple tuple : mHeaderComponentTuples) {
                        View subHeaderView = tuple.getView();
                        // Each header view leaves its current parent first, because Android will
                        // not add a view that still has a parent to another container.
                        ViewGroup parent = (ViewGroup)subHeaderView.getParent();
                        if (parent != null) {
                            parent.removeView(subHeaderView);
                        }
                    }

                    if (mSearchResultFragment != null) {
                        mSearchResultFragment.onRenderHeaderView(pageId, mHeaderComponentTuples);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onSwitchLayout(String layoutProtocol) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, layoutProtocol});
            return;
        }

        // Before bindRecyclerView has run there is no spacer to adjust.
        if (mBlankHeaderView == null) {
            return;
        }

        ViewGroup.LayoutParams lp = mBlankHeaderView.getLayoutParams();
        // The cast relies on the FrameLayout params built in bindRecyclerView. Staggered layouts
        // get no bottom margin and all others get 13dp.
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams)lp;
        if ("staggered".equals(layoutProtocol)) {
            frameLayoutParams.bottomMargin = DisplayUtil.dipToPixel(0f);
        } else {
            frameLayoutParams.bottomMargin = DisplayUtil.dipToPixel(13f);
        }
        mBlankHeaderView.setLayoutParams(frameLayoutParams);
    }

    protected void bindRecyclerView(PartnerRecyclerView recyclerView, String pageId, String layoutProtocol) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, recyclerView, pageId, layoutProtocol});
            return;
        }

        // A spacer left by an earlier call is removed from this list first, so two are not
        // stacked.
        if (mBlankHeaderView != null) {
            recyclerView.removeHeaderView(mBlankHeaderView);
        }
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mOriginBlankViewHeight);
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams)params;
        if ("staggered".equals(layoutProtocol)) {
            // Staggered layouts pull the spacer up by 5dp; other layouts use no top margin.
            frameLayoutParams.topMargin = DisplayUtil.dipToPixel(-5f);
        } else {
            frameLayoutParams.topMargin = 0;
        }
        mBlankHeaderView = new View(recyclerView.getContext());
        mBlankHeaderView.setLayoutParams(params);
        recyclerView.addHeaderView(mBlankHeaderView);
        recyclerView.setBackgroundResource(R.drawable.ak_search_list_bg);

        // This checks the field set in onViewCreated, not the recyclerView argument.
        if (mPartnerRecyclerView != null && mSearchResultFragment != null) {
            mSearchResultFragment.onBindAppBarWithRecyclerView(pageId, mPartnerRecyclerView);
        }
    }

    protected void attachHeaderView(String pageId) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, pageId});
            return;
        }

        try {
            //给第一页吸顶的component适配header
            if (mHeaderComponentTuples != null && mHeaderComponentTuples.size() > 0) {
                for (HeaderComponentTuple tuple : mHeaderComponentTuples) {
                    View subHeaderView = tuple.getView();
                    ViewGroup parent = (ViewGroup)subHeaderView.getParent();
                    if (parent != null) {
                        parent.removeView(subHeaderView);
                    }
                }

                if (mSearchResultFragment != null) {
                    mSearchResultFragment.onRenderHeaderView(pageId, mHeaderComponentTuples);
                    // The previous listener is removed before a new one is added; this one fires
                    // on every layout pass of that view.
                    View firstHeaderView = mHeaderComponentTuples.get(0).getView();
                    if (mHeaderLayoutView != null && mHeaderLayoutListener != null) {
                        mHeaderLayoutView.getViewTreeObserver().removeOnGlobalLayoutListener(mHeaderLayoutListener);
                    }
                    mHeaderLayoutView = firstHeaderView;
                    mHeaderLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onGlobalLayout() {
                            if (InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }

                            // Sums the current heights of all header views, so heights of 120 and
                            // 80 pixels give 200.
                            int h = 0;
                            for (HeaderComponentTuple tuple : mHeaderComponentTuples) {
                                h += tuple.getView().getHeight();
                            }
                            mHeaderHeight = h;
                            onAppBarLayout();
                        }
                    };
                    firstHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(mHeaderLayoutListener);
                }
            }
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAppBarLayout() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }

        // Needs mBlankHeaderView from bindRecyclerView and a set mPartnerRecyclerView. A base of
        // 300 and headers of 200 make the spacer 500. The equality check stops the layout listener
        // from requesting layout and scrolling to the top on every pass when nothing changed.
        int toHeight = mOriginBlankViewHeight + mHeaderHeight;
        if (toHeight != mBlankHeaderView.getHeight()) {
            final ViewGroup.LayoutParams blLp = mBlankHeaderView.getLayoutParams();
            blLp.height = toHeight;
            mBlankHeaderView.requestLayout();
            mPartnerRecyclerView.backToTop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHeaderLayoutView != null && mHeaderLayoutListener != null) {
            mHeaderLayoutView.getViewTreeObserver().removeOnGlobalLayoutListener(mHeaderLayoutListener);
        }
    }

}
