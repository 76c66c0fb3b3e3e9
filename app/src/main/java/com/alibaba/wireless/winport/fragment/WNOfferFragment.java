/*
 * Shows a member's offers in a recycler view with a sort tab header and a load-state footer,
 * loaded page by page and re-sortable. initViews inflates the layout and registers the load-more
 * and click listeners. initData builds the adapter, grid and tab header, parses the query
 * parameters from mUrl, and selects the first tab. Requests start only from the tab's sort
 * callback or from onLoadMore. Both paths update mPageIndex and mOfferQueryParams, and each
 * response is checked against them, so replies for an outdated page or sort are dropped.
 */
package com.alibaba.wireless.winport.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.zenlarex.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.adapter.offer.WNOfferAdapter;
import com.alibaba.wireless.winport.config.WNConst;
import com.alibaba.wireless.mellerel.helper.WNOfferHelper;
import com.alibaba.wireless.mellerel.model.WNOfferQueryParams;
import com.alibaba.wireless.mellerel.mtop.WNRequestListener;
import com.alibaba.wireless.mellerel.mtop.offer.WNOfferMTop;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferAppData;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferContent;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferData;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferResult;
import com.alibaba.wireless.mellerel.uikit.recyclerview.IWNOnLoadMore;
import com.alibaba.wireless.mellerel.uikit.recyclerview.WNRecyclerView;
import com.alibaba.wireless.mellerel.uikit.recyclerview.WNSpaceItemDecoration;
import com.alibaba.wireless.winport.uikit.widget.WNLoadStateView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferIndicateTopView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferTabLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WNOfferFragment extends WNBaseFragment implements IWNOnLoadMore, TRecyclerView.OnItemClickListener {

    private WNRecyclerView mRecyclerView;
    private WNLoadStateView mLoadFooterView;
    private WNOfferIndicateTopView mIndicateTop;
    private WNOfferTabLayout mOfferTabLayout;
    private WNSpaceItemDecoration mItemDecoration;
    private boolean mIsDisplayList;
    private WNOfferAdapter mOfferAdapter;
    /**
     * Starts at 1, resets to 1 on a new sort, and goes up by one on each load-more before the
     * request is sent.
     */
    private volatile int mPageIndex = 1;
    /**
     * Offers gathered across pages; cleared when a page-1 result arrives and set to null in
     * onDestroy.
     */
    private List<WNOfferData> mOfferDataList = new ArrayList<>();
    private WNOfferQueryParams mOfferQueryParams;

    public static WNOfferFragment newInstance(String originUrl) {

        WNOfferFragment target = new WNOfferFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, originUrl);
        target.setArguments(bundle);

        return target;
    }

    @Override
    public void onDestroy() {
        // The data list is released and the listeners detached from the recycler view and tab
        // layout before the base teardown.
        if (null != mOfferDataList) {
            mOfferDataList.clear();
            mOfferDataList = null;
        }

        if (null != mRecyclerView) {
            mRecyclerView.setOnLoadMore(null);
            mRecyclerView.setOnItemClickListener(null);
        }

        if (null != mOfferTabLayout) {
            mOfferTabLayout.setSortTypeChange(null);
        }

        super.onDestroy();
    }

    @Override
    public void initData() {
        // View setup needs an activity; without one, the adapter and tab layout stay null, which
        // is why the tab layout is null-checked below.
        if (null != getActivity()) {
            setUpRecyclerViewAttrs();
        }

        showLoadView();

        // Built before the first tab is selected, so any sort callback that follows has query
        // parameters to update.
        mOfferQueryParams = WNOfferHelper.buildOfferQueryParamsWithUrl(mUrl);

        if (null != mOfferTabLayout) {
            mOfferTabLayout.setCurrentTabWithIndex(0);
        }
    }

    @Override
    public void onLoadMore(View view) {
        if (!mIsDestroyed) {
            // Load-more keeps the current sort type and advances the page.
            loadWNOfferDataWithParams(true, mOfferQueryParams.getSortType());
        }
    }

    @Override
    public void onItemClick(TRecyclerView recyclerView, View itemView, int vtype, long id) {

        if (null != mOfferDataList && !mOfferDataList.isEmpty()) {
            // vtype is used as the index, taken modulo the list size; for example, 10 offers and
            // vtype 12 open offer 2's detail URL.
            WNOfferData offerData = mOfferDataList.get(vtype % mOfferDataList.size());
            if (null != offerData) {
                ForwardHelper.forwardWithUrl(null, offerData.getDetailUrl());
            }
        }
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wn_offer_layout, container, false);
        mLoadView = (CommonAssembleView) root.findViewById(R.id.fragment_wn_offer_load);
        mRecyclerView = (WNRecyclerView) root.findViewById(R.id.fragment_wn_offer_recycler_view);
        mIndicateTop = (WNOfferIndicateTopView) root.findViewById(R.id.fragment_wn_offer_indicate);

        mIndicateTop.setScrollView(mRecyclerView);

        // Registered once per view creation and detached again in onDestroy.
        registerListener();
        return root;
    }

    private void registerListener() {
        mRecyclerView.setOnLoadMore(this);
        mRecyclerView.setOnItemClickListener(this);
    }

    private void setUpRecyclerViewAttrs() {
        initOfferTabLayout();
        mLoadFooterView = new WNLoadStateView(getActivity());
        mOfferAdapter = new WNOfferAdapter();

        // The footer and tab header are added before the layout manager and adapter are set.
        mRecyclerView.addFooterView(mLoadFooterView);
        mRecyclerView.addHeaderView(mOfferTabLayout);

        // The list starts as a two-column grid, matching mIsDisplayList being false.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), WNConst.WN_OFFER_COLUMN_COUNT);

        // Kept in a field so a display switch can remove it for the list layout and add it back
        // for the grid.
        mItemDecoration = new WNSpaceItemDecoration(WNConst.WN_OFFER_COLUMN_SPACE, WNConst.WN_OFFER_COLUMN_BOTTOM);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setAdapter(mOfferAdapter);

    }

    private void initOfferTabLayout() {
        mOfferTabLayout = new WNOfferTabLayout(getActivity());
        mOfferTabLayout.setSortTypeChange(new WNOfferTabLayout.IonSortTypeChange() {
            @Override
            public void onSortTypeChange(String sortType, boolean isSwitchDisplay) {
                if (null != mIndicateTop) {
                    mIndicateTop.hide();
                }

                // A display switch takes priority and ignores sortType; a change with an empty
                // sortType and no switch does nothing.
                if (isSwitchDisplay) {
                    switchOfferDisplayType();
                } else if (!TextUtils.isEmpty(sortType)) {
                    loadWNOfferDataWithParams(false, sortType);
                }
            }
        });
    }

    private void switchOfferDisplayType() {
        if (null == getActivity()) {
            return;
        }

        RecyclerView.LayoutManager targetLayoutManager;

        // Grid mode adds the spacing decoration back and list mode removes it, so the decoration
        // is attached only while the grid is shown.
        if (mIsDisplayList) {
            if (null != mItemDecoration) {
                mRecyclerView.addItemDecoration(mItemDecoration);
            }
            targetLayoutManager = new GridLayoutManager(getActivity(), WNConst.WN_OFFER_COLUMN_COUNT);
        } else {
            if (null != mItemDecoration) {
                mRecyclerView.removeItemDecoration(mItemDecoration);
            }
            targetLayoutManager = new LinearLayoutManager(getActivity());
        }

        // The flag is flipped only after the new layout is chosen. The adapter is then told the
        // new type and set again, so the rows are bound again in the new form.
        mIsDisplayList = !mIsDisplayList;
        mOfferAdapter.setDisplayType(mIsDisplayList);
        mRecyclerView.setLayoutManager(targetLayoutManager);
        mRecyclerView.setAdapter(mOfferAdapter);
    }

    private void dealWithOfferData(WNOfferResult result) {
        WNOfferContent offerContent = result.getContent();
        // The indicator total is updated only when the count is positive.
        if (null != mIndicateTop && offerContent.getTotalCount() > 0) {
            mIndicateTop.setIndicateTotalNum(offerContent.getTotalCount());
        }

        WNOfferAppData offerAppData = offerContent.getAppdata();
        List<WNOfferData> newOfferDataList = offerContent.getOfferModuleList();

        if (null != newOfferDataList && !newOfferDataList.isEmpty() && null != mOfferAdapter && null != offerAppData) {
            // A page-1 result replaces the list and later pages append to it; for example, page 1
            // with 20 offers leaves 20, and page 2 with 20 more leaves 40.
            if (mOfferQueryParams.getPageIndex() == WNConst.WN_OFFER_PAGE_OFFSET) {
                mOfferDataList.clear();
            }
            mOfferDataList.addAll(newOfferDataList);

            if (null != mRecyclerView) {
                mRecyclerView.setLoadMore(offerAppData.isHasMore());
            }
            mOfferAdapter.setOfferDatas(mOfferDataList, offerContent.isPicAuth(),
                    offerContent.isPriceAuth(), offerContent.isSelfLogin());
        } else if (offerContent.getTotalCount() == 0) {
            if (null != mRecyclerView) {
                mRecyclerView.setLoadMore(false);
            }
        }

        // The footer becomes visible whenever app data is present, and its load state is true only
        // if more pages exist and the total is positive.
        if (null != offerAppData && null != mLoadFooterView) {
            mLoadFooterView.setVisibility(View.VISIBLE);
            mLoadFooterView.setLoadState(offerAppData.isHasMore() && offerContent.getTotalCount() > 0);
        }
    }

    private void loadWNOfferDataWithParams(boolean isLoadMore, String sortType) {
        if (!isLoadMore) {
            mPageIndex = 1;
        } else {
            mPageIndex++;
        }

        mOfferQueryParams.setSortType(sortType);
        mOfferQueryParams.setPageIndex(mPageIndex);
        // Captured so the response can be compared with the state current when it arrives.
        final int requestPageIndex = mPageIndex;
        final String requestSortType = sortType;

        WNOfferMTop.loadOfferListDataWithParams(mMemberId, mOfferQueryParams, new WNRequestListener<WNOfferResult>() {
            @Override
            public void onUIDataArrive(Object apiContext, WNOfferResult result) {
                // The load view is hidden for every response, even one that is ignored below.
                hideLoadView();
                if (mIsDestroyed || null == getActivity()) {
                    return;
                }

                // Drops outdated replies. For example, if the sort changes while page 2 is
                // pending, mPageIndex becomes 1 and the page-2 reply is ignored; the same page
                // with a different sort is also ignored.
                if (requestPageIndex != mPageIndex || !TextUtils.equals(requestSortType, mOfferQueryParams.getSortType())) {
                    return;
                }

                if (null != mRecyclerView) {
                    mRecyclerView.setLoadDataFinish(true);
                }

                // A null result or null content leaves the list and footer as they were.
                if (null != result && null != result.getContent()) {
                    dealWithOfferData(result);
                }
            }
        });
    }


}
