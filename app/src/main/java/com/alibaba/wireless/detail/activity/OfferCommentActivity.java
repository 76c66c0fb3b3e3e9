/*
 * Shows an offer's reviews: a header with the store's average score and up to three rating items,
 * two tabs (reviews that have written content, and all reviews), and a paged list with pull-down
 * refresh and pull-up load-more. Each tab keeps its own RequestInfo holding its request
 * parameters, its next page number and the comments gathered so far; initData fetches one page for
 * a RequestInfo and merges it into that object. The selected tab's tag decides which RequestInfo a
 * refresh, retry or load-more uses. Loading, no-data and no-network overlays are driven through a
 * private EventBus, and every load is tracked as a DiagnoseMonitor path.
 */
package com.alibaba.wireless.detail.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.adapter.CommentAdapter;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRate;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.CommentStoreModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.OfferCommentModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.OfferCommentsResponseData;
import com.alibaba.wireless.detail.widget.AliRatingBar;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class OfferCommentActivity extends AlibabaBaseLibActivity implements DiagnoseKey {

    private static final String TAG = OfferCommentActivity.class.getSimpleName();
    /**
     * Intent extra key; its value is read as a serializable CommentStoreModel, and when it is
     * absent both tabs request with offerId and userId 0.
     */
    public static final String EXTRA_STORE_INFO = "EXTRA_STORE_INFO";

    /**
     * These tags are set on both the header tabs and the matching RequestInfo.tag, so they are the
     * only link between the selected tab and its paging state.
     */
    private static final String TAG_USER_COMMENT = "tag_user_comment";
    private static final String TAG_ALL_COMMENT = "tag_all_comment";

    /**
     * Every fetch callback calls onRefreshComplete on this view first, so a pull gesture never
     * stays in the refreshing state after a response.
     */
    private PullToRefreshListView mPullToRefreshBase;
    private ViewHolder mHeaderViewHolder;
    private ListView mListView;
    private CommentAdapter mAdapter;
    private AlibabaTitleBarView mTitleBar;

    private CommentStoreModel mStoreModel;

    /**
     * Both are created in handleIntent and stay null until then; each holds one tab's paging state
     * and accumulated comments across tab switches.
     */
    private RequestInfo mHaveContent; //有评价内容
    private RequestInfo mAllComment;// 全部评论

    private boolean isLoading = false;
    /**
     * A private bus rather than a shared one: initUI hands it to the layout's
     * CommonAssembleFeature, so overlay events reach only this page and RETRY comes back to
     * onEvent.
     */
    private EventBus mEventBus;

    /**
     * The diagnose path of the current load; before each new load the old path is cancelled and a
     * new one is derived from it.
     */
    private DPath dPath;
    private OfferCommontCollectAction fcCollectAction;

    /**
     * These overlay helpers are only called when a first page is loading, so load-more failures
     * keep the existing list visible.
     */
    private void showLoading() {
        mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    private void showNoData() {
        mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    private void showNoNet() {
        mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    private void dismissCommon() {
        mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
    }


    /**
     * The overlay's retry action reloads whichever tab is selected.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            reload();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any path left in the field is cancelled before the page-level path and its onCreate
        // phase start.
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_comment", "page_comment", "module_offerdetail");
        DiagnoseMonitor.instance().startPhase(dPath, "phase_comment_oncreate");

        setContentView(R.layout.cbu_detail_offer_comment);


        mEventBus = new EventBus();
        mEventBus.register(this);

        // initUI must run before handleIntent, because handleIntent calls initHeader, which uses
        // mHeaderViewHolder; the collect action is built after handleIntent so it captures the
        // store model, and the with-content tab is loaded first.
        initUI();
        handleIntent();
        fcCollectAction = new OfferCommontCollectAction(mStoreModel);
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(fcCollectAction);
        initData(mHaveContent);
    }

    private void setIndicatorByTag(String tag) {
        if (mHeaderViewHolder != null && mHeaderViewHolder.indicator != null) {
            for (int i = 0; i < mHeaderViewHolder.indicator.getTabCount(); i++) {
                mHeaderViewHolder.indicator.getTabAt(i);
            }
        }
    }

    /**
     * Does not reset pageId: after a failed first load pageId is still 1, so the retry shows the
     * loading overlay and requests page 1 again.
     */
    protected void reload() {
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_comment_refresh", dPath);
        initData(getCurrentRequest());
    }

    /**
     * Returns null when no tab is selected, because getCurrentTag then returns an empty string
     * that matches neither tag; initData returns early on null.
     */
    private RequestInfo getCurrentRequest() {
        String currentTag = getCurrentTag();
        if (currentTag.equals(mHaveContent.tag)) {
            return mHaveContent;
        } else if (currentTag.equals(mAllComment.tag)) {
            return mAllComment;
        }
        return null;
    }

    /**
     * A selected position of -1 means no tab is selected; otherwise the tab's tag is cast to
     * String, and initIndicator sets string tags on both tabs.
     */
    private String getCurrentTag() {
        if (mHeaderViewHolder != null && mHeaderViewHolder.indicator != null) {
            int tabCount = mHeaderViewHolder.indicator.getSelectedTabPosition();
            if (tabCount == -1) {
                return "";
            }
            return (String) mHeaderViewHolder.indicator.getTabAt(tabCount).getTag();
        }
        return "";
    }

    /**
     * Sends one page request built from the RequestInfo; the callbacks update that same object, so
     * a late response still lands in its own tab's state.
     */
    private void initData(final RequestInfo info) {
        if (info == null) {
            return;
        }
        isLoading = true;

        // Only a first page covers the list with the loading overlay; later pages rely on the list
        // footer's refreshing label.
        if (info.pageId == 1) {
            showLoading();
        }

        // The same Properties object is captured by the callbacks, which add the failure reason to
        // it before reporting pathFail.
        final Properties p = new DiagnoseProperties();
        p.put("offerId", info.offerId);
        p.put("userId", info.userId);
        p.put("starLevel", info.starLevel);
        p.put("haveContent", info.haveContent);
        p.put("bizType", info.bizType);
        p.put("pageId", info.pageId);
        p.put("pageSize", info.pageSize);
        DiagnoseMonitor.instance().startPhase(dPath, "phase_get_data", p);

        OfferDataFetch.allComments(info.offerId, info.userId, info.starLevel, info.haveContent,
                info.bizType, info.pageId, info.pageSize, new V5RequestListener2<OfferCommentsResponseData>() {

            @Override
            public void onUINoNet() {
                mPullToRefreshBase.onRefreshComplete();
                isLoading = false;
                if (Global.isDebug()) {
                    Log.e(TAG, "onUINoNet");
                }
                // A network failure on a later page only ends the pull; the overlay appears only
                // when the first page fails.
                if (info.pageId == 1) {
                    showNoNet();
                }
                p.put("OfferDataFetch.allComments", "onUINoNet");
                DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
            }

            @Override
            public void onUINoData() {
                mPullToRefreshBase.onRefreshComplete();
                isLoading = false;
                if (Global.isDebug()) {
                    Log.e(TAG, "onUINoData");
                }

                if (info.pageId == 1) {
                    showNoData();
                }
                p.put("OfferDataFetch.allComments", "onUINoData");
                DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
            }

            @Override
            public void onUIProgress(Object sender, String url, int max, int progress) {

            }

            @Override
            public void onUIDataArrive(Object sender, OfferCommentsResponseData res) {
                mPullToRefreshBase.onRefreshComplete();
                isLoading = false;

                // A null response or a null model is handled like an empty result: first-page
                // overlay, a failure report, and no change to the stored data.
                if (res == null) {
                    if (Global.isDebug()) {
                        Log.e(TAG, "onUIDataArrive res == null");
                    }
                    if (info.pageId == 1) {
                        showNoData();
                    }

                    p.put("OfferDataFetch.allComments", "onUIDataArrive res == null");
                    DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
                    return;
                }
                if (res.getModel() == null) {
                    if (Global.isDebug()) {
                        Log.e(TAG, "onUIDataArrive res.getModel() == null");
                    }
                    if (info.pageId == 1) {
                        showNoData();
                    }
                    p.put("OfferDataFetch.allComments", "onUIDataArrive res.getModel() == null");
                    DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
                    return;
                }
                dismissCommon();
                // First success for this tab: the response model is taken whole, and pageId
                // advances only when the page has comments, e.g. pageId 1 with 20 comments gives
                // pageId 2.
                if (info.model == null || info.model.getCommentList() == null) {
                    info.model = res.getModel();
                    if (res.getModel().getCommentList() != null && res.getModel().getCommentList().size() > 0) {
                        info.pageId++;
                    }
                } else {
                    // Later pages only extend the comment list, so counts such as contentNum and
                    // totalNum stay as the first response set them; e.g. 40 stored plus 20
                    // arriving at pageId 3 gives 60 comments and pageId 4.
                    if (res.getModel().getCommentList() != null && res.getModel().getCommentList().size() > 0) {
                        if (Global.isDebug()) {
                            Log.e(TAG, "onUIDataArrive model.size() = " + res.getModel().getCommentList().size());
                        }
                        if (info.model.getCommentList() == null) {
                            info.model.setCommentList(new ArrayList<>());
                        }
                        // A pageId of 1 here means a pull-down reset, so the old comments are
                        // dropped and the new page replaces them instead of being appended.
                        if (info.pageId == 1) {
                            info.model.getCommentList().clear();
                        }
                        info.model.getCommentList().addAll(res.getModel().getCommentList());
                        info.pageId++;
                    } else {
                        // An empty page leaves pageId unchanged and posts setIndicatorByTag with
                        // the all-comments tag to the main handler.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                setIndicatorByTag(mAllComment.tag);
                            }
                        });


                    }
                }

                // The footer and adapter change only if this response's tab is still selected;
                // otherwise the data waits in its RequestInfo until that tab is chosen again.
                if (info.tag.equals(getCurrentTag())) {
                    if (hasMore(info)) {
                        mPullToRefreshBase.getFooterLayout().setPullLabel("上拉加载更多");
                        mPullToRefreshBase.getFooterLayout().setReleaseLabel("松开加载更多");
                        mPullToRefreshBase.getFooterLayout().reset();
                    } else {
                        mPullToRefreshBase.getFooterLayout().setPullLabel("亲~没有更多啦");
                        mPullToRefreshBase.getFooterLayout().setReleaseLabel("亲~没有更多啦");
                        mPullToRefreshBase.getFooterLayout().reset();
                    }
                    mAdapter.setData(info.model);
                }
                // Tab labels are refreshed after every successful merge, even for a tab that is
                // not showing.
                updateIndicator();
                DiagnoseMonitor.instance().pathSuccess(dPath);
                return;
            }

        });

    }

    /**
     * The two requests differ only in haveContent (1 or 2) and tag; the header is filled in after
     * both exist, because initHeader builds the tabs that refer to them.
     */
    private void handleIntent() {
        mStoreModel = (CommentStoreModel) getIntent().getSerializableExtra(EXTRA_STORE_INFO);
        mHaveContent = new RequestInfo();
        mHaveContent.offerId = mStoreModel == null ? 0 : mStoreModel.getOfferId();
        mHaveContent.userId = mStoreModel == null ? 0 : mStoreModel.getUserId();
        mHaveContent.haveContent = 1;
        mHaveContent.tag = TAG_USER_COMMENT;

        mAllComment = new RequestInfo();
        mAllComment.offerId = mStoreModel == null ? 0 : mStoreModel.getOfferId();
        mAllComment.userId = mStoreModel == null ? 0 : mStoreModel.getUserId();
        mAllComment.haveContent = 2;
        mAllComment.tag = TAG_ALL_COMMENT;

        initHeader();
    }

    /**
     * Compares the comments gathered so far with the server's count: contentNum for the
     * with-content tab, totalNum for the all tab. E.g. totalNum 45 with 40 gathered gives true,
     * and with 60 gathered gives false. A missing model or list gives true so the first page can
     * load, and an unknown tag gives false.
     */
    private boolean hasMore(RequestInfo info) {
        boolean has = true;
        if (info.tag.equals(TAG_USER_COMMENT)) {
            if (info.model != null && info.model.getCommentList() != null
                    && info.model.getCommentList().size() >= info.model.getContentNum()) {
                has = false;
            } else {
                has = true;
            }
        } else if ( info.tag.equals(TAG_ALL_COMMENT)) {
            if (info.model != null && info.model.getCommentList() != null
                    && info.model.getCommentList().size() >= info.model.getTotalNum()) {
                has = false;
            } else {
                has = true;
            }
        } else {
            has = false;
        }
        return has;
    }

    /**
     * Wires the overlay to the private bus, sets the pull labels, and attaches the list header and
     * adapter; it must finish before the header is filled.
     */
    private void initUI() {
        TCommonAssembleLayout common = (TCommonAssembleLayout) findViewById(R.id.v_loading);
        CommonAssembleFeature fc = (CommonAssembleFeature) common.findFeature(CommonAssembleFeature.class);
        if (fc != null) {
            fc.setEventBus(mEventBus);
        }
        mTitleBar = (AlibabaTitleBarView)findViewById(R.id.v5_myali_actionbar);
        mPullToRefreshBase = (PullToRefreshListView) findViewById(R.id.listview);
        mTitleBar.setTitle("评价");
        mPullToRefreshBase.getHeaderLayout().setPullLabel("下拉刷新数据");
        mPullToRefreshBase.getHeaderLayout().setReleaseLabel("松开刷新");
        mPullToRefreshBase.getFooterLayout().setPullLabel("上拉加载更多");
        mPullToRefreshBase.getFooterLayout().setReleaseLabel("松开加载更多");
        mPullToRefreshBase.setRefreshingLabel("亲~正在加载...", 2);
        mPullToRefreshBase.getFooterLayout().reset();
        mPullToRefreshBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down starts a new refresh path and resets pageId to 1, which turns on the
                // loading overlay and the list-clearing branch in initData.
                DiagnoseMonitor.cancelPath(dPath);
                dPath = DiagnoseMonitor.instance().getDPath("path_comment_refresh", dPath);

                RequestInfo info = getCurrentRequest();
                info.pageId = 1;
                initData(info);
            }

            @Override
            public void onPullUpToRefresh() {
                // With nothing left to load, only the pull state is ended, so no request is sent.
                RequestInfo info = getCurrentRequest();
                if (!hasMore(info)) {
                    mPullToRefreshBase.onRefreshComplete();
                } else {
                    DiagnoseMonitor.cancelPath(dPath);
                    dPath = DiagnoseMonitor.instance().getDPath("path_comment_loadmore", dPath);

                    initData(info);
                }
            }
        });

        mListView = mPullToRefreshBase.getRefreshableView();
        // The header is inflated against the ListView for layout params but not attached, then
        // added as a list header; the adapter starts with no data.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.cbu_detail_header_offer_comment, mListView, false);
        mHeaderViewHolder = ViewHolder.getViewHolder((ViewGroup) headerView);
        mListView.addHeaderView(headerView);
        mAdapter = new CommentAdapter(null);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Fills the score header from the store model; e.g. an average of 4.83 is shown as "4.8" and
     * also sets the star bar.
     */
    private void initHeader() {
        mHeaderViewHolder.rating.setStarImageResources(R.drawable.star_rating_light, R.drawable.star_rating_normal);
        if (mStoreModel != null) {
            mHeaderViewHolder.rate.setText(String.format("%.1f", mStoreModel.getRateAverageStarLevel()));
            mHeaderViewHolder.rating.setRating(mStoreModel.getRateAverageStarLevel());
            List<OfferStoreRate> rates = mStoreModel.getRateDsrItems();
            if (rates != null && rates.size() > 0) {
                // The first rates.size() bars show data and the rest are hidden, e.g. two rate
                // items show bars one and two and hide bar three; with no rate items the bars are
                // left as the layout defines them.
                for (int i = 0; i < mHeaderViewHolder.ratingBars.length; i++) {
                    if (i < rates.size()) {
                        OfferStoreRate rate = rates.get(i);
                        mHeaderViewHolder.ratingBars[i].setVisibility(View.VISIBLE);
                        mHeaderViewHolder.ratingBars[i].bindData(rate);
                    } else {
                        mHeaderViewHolder.ratingBars[i].setVisibility(View.GONE);
                    }
                }
            }
        }
        // The tabs are rebuilt here because initHeader runs only once the RequestInfo objects
        // exist.
        initIndicator();
    }

    /**
     * Replaces any existing tabs with exactly two, tagged with the tab tag constants so
     * getCurrentTag and onTabSelected can map a tab to its RequestInfo.
     */
    private void initIndicator() {
        mHeaderViewHolder.indicator.removeAllTabs();
        Tab tab = mHeaderViewHolder.indicator.newTab();
        tab.setTag(TAG_USER_COMMENT);
        tab.setText("有评价类容");
        mHeaderViewHolder.indicator.addTab(tab);
        tab = mHeaderViewHolder.indicator.newTab();
        tab.setTag(TAG_ALL_COMMENT);
        tab.setText("全部评价");
        mHeaderViewHolder.indicator.addTab(tab);
        mHeaderViewHolder.indicator.setTabTextColors(getResources().getColorStateList(R.color.homebar_textcolor_selector));
        mHeaderViewHolder.indicator.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabReselected(Tab tab) {

            }

            @Override
            public void onTabSelected(Tab tab) {
                // A tab without a tag is ignored. A tab that already has comments shows them from
                // its cache; otherwise a new refresh path starts and the tab loads from its
                // current pageId.
                String tag = (String) tab.getTag();
                if (TextUtils.isEmpty(tag)) {
                    return;
                }
                if (tag.equals(TAG_USER_COMMENT)) {
                    if (mHaveContent.model != null && mHaveContent.model.getCommentList() != null
                            && mHaveContent.model.getCommentList().size() > 0) {
                        mAdapter.setData(mHaveContent.model);
                    } else {
                        DiagnoseMonitor.cancelPath(dPath);
                        dPath = DiagnoseMonitor.instance().getDPath("path_comment_refresh", dPath);
                        initData(mHaveContent);
                    }
                } else if (tag.equals(TAG_ALL_COMMENT)) {
                    if (mAllComment.model != null && mAllComment.model.getCommentList() != null
                            && mAllComment.model.getCommentList().size() > 0) {
                        mAdapter.setData(mAllComment.model);
                    } else {
                        DiagnoseMonitor.cancelPath(dPath);
                        dPath = DiagnoseMonitor.instance().getDPath("path_comment_refresh", dPath);
                        initData(mAllComment);
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }
        });
    }

    /**
     * Builds the count labels. Each tab uses its own count and falls back to the other tab's model
     * when its own model is missing or the count is 0. E.g. right after the with-content tab loads
     * with totalNum 120, the all tab reads "全部评价(120)" before its own first load. A count of 0
     * drops the number.
     */
    private void updateIndicator() {
        for (int i = 0; i < mHeaderViewHolder.indicator.getTabCount(); i++) {
            Tab tab = mHeaderViewHolder.indicator.getTabAt(i);
            if (mHaveContent.tag.equals(tab.getTag())) {
                int count = 0;
                if (mHaveContent.model != null && mHaveContent.model.getContentNum() != 0) {
                    count = mHaveContent.model.getContentNum();
                } else if (mAllComment.model != null) {
                    count = mAllComment.model.getContentNum();
                }
                if (count > 0) {
                    tab.setText("有评价内容(" + count + ")");
                } else {
                    tab.setText("有评价内容");
                }
            }
            if (mAllComment.tag.equals(tab.getTag())) {
                int count = 0;
                if (mAllComment.model != null && mAllComment.model.getTotalNum() != 0) {
                    count = mAllComment.model.getTotalNum();
                } else if (mHaveContent.model != null) {
                    count = mHaveContent.model.getTotalNum();
                }
                if (count > 0) {
                    tab.setText("全部评价(" + count + ")");
                } else {
                    tab.setText("全部评价");
                }
            }
        }
    }

    /**
     * Unregisters this activity from its private bus once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }


    /**
     * Per-tab request parameters and paging state: pageId is the next page to ask for and starts
     * at 1, pages hold 20 comments, and model gathers every page loaded so far.
     */
    private static class RequestInfo {
        public long offerId;
        public long userId;
        public int haveContent;//1：有评价内容；2：全部评价
        public int pageId = 1;
        public int pageSize = 20;
        public int starLevel = 0;
        public String bizType = "trade";
        public OfferCommentModel model;
        public String tag;
    }

    /**
     * Caches the header's views; ratingBars always has three entries, and initHeader's show/hide
     * loop relies on that length.
     */
    private static class ViewHolder {
        public ViewGroup root;
        public TextView rate;
        public AliRatingBar rating;
        public StoreRatingBar[] ratingBars;
        public DPLTabLayout indicator;


        public static ViewHolder getViewHolder(ViewGroup root) {
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.root = root;
            viewHolder.rate = (TextView) root.findViewById(R.id.rate_level);
            viewHolder.rating = (AliRatingBar) root.findViewById(R.id.rating_bar);


            viewHolder.ratingBars = new StoreRatingBar[]{StoreRatingBar.getStoreRatingBar((ViewGroup) root.findViewById(R.id.rating_bar1)),
                    StoreRatingBar.getStoreRatingBar((ViewGroup) root.findViewById(R.id.rating_bar2)),
                    StoreRatingBar.getStoreRatingBar((ViewGroup) root.findViewById(R.id.rating_bar3))};
            viewHolder.indicator = (DPLTabLayout) root.findViewById(R.id.indicator);


            return viewHolder;
        }

    }

    /**
     * Wraps one rating row; setVisibility changes only the title and value views, not root.
     */
    private static class StoreRatingBar {
        public ViewGroup root;
        public TextView title;
        public TextView rate;

        public static StoreRatingBar getStoreRatingBar(ViewGroup root) {
            StoreRatingBar bar = new StoreRatingBar();
            bar.root = root;
            bar.title = (TextView) root.findViewById(R.id.title);
            bar.rate = (TextView) root.findViewById(R.id.rating);
            return bar;
        }

        public void setVisibility(int visibility) {
            this.title.setVisibility(visibility);
            this.rate.setVisibility(visibility);
        }

        /**
         * A null rate leaves the row unchanged. The sign of getIndScorePer picks the arrow
         * drawable: positive shows up and zero shows equal, both on red, while negative shows down
         * on green.
         */
        public void bindData(OfferStoreRate rate) {
            if (rate == null) {
                return;
            }
            this.title.setText(rate.getShortName() + "：");
            this.rate.setText("" + rate.getAvgScore());
            if (rate.getIndScorePer() > 0) {
                this.rate.setBackgroundColor(Color.RED);
                this.rate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_company_up_tag, 0);
            } else if (rate.getIndScorePer() == 0) {
                this.rate.setBackgroundColor(Color.RED);
                this.rate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_company_equal_tag, 0);
            } else {
                this.rate.setBackgroundColor(Color.GREEN);
                this.rate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_company_down_tag, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Diagnose collector for this page; it uses the store model captured in onCreate and adds
     * offerId and userId to the shared diagnose map when that model exists, ignoring pageName.
     */
    private static class OfferCommontCollectAction implements CollectDiagnoseInfoAction {
        private CommentStoreModel commentStoreModel;

        public OfferCommontCollectAction(CommentStoreModel commentStoreModel) {
            this.commentStoreModel = commentStoreModel;
        }

        @Override
        public String getActionName() {
            return "DIAGNOSE";
        }

        @Override
        public Map collectDiagnoseInfo(String pageName) {
            Map map = DiagnoseMonitor.collectDiagnoseInfo();
            if (commentStoreModel != null) {
                map.put("offerId", commentStoreModel.getOfferId());
                map.put("userId", commentStoreModel.getUserId());
            }
            return map;
        }

        @Override
        public String getModuleName() {
            return "module_offerdetail";
        }
    }

    /**
     * Gives the same title text that initUI sets on the title bar.
     */
    protected String getCommonTitle() {
        return "评价";
    }
}
