/*
 * Shows a member's offers as a paged grid or list, with query settings parsed from the launch URL
 * held in mOfferQueryParams. Sort-tab changes from the header and load-more events from the
 * recycler view both go through loadWNOfferDataWithParams, which fetches one page through
 * OfferModuleFetcher. The callback drops stale responses and passes the rest to dealWithOfferData,
 * which adds them to mOfferDataList and hands that list to the adapter. showOrHideWhenLoadFinish
 * switches between the no-result view and the list views. mPageIndex, mOfferQueryParams and
 * mOfferDataList are shared across these steps, and item clicks open the offer's detail URL with
 * SPM appended.
 */
package com.alibaba.wireless.mellerel.activity;

import android.content.Intent;
import android.taobao.zenlarex.extra.uc.ListUtils;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferAppData;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferContent;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferData;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferResult;
import com.alibaba.wireless.mellerel.uikit.recyclerview.IWNOnLoadMore;
import com.alibaba.wireless.mellerel.uikit.recyclerview.WNRecyclerView;
import com.alibaba.wireless.mellerel.uikit.widget.WNLoadStateView;
import com.alibaba.wireless.mellerel.uikit.widget.offer.WNOfferEmptyHeaderView;
import com.alibaba.wireless.mellerel.uikit.widget.offer.WNOfferHeaderView;
import com.alibaba.wireless.mellerel.uikit.widget.offer.WNOfferIndicateTopView;
import com.alibaba.wireless.mellerel.uikit.widget.offer.WNOfferNoResultView;
import com.alibaba.wireless.mellerel.uikit.widget.offer.WNOfferTabLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import offerlist.WNOfferAdapter;
import app.mtop3.ProgressListener;
import ui.list.GridSpacingDecoration;
import app.mellerel.OfferListHelper;
import com.alibaba.wireless.mellerel.helper.WNShareHelper;
import navigation.Navigator2;
import offer.OfferModuleFetcher;
import offer.SortTypes;
import com.alibaba.wireless.mellerel.model.WNOfferQueryParams;
import com.alibaba.wireless.mellerel.model.WNShareModel;
import tracking.share.SpmUrlUtil;

/**
 * 款管界面
 */
public class WNOfferActivity extends WNBaseShareActivity implements TRecyclerView.OnItemClickListener, WNOfferTabLayout.IonSortTypeChange, IWNOnLoadMore{

    //列表展示
    private volatile boolean mIsDisplayList;

    /**
     * 1-based number of the page last requested: set to 1 on a sort change or URL reload, raised
     * by one on load-more, and lowered again when a later page returns nothing.
     */
    private volatile int mPageIndex;
    /**
     * Tracking value added to detail URLs on item click; onResume reports the same literal.
     */
    private static final String SPM = "a262fh.11431653.0.0";
    //展示总量
    private WNOfferIndicateTopView mIndicateTopView;

    //头部的属性
    private WNOfferHeaderView mOfferHeaderView;
    //数据
    private WNRecyclerView mRecyclerView;
    //没有数据的时候显示
    private WNOfferNoResultView mOfferNoResultView;
    //加载更多数据的时候展示
    private WNLoadStateView mLoadFooterView;
    /**
     * One adapter serves both grid and list mode; switchOfferDisplayType only changes its mode
     * flag and rebinds it.
     */
    private WNOfferAdapter mOfferAdapter;

    /**
     * Holds every page loaded so far; a page-1 response clears it before adding, and later pages
     * append.
     */
    private List<WNOfferData> mOfferDataList = new ArrayList<>();
    private WNOfferQueryParams mOfferQueryParams;
    /**
     * Spacing decoration for grid mode only; it is removed in list mode and added back when
     * switching to grid.
     */
    private GridSpacingDecoration mItemDecoration;

    @Override
    public WNShareModel getShareModel() {
        return WNShareHelper.getWNShareModel();
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.activity_wn_offer_layout;
    }

