/*
 * Lists offers for the current member id in a RecyclerView that switches between a two-column grid
 * and a single-column list, with sort tabs in a header and paged loading. The page URL is parsed
 * into query parameters, which set the header title and the selected tab. Requests are sent only
 * from a sort change or a load-more event, both through loadWNOfferDataWithParams. Each response
 * goes to dealWithOfferData, which merges it into mOfferDataList and switches between the list and
 * the no-result view. loadActivityRelativeData must have created mOfferQueryParams before any
 * request, and mPageIndex is shared between the request and its response.
 */
package com.alibaba.wireless.winport.activity;

import com.alibaba.wireless.mellerel.activity.WNBaseShareActivity;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.zenlarex.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.adapter.offer.WNOfferAdapter;
import com.alibaba.wireless.mellerel.helper.WNOfferHelper;
import com.alibaba.wireless.mellerel.helper.WNShareHelper;
import com.alibaba.wireless.mellerel.model.WNOfferQueryParams;
import com.alibaba.wireless.mellerel.model.WNPageSpm;
import com.alibaba.wireless.mellerel.model.WNShareModel;
import com.alibaba.wireless.mellerel.mtop.WNRequestListener;
import com.alibaba.wireless.mellerel.mtop.offer.WNOfferMTop;
import com.alibaba.wireless.mellerel.mtop.offer.WNSortType;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferAppData;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferContent;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferData;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferResult;
import com.alibaba.wireless.mellerel.uikit.recyclerview.IWNOnLoadMore;
import com.alibaba.wireless.mellerel.uikit.recyclerview.WNRecyclerView;
import com.alibaba.wireless.mellerel.uikit.recyclerview.WNSpaceItemDecoration;
import com.alibaba.wireless.winport.uikit.widget.WNLoadStateView;
import com.alibaba.wireless.mellerel.uikit.widget.offer.WNOfferEmptyHeaderView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferHeaderView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferIndicateTopView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferNoResultView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferTabLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WNOfferActivity extends WNBaseShareActivity implements IWNOnLoadMore,
        WNOfferTabLayout.IonSortTypeChange, TRecyclerView.OnItemClickListener {

    /**
     * Page spm value reported to SpmManager on every resume.
     */
    private static final String SPM = "a262fh.11431653.0.0";

    private WNLoadStateView mLoadFooterView;
    private WNRecyclerView mRecyclerView;
    private WNOfferAdapter mOfferAdapter;
    private WNOfferQueryParams mOfferQueryParams;
    // 标记列表展示，或者格子展示
    private volatile boolean mIsDisplayList;
    private WNSpaceItemDecoration mItemDecoration;
    /**
     * Holds the offers of every loaded page; the adapter and onItemClick both read this list, so
     * its order matches adapter positions after the header.
     */
    private List<WNOfferData> mOfferDataList = new ArrayList<>();
    private WNOfferHeaderView mOfferHeaderView;
    private WNOfferNoResultView mOfferNoResultView;
    private WNOfferIndicateTopView mIndicateTopView;
    /**
     * Page last requested: reset to 1 on a fresh load, raised by one per load-more, and stepped
     * back when a load-more returns no content.
     */
    private volatile int mPageIndex;

    /**
     * Detaches the listeners set in registerRelativeListener and drops the cached offers before
     * the base teardown, so the views stop calling into this activity.
     */
    @Override
    public void onDestroy() {
        if (mOfferDataList != null) {
            mOfferDataList.clear();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setOnLoadMore(null);
            mRecyclerView.setOnItemClickListener(null);
        }
        if (mOfferHeaderView != null) {
            mOfferHeaderView.setSortTypeChange(null);
        }
        super.onDestroy();
    }

    @Override
    public WNShareModel getShareModel() {
        return WNShareHelper.getWNShareModel();
    }

    /**
     * Asks for the next page with the current sort type; ignored once the activity is finishing or
     * destroyed, since the response would only update dead views.
     */
    @Override
    public void onLoadMore(View view) {
        if (!isDestroyed() && !isFinishing()) {
            loadWNOfferDataWithParams(true, mOfferQueryParams.getSortType());
        }
    }

    /**
     * Reloads only when the new URL differs from the current one after both pass through
     * WNPageSpm.getUrlWithoutSpm, so the same page reopened with another spm keeps its state.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String targetUrl = intent.getStringExtra("URL");
            if (!TextUtils.isEmpty(targetUrl)
                    && !TextUtils.equals(WNPageSpm.getUrlWithoutSpm(mUrl), WNPageSpm.getUrlWithoutSpm(targetUrl))) {
                getIntentExtraParams(intent);
                loadActivityRelativeData();
            }
        }
    }

    @Override
    public void findAllViewsByIds() {
        mLoadView = (CommonAssembleView) findViewById(R.id.activity_wn_offer_load);
        mIndicateTopView = (WNOfferIndicateTopView) findViewById(R.id.activity_wn_offer_indicate);
        mOfferNoResultView = (WNOfferNoResultView) findViewById(R.id.activity_wn_offer_no_result);
        mOfferHeaderView = (WNOfferHeaderView) findViewById(R.id.activity_wn_offer_header_view);
        mRecyclerView = (WNRecyclerView) findViewById(R.id.activity_wn_offer_recycler_view);
        mIndicateTopView.setScrollView(mRecyclerView);
        // 设置 recyclerView 的属性和需要展示的内容
        setUpRecyclerViewAttrs();
    }

    @Override
    public void onResume() {
        super.onResume();
        SpmManager.getInstance().addSpmCnt(SPM, "custom");
    }

    /**
     * Resets the page to 1 and selects the header tab that matches the URL's sort type. It sends
     * no request itself: requests come only from onSortTypeChange or onLoadMore.
     */
    @Override
    public void loadActivityRelativeData() {
        showLoadView();
        // Must run before getSortType below, because it replaces mOfferQueryParams.
        parseQueryDataWithUrl();
        mOfferHeaderView.setMemberId(mMemberId);
        mOfferNoResultView.setMemberId(mMemberId);
        mPageIndex = 1;
        String sortType = mOfferQueryParams.getSortType();
        int index = WNSortType.getSortIndexWithType(sortType);
        mOfferHeaderView.setCurrentTabWithIndex(index);
    }

    @Override
    public void registerRelativeListener() {
        mRecyclerView.setOnLoadMore(this);
        mOfferHeaderView.setSortTypeChange(this);
        mRecyclerView.setOnItemClickListener(this);
    }

    /**
     * A display switch only toggles grid and list and keeps the loaded data. Otherwise a non-empty
     * sortType restarts from page 1 and the list scrolls back to the top. Any exception from the
     * scroll is ignored.
     */
    @Override
    public void onSortTypeChange(String sortType, boolean isSwitchDisplay) {
        if (mIndicateTopView != null) {
            mIndicateTopView.hide();
        }
        if (isSwitchDisplay) {
            // 页面列表展示方式的切换
            switchOfferDisplayType();
        } else {
            // 切换了排序方式，重新加载数据
            if (!TextUtils.isEmpty(sortType)) {
                loadWNOfferDataWithParams(false, sortType);
            }

            if (mRecyclerView != null) {
                try {
                    mRecyclerView.scrollToPosition(0);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.activity_wn_offer_layout;
    }

    @Override
    public void onItemClick(TRecyclerView tRecyclerView, View view, int position, long l) {
        if (mOfferDataList != null && !mOfferDataList.isEmpty()) {
            // The empty header view takes adapter position 0, so the offer index is one less than
            // the position. A position outside the offers (header or footer) opens nothing.
            int dataIndex = position - 1;
            if (dataIndex < 0 || dataIndex >= mOfferDataList.size()) {
                return;
            }
            WNOfferData offerData = mOfferDataList.get(dataIndex);
            if (offerData != null) {
                String targetUrl = WNPageSpm.getUrlWithSpmValue(offerData.getDetailUrl(), "a262gh.10415623.0.0");
                ForwardHelper.forwardWithUrl(null, targetUrl);
            }
        }
    }

    /**
     * A title from the URL wins. With no title and neither catId nor catPid, the header uses its
     * "all" form with the keywords. With a category but no title, it gets the empty title.
     */
    private void parseQueryDataWithUrl() {
        mOfferQueryParams = WNOfferHelper.buildOfferQueryParamsWithUrl(mUrl);
        if (!TextUtils.isEmpty(mOfferQueryParams.getTitle())) {
            mOfferHeaderView.setTitleWithIsAll(false, mOfferQueryParams.getTitle());
        } else {
            if (TextUtils.isEmpty(mOfferQueryParams.getCatId()) &&
                    TextUtils.isEmpty(mOfferQueryParams.getCatPid())) {
                mOfferHeaderView.setTitleWithIsAll(true, mOfferQueryParams.getKeywords());
            } else {
                mOfferHeaderView.setTitleWithIsAll(false, mOfferQueryParams.getTitle());
            }
        }
    }

    /**
     * Starts in grid mode with two columns and the spacing decoration, which matches
     * mIsDisplayList starting false. The footer shows the load state, and the header is the spacer
     * that onItemClick offsets by one.
     */
    private void setUpRecyclerViewAttrs() {
        // 设置固定宽高属性
        mRecyclerView.setHasFixedSize(true);
        // 初始化offer adapter
        mOfferAdapter = new WNOfferAdapter();
        // 创建load footer view
        mLoadFooterView = new WNLoadStateView(this);
        // 创建 head view
        View emptyHeaderView = new WNOfferEmptyHeaderView(this);
        // 初始化 recyclerView 的 layoutManager
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // 初始化 item 间距
        mItemDecoration = new WNSpaceItemDecoration(5, 12);
        // 添加 footer、header，设置 layout manager、adapter 和间距
        mRecyclerView.addFooterView(mLoadFooterView);
        mRecyclerView.addHeaderView(emptyHeaderView);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mOfferAdapter);
        mRecyclerView.addItemDecoration(mItemDecoration);
    }

    // 切换平铺或者列表的展示方式
    private void switchOfferDisplayType() {
        if (mOfferHeaderView != null) {
            mOfferHeaderView.show();
        }
        RecyclerView.LayoutManager targetLayoutManager = null;
        // The decoration is added only on the way back to grid, and every toggle alternates the
        // mode, so it is not added twice.
        if (mIsDisplayList) {
            if (mItemDecoration != null) {
                mRecyclerView.addItemDecoration(mItemDecoration);
            }
            targetLayoutManager = new GridLayoutManager(this, 2);
        } else {
            if (mItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mItemDecoration);
            }
            targetLayoutManager = new LinearLayoutManager(this);
        }
        mIsDisplayList = !mIsDisplayList;
        mOfferAdapter.setDisplayType(mIsDisplayList);
        mRecyclerView.setLayoutManager(targetLayoutManager);
        mRecyclerView.setAdapter(mOfferAdapter);
    }

    /**
     * Page 1 replaces the cached offers and later pages append, so two pages of 20 leave 40 in the
     * adapter. An empty page shows the no-result view only when mPageIndex is 1. A later empty
     * page leaves the list as it is.
     */
    private void dealWithOfferData(WNOfferResult res) {
        // 拿到返回的内容数据
        WNOfferContent wnOfferContent = res.getContent();
        // 设置展示的offer的 总数
        if (mIndicateTopView != null && wnOfferContent.getTotalCount() > 0) {
            mIndicateTopView.setIndicateTotalNum(wnOfferContent.getTotalCount());
        }
        // 拿到appData数据
        WNOfferAppData appData = wnOfferContent.getAppdata();
        // 展示的offer 列表数据
        List<WNOfferData> offerDataList = wnOfferContent.getOfferModuleList();
        if (offerDataList != null && !offerDataList.isEmpty()
                && mOfferAdapter != null && appData != null) {
            // Brings the list back if an earlier empty result hid it.
            if (mRecyclerView != null && mRecyclerView.getVisibility() != View.VISIBLE) {
                showOrHideWhenLoadFinish(false);
            }
            // 如果是第一页，需要清空之前的数据
            if (mOfferQueryParams.getPageIndex() == 1) {
                mOfferDataList.clear();
            }
            // 添加offer数据
            mOfferDataList.addAll(offerDataList);
            // 设置是否加载更多
            if (mRecyclerView != null) {
                boolean isHasMore = appData.isHasMore();
                mRecyclerView.setLoadMore(isHasMore);
            }
            // 展示最终的结果
            mOfferAdapter.setOfferDatas(mOfferDataList,
                    wnOfferContent.isPicAuth(), wnOfferContent.isPriceAuth(), wnOfferContent.isSelfLogin());
        } else {
            // 需要隐藏掉 recyclerView ， 展示无结果 view
            if (mPageIndex == 1) {
                showOrHideWhenLoadFinish(true);
            }
            // A total of 0 turns off further load-more events.
            if (wnOfferContent.getTotalCount() == 0 && mRecyclerView != null) {
                mRecyclerView.setLoadMore(false);
            }
        }
        // The footer shows whenever appData exists. Its state is true only when more pages exist
        // and the total is positive, so hasMore true with a total of 0 gives false.
        if (appData != null && mLoadFooterView != null) {
            mLoadFooterView.setVisibility(View.VISIBLE);
            boolean isHasMore = appData.isHasMore() && wnOfferContent.getTotalCount() > 0;
            mLoadFooterView.setLoadState(isHasMore);
        }
    }

    /**
     * true shows only the no-result view and hides the indicator, the list and the sort tabs;
     * false does the reverse.
     */
    private void showOrHideWhenLoadFinish(boolean isShowEmpty) {
        if (mOfferNoResultView != null) {
            mOfferNoResultView.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
        }
        if (mIndicateTopView != null) {
            mIndicateTopView.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
        }
        if (mOfferHeaderView != null) {
            mOfferHeaderView.showOrHideTabLayout(!isShowEmpty);
        }
    }

    // 页面中加载数据的接口
    private void loadWNOfferDataWithParams(boolean isLoadMore, String sortType) {
        // mPageIndex is changed before the request goes out. If a load-more request returns no
        // content, the index is stepped back, so the next load-more asks for the same page again.
        if (!isLoadMore) {
            mPageIndex = 1;
        } else {
            mPageIndex++;
        }
        // Captured so the response can tell whether a newer request has changed mPageIndex since.
        final int requestPageIndex = mPageIndex;
        mOfferQueryParams.setSortType(sortType);
        mOfferQueryParams.setPageIndex(mPageIndex);
        WNOfferMTop.loadOfferListDataWithParams(mMemberId, mOfferQueryParams,
                new WNRequestListener<WNOfferResult>() {
                    @Override
                    public void onUIDataArrive(Object apiContext, WNOfferResult res) {
                        // The load view is hidden on every response, before the lifecycle check.
                        hideLoadView();
                        if (!isDestroyed() && !isFinishing()) {
                            if (res != null && res.getContent() != null) {
                                if (mRecyclerView != null) {
                                    mRecyclerView.setLoadDataFinish(true);
                                }
                                dealWithOfferData(res);
                            } else {
                                if (mRecyclerView != null) {
                                    mRecyclerView.setLoadDataFinish(true);
                                }
                                // Example: a load-more sets mPageIndex to 3 and gets no content; 3
                                // equals requestPageIndex, so it drops to 2 and the next load-more
                                // asks for 3 again. If a sort change has reset it to 1 in the
                                // meantime, the no-result view shows instead.
                                if (mPageIndex == 1) {
                                    showOrHideWhenLoadFinish(true);
                                } else if (isLoadMore && mPageIndex == requestPageIndex) {
                                    mPageIndex--;
                                }
                            }
                        }
                    }
                });
    }
}
