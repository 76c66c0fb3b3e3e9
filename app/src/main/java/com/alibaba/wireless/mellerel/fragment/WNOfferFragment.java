/*
 * Shows a paged grid or list of offers fetched for mMemberId, using query params parsed from mUrl,
 * with a sort tab header and a load-state footer. initViews inflates the layout and routes
 * load-more and item clicks to this fragment. initData builds the header, footer, adapter and
 * two-column grid, parses the params and selects tab 0. Sort changes restart at page 1 and
 * load-more advances the page, both through loadWNOfferDataWithParams, whose callback drops stale
 * replies and passes results to dealWithOfferData, which fills mOfferDataList for the adapter and
 * onItemClick. Each method first checks InstrumentAPI.support with its own key and, if supported,
 * dispatches to $surgeonFlag and skips its body.
 */
package com.alibaba.wireless.mellerel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferAppData;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferContent;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferData;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferResult;
import com.alibaba.wireless.mellerel.uikit.recyclerview.IWNOnLoadMore;
import com.alibaba.wireless.mellerel.uikit.recyclerview.WNRecyclerView;
import com.alibaba.wireless.mellerel.uikit.widget.WNLoadStateView;
import com.alibaba.wireless.mellerel.uikit.widget.offer.WNOfferIndicateTopView;
import com.alibaba.wireless.mellerel.uikit.widget.offer.WNOfferTabLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.mtop3.ProgressListener;

import app.mellerel.OfferListHelper;

import offer.OfferModuleFetcher;

import offerlist.WNOfferAdapter;

import navigation.Navigator;

import com.alibaba.wireless.mellerel.model.WNOfferQueryParams;

import ui.list.GridSpacingDecoration;

public class WNOfferFragment extends WNBaseFragment implements TRecyclerView.OnItemClickListener, IWNOnLoadMore {
    /**
     * Read at the top of each method and passed to InstrumentAPI.support with that method's key;
     * when supported, the call goes to surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * One-based page number: set to 1 by every refresh, incremented by load-more, and stepped back
     * when a load-more reply has no content.
     */
    private volatile int mPageIndex = 1;
    /**
     * Generation counter bumped by each non-load-more request; callbacks capture it at send time
     * and ignore replies once it has moved on. Example: sort A is sent with serial 1, then sort B
     * with serial 2; A's late reply sees 1 != 2 and is dropped.
     */
    private int mRefreshSerial;
    /**
     * 加载更多底部view
     */
    private WNLoadStateView mLoadFooterView;
    /**
     * 头部筛选排序条件view
     */
    private WNOfferTabLayout mOfferTabLayout;
    /**
     * adapter
     */
    private WNOfferAdapter mOfferAdapter;
    /**
     * 分割线
     */
    private GridSpacingDecoration mItemDecoration;
    /**
     * 当前是否为列表展示形式
     */
    private boolean mIsDisplayList;
    /**
     * recyclerView
     */
    private WNRecyclerView mRecyclerView;

    /**
     * 指示器
     */
    private WNOfferIndicateTopView mIndicateTop;
    /**
     * Offers accumulated across pages; it backs the adapter and the position lookup in
     * onItemClick, is cleared when page 1 arrives, and is set to null in onDestroy.
     */
    private List<WNOfferData> mOfferDataList = new ArrayList<>();
    /**
     * Holds the current sort type and page index and is sent with every fetch, so it must be set
     * before any load writes into it.
     */
    private WNOfferQueryParams mOfferQueryParams;