    @Override
    public void findAllViewsByIds() {
        // mLoadView is not declared here, so this sets an inherited field.
        mLoadView = (CommonAssembleView) findViewById(R.id.activity_wn_offer_load);
        mIndicateTopView = (WNOfferIndicateTopView) findViewById(R.id.activity_wn_offer_indicate);
        mOfferNoResultView = (WNOfferNoResultView) findViewById(R.id.activity_wn_offer_no_result);
        mOfferHeaderView = (WNOfferHeaderView) findViewById(R.id.activity_wn_offer_header_view);
        mRecyclerView = (WNRecyclerView) findViewById(R.id.activity_wn_offer_recycler_view);
        mIndicateTopView.setScrollView(mRecyclerView);

        // Must run after mRecyclerView is assigned, since the setup works on that view.
        setUpRecyclerViewAttrs();
    }

    @Override
    public void loadActivityRelativeData() {
        // The loading view stays until a fetch callback calls hideLoadView.
        showLoadView();
        //解析链接中的数据项目
        parseQueryDataWithUrl();
        // Relies on parseQueryDataWithUrl having just filled mOfferQueryParams; it does not fetch,
        // and in this class fetches start only from onSortTypeChange or onLoadMore.
        mOfferHeaderView.setMemberId(mMemberId);
        mOfferNoResultView.setMemberId(mMemberId);
        // Reset so that a URL reload from onNewIntent starts again at page 1.
        mPageIndex = 1;
        // Maps the sort type from the URL to the tab index shown in the header.
        int currentTabIndex = SortTypes.parseSortType(mOfferQueryParams.getSortType());
        //设置当前的数据展示
        mOfferHeaderView.setCurrentTabWithIndex(currentTabIndex);
    }

    @Override
    public void registerRelativeListener() {
        mRecyclerView.setOnLoadMore(this);
        mOfferHeaderView.setSortTypeChange(this);
        mRecyclerView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(TRecyclerView parent, View itemView, int position, long id) {
        // Guards against clicks on header or footer positions when there is no data; getSafely
        // returns null for out-of-range positions. The empty header view takes position 0.
        if(mOfferDataList == null || mOfferDataList.isEmpty())
            return;
        // Shifts by one for the header row, so position 1 reads list index 0.
        WNOfferData offerData = ListUtils.getSafely(mOfferDataList, position - 1);
        if(offerData != null) {
            //把参数传到页面中去
            Navigator2.navigate(null, SpmUrlUtil.appendSpm(offerData.getDetailUrl(),SPM));
        }
    }

    //底部加载更多，继续加载offer数据
    @Override
    public void onLoadMore(View footerView) {
        // Load-more can fire while the activity is being torn down; otherwise it requests the next
        // page with the current sort type.
        if(isDestroyed() || isFinishing()) {
            return;
        }
        //继续加载
        loadWNOfferDataWithParams(true, mOfferQueryParams.getSortType());
    }

    @Override
    public void onSortTypeChange(String tabSortType, boolean isDisplayType) {
        if(mIndicateTopView != null) {
            mIndicateTopView.hide();
        }
        // A display-type change only rebuilds the layout and fetches nothing; a sort change
        // reloads from page 1.
        if(isDisplayType) {
            //展示形式变化
            switchOfferDisplayType();
        } else {
            //数据重新加载
            if(!TextUtils.isEmpty(tabSortType)) {
                // An empty sort type skips the fetch but still scrolls to the top.
                loadWNOfferDataWithParams(false, tabSortType);
            }
            if(mRecyclerView != null) {
                try {
                    mRecyclerView.scrollToPosition(0);
                } catch (Exception ex) {
                    //ignore
                }
            }
        }
    }

    //网格方式和列表方式切换
    private void switchOfferDisplayType() {
        if(mOfferHeaderView != null) {
            mOfferHeaderView.show();
        }

        LinearLayoutManager manager;
        // mIsDisplayList true means list mode is showing, so this branch switches to a two-column
        // grid with spacing; the flag starts false to match the grid built in
        // setUpRecyclerViewAttrs.
        if(mIsDisplayList) {
            if(mItemDecoration != null) {
                mRecyclerView.addItemDecoration(mItemDecoration);
            }
            manager = new GridLayoutManager(this, 2);
        } else {
            if(mItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mItemDecoration);
            }
            manager = new LinearLayoutManager(this);
        }
        mIsDisplayList = !mIsDisplayList;
        mOfferAdapter.setListMode(mIsDisplayList);
        mRecyclerView.setLayoutManager(manager);
        // Setting the adapter again makes it bind with the new layout manager and mode.
        mRecyclerView.setAdapter(mOfferAdapter);
    }

    //加载宝贝数据
    private void loadWNOfferDataWithParams(boolean isLoadMore, String sortType) {
        // For example, load-more after page 2 requests page 3, while a sort change requests page
        // 1.
        if(!isLoadMore) {
            mPageIndex = 1;
        } else {
            mPageIndex += 1;
        }
        //查询款管的数据
        mOfferQueryParams.setSortType(sortType);
        // The page number travels inside the query params, which dealWithOfferData reads
        // back to decide whether to clear the list.
        mOfferQueryParams.setPageIndex(mPageIndex);
        // Captured so the callback can detect a stale reply: if page 2 of sort A is in flight and
        // the user picks sort B, mPageIndex becomes 1 with sort B, and the page-2 reply is
        // dropped.
        final int requestPage = mPageIndex;
        final String requestSort = sortType;
        OfferModuleFetcher.fetchModuleData(mMemberId, mOfferQueryParams, new ProgressListener() {
            @Override
            public final void onUIDataArrive(Object reqId, IMTOPDataObject data) {
                WNOfferResult result = (WNOfferResult) data;
                // Runs before the destroy and stale checks, so the loading view is hidden even
                // when the reply is ignored.
                hideLoadView();
                if(isDestroyed() || isFinishing()) {
                    return;
                }
                if(requestPage != mPageIndex || !TextUtils.equals(requestSort, mOfferQueryParams.getSortType())) {
                    return;
                }
                // With no result or no content, page 1 shows the no-result view, and a later page
                // lowers mPageIndex; if page 3 fails, the count drops to 2 and the next load-more
                // asks for page 3 again.
                if(result != null && result.getContent() != null) {
                    if(mRecyclerView != null) {
                        mRecyclerView.setLoadDataFinish(true);
                    }
                    dealWithOfferData(result);
                } else {
                    if(mRecyclerView != null) {
                        mRecyclerView.setLoadDataFinish(true);
                    }
                    if(mPageIndex == 1)
                        showOrHideWhenLoadFinish(true);
                    else
                        mPageIndex -= 1;
                }
            }
        });
    }

    //处理返回的数据
    private void dealWithOfferData(WNOfferResult result) {
        WNOfferContent wnOfferContent = result.getContent();
        // Only a positive total updates the indicator, so a zero total leaves the last count
        // shown.
        if(mIndicateTopView != null && wnOfferContent.getTotalCount() > 0) {
            mIndicateTopView.setIndicateTotalNum(wnOfferContent.getTotalCount());
        }
        //处理数据的添加操作
        WNOfferAppData appdata = wnOfferContent.getAppdata();
        List<WNOfferData> offerDataList = wnOfferContent.getOfferModuleList();
        // An empty page, or missing appdata or adapter, shows no-result only on page 1 and keeps
        // the rows already loaded; a zero total also turns off load-more.
        if(offerDataList == null || offerDataList.isEmpty() || mOfferAdapter == null || appdata == null) {
            if(mPageIndex == 1) {
                showOrHideWhenLoadFinish(true);
            }
            if(wnOfferContent.getTotalCount() == 0) {
                if(mRecyclerView != null)
                    mRecyclerView.setLoadMore(false);
            }
        } else {
            // The first non-empty page after a no-result state makes the list views visible again.
            if(mRecyclerView != null && mRecyclerView.getVisibility() != View.VISIBLE) {
                showOrHideWhenLoadFinish(false);
            }
            if(mOfferQueryParams.getPageIndex() == 1) {
                mOfferDataList.clear();
            }
            mOfferDataList.addAll(offerDataList);
            if(mRecyclerView != null) {
                // hasMore decides whether reaching the bottom triggers another onLoadMore.
                mRecyclerView.setLoadMore(appdata.isHasMore());
            }
            // The adapter always gets the whole accumulated list together with the picture, price
            // and login flags.
            mOfferAdapter.updateOffers(mOfferDataList,
                    wnOfferContent.isPicAuth(), wnOfferContent.isPriceAuth(), wnOfferContent.isSelfLogin());
        }
        // The footer shows whenever appdata exists, even on an empty page; it shows the loading
        // state only when more pages exist and the total is positive.
        if(appdata != null && mLoadFooterView != null) {
            mLoadFooterView.setVisibility(View.VISIBLE);
            mLoadFooterView.setLoadState( (appdata.isHasMore() && wnOfferContent.getTotalCount() > 0));
        }
    }