    /**
     * Stores the url in the fragment arguments under the key "url".
     */
    public static WNOfferFragment newInstance(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WNOfferFragment) surgeon.surgeon$dispatch("1", new Object[]{url});
        }

        WNOfferFragment fragment = new WNOfferFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{WNOfferFragment.this});
            return;
        }

        // Header, footer, adapter and layout manager are built only with an attached activity,
        // since the view constructors take getActivity().
        if (getActivity() != null) {
            setUpRecyclerViewAttrs();
        }
        showLoadView();

        // Params are parsed before tab 0 is selected, because the tab's sort callback loads
        // through loadWNOfferDataWithParams, which writes into these params.
        mOfferQueryParams = OfferListHelper.parseOfferParams(mUrl);
        if (mOfferTabLayout != null) {
            mOfferTabLayout.setCurrentTabWithIndex(0);
        }
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (View) surgeon.surgeon$dispatch("6", new Object[]{WNOfferFragment.this, inflater, container, savedInstanceState});
        }

        View view = inflater.inflate(R.layout.fragment_wn_offer_layout, container, false);
        mLoadView = (CommonAssembleView) view.findViewById(R.id.fragment_wn_offer_load);
        mRecyclerView = (WNRecyclerView) view.findViewById(R.id.fragment_wn_offer_recycler_view);
        mIndicateTop = (WNOfferIndicateTopView) view.findViewById(R.id.fragment_wn_offer_indicate);
        // The indicator tracks the recycler's scrolling; listeners are then pointed at this
        // fragment for load-more and item clicks.
        mIndicateTop.setScrollView(mRecyclerView);
        registerListener();
        return view;
    }

    /**
     * 设置recycleView相关属性
     */
    private void setUpRecyclerViewAttrs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{WNOfferFragment.this});
            return;
        }

        initOfferTabLayout();
        mLoadFooterView = new WNLoadStateView(getActivity());
        mOfferAdapter = new WNOfferAdapter();
        // Footer and header are added to the recycler, not the adapter, so the tab layout sits
        // above the offer rows.
        mRecyclerView.addFooterView(mLoadFooterView);
        mRecyclerView.addHeaderView(mOfferTabLayout);
        // Starts as a two-column grid with spacing decoration while mIsDisplayList is false, the
        // state switchOfferDisplayType expects.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mItemDecoration = new GridSpacingDecoration();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setAdapter(mOfferAdapter);
    }

    /**
     * 初始化tab
     */
    private void initOfferTabLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{WNOfferFragment.this});
            return;
        }

        mOfferTabLayout = new WNOfferTabLayout(getActivity());
        mOfferTabLayout.setSortTypeChange(new WNOfferTabLayout.IonSortTypeChange() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSortTypeChange(String sortType, boolean isSwitch) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, sortType, isSwitch});
                    return;
                }
                if (mIndicateTop != null) {
                    mIndicateTop.hide();
                }
                if (isSwitch) {
                    switchOfferDisplayType();
                } else {
                    if (TextUtils.isEmpty(sortType)) {
                        return;
                    }
                    loadWNOfferDataWithParams(false, sortType);
                }
            }
        });
    }

    /**
     * 切换展示view
     */
    private void switchOfferDisplayType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{WNOfferFragment.this});
            return;
        }

        if (getActivity() == null) {
            return;
        }

        LinearLayoutManager layoutManager;
        // The spacing decoration exists only in grid mode: it is added when leaving list mode and
        // removed when entering it, so two toggles restore the start state. GridLayoutManager
        // extends LinearLayoutManager, so one variable holds either.
        if (mIsDisplayList) {
            if (mItemDecoration != null) {
                mRecyclerView.addItemDecoration(mItemDecoration);
            }
            layoutManager = new GridLayoutManager(getActivity(), 2);

        } else {
            if (mItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mItemDecoration);
            }
            layoutManager = new LinearLayoutManager(getActivity());
        }

        // 切换列表/网格展示形式
        mIsDisplayList = !mIsDisplayList;

        mOfferAdapter.setListMode(mIsDisplayList);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is set again after setListMode so rows bind with the new mode.
        mRecyclerView.setAdapter(mOfferAdapter);
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{WNOfferFragment.this});
            return;
        }

        // Drops the list and detaches listeners and the sort callback; onItemClick treats a null
        // list like an empty one.
        if (mOfferDataList != null) {
            mOfferDataList.clear();
            mOfferDataList = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setOnLoadMore(null);
            mRecyclerView.setOnItemClickListener(null);
        }
        if (mOfferTabLayout != null) {
            mOfferTabLayout.setSortTypeChange(null);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(TRecyclerView parent, View view, int position, long id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{WNOfferFragment.this, parent, view, position, id});
            return;
        }

        if (mOfferDataList == null || mOfferDataList.isEmpty()) {
            return;
        }

        WNOfferData wnOfferData = (WNOfferData) android.taobao.zenlarex.extra.uc.a_2.a(mOfferDataList, position);
        if (wnOfferData == null) {
            return;
        }
        // Opens the detail url of the offer found in mOfferDataList for the clicked position.
        Navigator.openUrl(null, wnOfferData.getDetailUrl());

    }

    @Override
    public void onLoadMore(View currentView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{WNOfferFragment.this, currentView});
            return;
        }
        // Load-more reuses the sort type already stored in the params and only moves to the next
        // page.
        if (mIsDestroyed) {
            return;
        }
        loadWNOfferDataWithParams(true, mOfferQueryParams.getSortType());
    }

    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{WNOfferFragment.this});
            return;
        }

        mRecyclerView.setOnLoadMore(this);
        mRecyclerView.setOnItemClickListener(this);
    }

    /**
     * 加载wn 货源数据
     */
    private void loadWNOfferDataWithParams(boolean isLoadMore, String newSortType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{WNOfferFragment.this, isLoadMore, newSortType});
            return;
        }

        // Example: with page 3 shown, a sort change sends page 1 and bumps the serial, while
        // load-more sends page 4.
        if (!isLoadMore) {
            mPageIndex = 1;
            mRefreshSerial++;
        } else {
            mPageIndex++;
        }

        // The sort type is written into the shared query params, so a later load-more (which
        // passes getSortType() back) keeps the sort chosen by the last tab change.
        mOfferQueryParams.setSortType(newSortType);
        mOfferQueryParams.setPageIndex(mPageIndex);
        // Copied into final locals so the callback compares against the values from when this
        // request was sent.
        final int requestSerial = mRefreshSerial;
        final boolean loadMore = isLoadMore;

        OfferModuleFetcher.fetchModuleData(mMemberId, mOfferQueryParams, new ProgressListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object obj, IMTOPDataObject dataObject) {
                WNOfferResult result = (WNOfferResult) dataObject;
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, obj, result});
                    return;
                }

                // The load view is hidden before the checks below, so stale or post-destroy
                // replies still clear it.
                hideLoadView();

                if (mIsDestroyed || getActivity() == null) {
                    return;
                }
                // A later refresh has replaced this request, so its reply must not overwrite the
                // newer list.
                if (requestSerial != mRefreshSerial) {
                    return;
                }

                if (mRecyclerView != null) {
                    // Load finishing is signalled before the content check, so the recycler can
                    // ask again even after an empty reply.
                    mRecyclerView.setLoadDataFinish(true);
                }
                if (result == null || result.getContent() == null) {
                    // Example: a load-more for page 4 returns nothing, mPageIndex goes back to 3,
                    // and the next load-more asks for page 4 again.
                    if (loadMore) {
                        mPageIndex--;
                    }
                    return;
                }
                dealWithOfferData(result);
            }
        });
    }

    /**
     * 处理数据
     */
    private void dealWithOfferData(WNOfferResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{WNOfferFragment.this, result});
            return;
        }

        WNOfferContent content = result.getContent();
        // The total is shown on the indicator only when it is positive.
        if (mIndicateTop != null && content.getTotalCount() > 0) {
            mIndicateTop.setIndicateTotalNum(content.getTotalCount());
        }
        WNOfferAppData appData = content.getAppdata();
        List<WNOfferData> offerDatas = content.getOfferModuleList();

        // When no usable offers arrive, the shown items stay; load-more is turned off only when
        // the total count is 0.
        if (offerDatas == null || offerDatas.isEmpty() || mOfferAdapter == null || appData == null) {
            if (content.getTotalCount() == 0 && mRecyclerView != null) {
                mRecyclerView.setLoadMore(false);
            }
        } else {
            // The page index sent with the request decides replace versus append. Example: page 1
            // with 20 offers, then page 2 with 20, gives 40 in the list.
            if (mOfferQueryParams.getPageIndex() == 1) {
                mOfferDataList.clear();
            }

            mOfferDataList.addAll(offerDatas);

            if (mRecyclerView != null) {
                // The server's hasMore flag decides whether scrolling to the end triggers another
                // load.
                mRecyclerView.setLoadMore(appData.isHasMore());
            }
            mOfferAdapter.updateOffers(mOfferDataList, content.isPicAuth(), content.isPriceAuth(),
                    content.isSelfLogin());
        }

        // The footer is shown whenever appData arrived, and shows more-to-load only if hasMore is
        // true and the total count is positive.
        if (appData != null && mLoadFooterView != null) {
            mLoadFooterView.setVisibility(View.VISIBLE);
            mLoadFooterView.setLoadState(appData.isHasMore() && content.getTotalCount() > 0);
        }
    }
}