    //解析查询参数
    private void parseQueryDataWithUrl() {
        mOfferQueryParams = OfferListHelper.parseOfferParams(mUrl);
        // An explicit title sets a category title. With no category id and no parent category id,
        // the header shows the "all" title.
        if(!TextUtils.isEmpty(mOfferQueryParams.getTitle())) {
            mOfferHeaderView.setTitleWithIsAll(false, mOfferQueryParams.getTitle());
        } else {
            if(TextUtils.isEmpty(mOfferQueryParams.getCatId()) && TextUtils.isEmpty(mOfferQueryParams.getCatPid())) {
                //全部的
                mOfferHeaderView.setTitleWithIsAll(true, mOfferQueryParams.getTitle());
            } else {
                mOfferHeaderView.setTitleWithIsAll(false, mOfferQueryParams.getTitle());
            }
        }
    }

    //没有数据的时候显示
    private void showOrHideWhenLoadFinish(boolean isShowNoResult) {
        // The no-result view and the indicator plus list are always shown in opposite states, and
        // the header tabs hide with the list.
        if(mOfferNoResultView != null) {
            mOfferNoResultView.setVisibility(isShowNoResult ? View.VISIBLE : View.GONE);
        }
        if(mIndicateTopView != null) {
            mIndicateTopView.setVisibility(isShowNoResult ? View.GONE : View.VISIBLE);
        }
        if(mRecyclerView != null) {
            mRecyclerView.setVisibility(isShowNoResult ? View.GONE : View.VISIBLE);
        }
        if(mOfferHeaderView != null) {
            mOfferHeaderView.showOrHideTabLayout(!isShowNoResult);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent == null)
            return;
        //处理替换逻辑
        String newUrl = intent.getStringExtra("URL");
        if(TextUtils.isEmpty(newUrl)) {
            return;
        }
        // URLs that differ only in their SPM value count as the same page, so nothing reloads.
        if(TextUtils.equals(SpmUrlUtil.removeSpm(mUrl), SpmUrlUtil.removeSpm(newUrl))) {
            return;
        }
        // The old rows stay in mOfferDataList until a page-1 response clears them.
        getIntentExtraParams(intent);
        loadActivityRelativeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        SpmManager.getInstance().addSpmCnt("a262fh.11431653.0.0", "custom");
    }

    //设置recyclerView的基本属性
    private void setUpRecyclerViewAttrs() {
        // Starts in grid mode with two columns and spacing, which matches mIsDisplayList starting
        // false.
        mRecyclerView.setHasFixedSize(true);

        mOfferAdapter = new WNOfferAdapter();

        mLoadFooterView = new WNLoadStateView(this);
        WNOfferEmptyHeaderView headerView = new WNOfferEmptyHeaderView(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mItemDecoration = new GridSpacingDecoration();

        // The empty header takes position 0, which is why onItemClick subtracts one.
        mRecyclerView.addFooterView(mLoadFooterView);
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mOfferAdapter);
        mRecyclerView.addItemDecoration(mItemDecoration);
    }

    @Override
    public void onDestroy() {
        // Detaches this activity from its views' callbacks before the base class tears down.
        if(mOfferDataList != null)
            mOfferDataList.clear();
        if(mRecyclerView != null) {
            mRecyclerView.setOnLoadMore(null);
            mRecyclerView.setOnItemClickListener(null);
        }
        if(mOfferHeaderView != null) {
            mOfferHeaderView.setSortTypeChange(null);
        }
        super.onDestroy();
    }
}
