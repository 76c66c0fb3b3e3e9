/*
 * Shows an offer's store rating summary and a paged, pull-to-refresh list of buyer comments split
 * across two tabs: comments with content and all comments. Each tab keeps its own RequestInfo
 * holding paging state and the accumulated model, so switching tabs reuses loaded data and only
 * fetches a tab's data when its list is still empty. Every fetch runs through initData, whose
 * callback merges pages, updates the list footer and tab counts, and reports success or failure to
 * a DiagnoseMonitor path held in dPath. Each new load cancels the previous path and opens a new
 * one derived from it.
 */
package com.alibaba.wireless.v5.detail.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.detail.adapter.CommentAdapter;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRate;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment.CommentStoreModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment.OfferCommentModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment.OfferCommentsResponseData;
import com.alibaba.wireless.v5.detail.widget.AliRatingBar;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Screen for one offer's comments. The store model comes from the launching intent under
 * EXTRA_STORE_INFO, and the two tabs map to mHaveContent and mAllComment by their tag strings.
 */
public class OfferCommentActivity extends V6BaseTitleActivity implements DiagnoseKey {
    public final static String EXTRA_STORE_INFO = "EXTRA_STORE_INFO";

    private static final String TAG_USER_COMMENT = "tag_user_comment";
    private static final String TAG_ALL_COMMENT = "tag_all_comment";

    private static final String TAG = OfferCommentActivity.class.getSimpleName();

    private CommentAdapter mAdapter;
    private ListView mListView;
    private PullToRefreshListView mPullToRefreshBase;
    /**
     * Views of the list header: the average rating, up to three store score rows and the tab bar.
     * Most methods read the selected tab from here.
     */
    private ViewHolder mHeaderViewHolder;

    private CommentStoreModel mStoreModel;

    /**
     * Paging state and loaded comments for the content-only tab, which is selected and loaded
     * first.
     */
    private RequestInfo mHaveContent;
    private RequestInfo mAllComment;

    /**
     * Diagnose path for the load in progress. It is replaced on every refresh, load-more and
     * tab-triggered load.
     */
    private DPath dPath;
    private OfferCommontCollectAction fcCollectAction;

    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiagnoseMonitor.cancelPath(dPath);
        // Opens the diagnose path for the first page load. Later loads derive their paths from
        // this one.
        dPath = DiagnoseMonitor.instance().getDPath("path_comment", "page_comment",
                "module_offerdetail");
        DiagnoseMonitor.instance().startPhase(dPath, "phase_comment_oncreate");
        // The order matters here. initUI builds mHeaderViewHolder, handleIntent then fills that
        // header from the store model, and the collect action is built only after mStoreModel is
        // set.
        setContentView(createCommonContentView(mInflater.inflate(R.layout.detail_offer_comment, null)));
        initUI();
        handleIntent();
        fcCollectAction = new OfferCommontCollectAction(mStoreModel);
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(fcCollectAction);
        // Only the content tab is fetched at start. The all-comments tab loads on its first
        // selection.
        initData(mHaveContent);
    }

    private void setIndicatorByTag(String tag) {
        if (null == mHeaderViewHolder || mHeaderViewHolder.indicator == null) {
            return;
        }
        for (int i = 0; i < mHeaderViewHolder.indicator.getTabCount(); i++) {
            mHeaderViewHolder.indicator.getTabAt(i);
        }
    }

    @Override
    protected String getCommonTitle() {
        return "评价";
    }

    @Override
    protected void reload() {
        super.reload();
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_comment_refresh", dPath);
        initData(getCurrentRequest());
    }

    /**
     * Maps the selected tab to its RequestInfo by comparing tags. It returns null when no tab tag
     * matches, including the empty tag that getCurrentTag gives when the header is missing.
     */
    private RequestInfo getCurrentRequest() {
        String tag = getCurrentTag();
        if (tag.equals(mHaveContent.tag)) {
            return mHaveContent;
        } else if (tag.equals(mAllComment.tag)) {
            return mAllComment;
        } else {
            return null;
        }
    }

    /**
     * Reads the tag set in initIndicator from the selected tab and casts it to String. It returns
     * an empty string when the header or tab bar is absent.
     */
    private String getCurrentTag() {
        if (null == mHeaderViewHolder || mHeaderViewHolder.indicator == null) {
            return "";
        }
        int index = mHeaderViewHolder.indicator.getSelectedTabPosition();
        Tab tab = mHeaderViewHolder.indicator.getTabAt(index);
        return (String) tab.getTag();
    }

    /**
     * Requests page info.pageId of the comment list and merges the result into info.model in the
     * callback. A null info is ignored. Only a first-page request shows the full-screen loading
     * state, so load-more keeps the current list visible.
     */
    private void initData(final RequestInfo info) {
        if (null == info) {
            return;
        }
        isLoading = true;
        if (info.pageId == 1) {
            showLoading();
        }
        // The request parameters are recorded with the phase. The same Properties object also
        // collects the failure reason in the callbacks.
        final Properties p = new DiagnoseProperties();
        p.put("offerId", info.offerId);
        p.put("userId", info.userId);
        p.put("starLevel", info.starLevel);
        p.put("haveContent", info.haveContent);
        p.put("bizType", info.bizType);
        p.put("pageId", info.pageId);
        p.put("pageSize", info.pageSize);
        DiagnoseMonitor.instance().startPhase(dPath, "phase_get_data", p);

        OfferDataFetch.allComments(info.offerId, info.userId, info.starLevel, info.haveContent, info.bizType,
                info.pageId, info.pageSize, new V5RequestListener2<OfferCommentsResponseData>() {
                    @Override
                    public void onUIProgress(Object apicontext, String desc, int cur, int total) {

                    }

                    @Override
                    public void onUIDataArrive(Object apicontext, OfferCommentsResponseData res) {
                        // Each callback first ends the pull animation, so the list is never left
                        // in its refreshing state.
                        mPullToRefreshBase.onRefreshComplete();
                        isLoading = false;

                        if (null == res) {
                            if (Global.isDebug()) {
                                Log.e(TAG, "onUIDataArrive res == null");
                            }
                            // A missing response only replaces the page with the no-data view on
                            // the first page. A failed later page leaves the loaded comments on
                            // screen.
                            if (info.pageId == 1) {
                                showNoData();
                            }
                            p.put("OfferDataFetch.allComments", "onUIDataArrive res == null");
                            DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
                            return;
                        }

                        if (null == res.getModel()) {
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

                        // On a tab's first load the response model is adopted whole. This keeps
                        // the counts that hasMore and updateIndicator read. pageId moves to 2 only
                        // when the response actually holds comments.
                        if (info.model == null || info.model.getCommentList() == null) {
                            info.model = res.getModel();
                            if (null != res.getModel().getCommentList() && res.getModel().getCommentList().size() > 0) {
                                info.pageId++;

                            }
                        } else {
                            // An empty response on an already loaded tab leaves the list and
                            // pageId unchanged, so load-more can ask for the same page again.
                            if (null == res.getModel().getCommentList() || res.getModel().getCommentList().size() <= 0) {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setIndicatorByTag(mAllComment.tag);
                                    }
                                });
                            } else {
                                if (Global.isDebug()) {
                                    Log.e(TAG, "onUIDataArrive model.size() = " + res.getModel().getCommentList().size());
                                }
                                if (info.model.getCommentList() == null) {
                                    info.model.setCommentList(new ArrayList<>());
                                }
                                // A pull-down refresh resets pageId to 1, so the old comments are
                                // cleared before the fresh first page is appended. For example,
                                // with 40 comments loaded, a refresh that returns 20 leaves 20 in
                                // the list and pageId at 2.
                                if (info.pageId == 1) {
                                    info.model.getCommentList().clear();
                                }
                                info.model.getCommentList().addAll(res.getModel().getCommentList());
                                info.pageId++;
                            }
                        }

                        // The list and footer only change if this response belongs to the selected
                        // tab. A late response for the other tab is still stored in its
                        // RequestInfo and shown when that tab is selected.
                        if (info.tag.equals(getCurrentTag())) {
                            if (hasMore(info)) {
                                // The footer text tells the user whether pulling up will fetch
                                // another page, based on hasMore.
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
                        // Tab counts are refreshed after any successful response, including one
                        // for a tab not on screen.
                        updateIndicator();
                        DiagnoseMonitor.instance().pathSuccess(dPath);
                    }

                    @Override
                    public void onUINoData() {
                        mPullToRefreshBase.onRefreshComplete();
                        isLoading = false;
                        if (Global.isDebug()) {
                            Log.e(TAG, "onUINoData");
                        }
                        // As with a null response, the no-data view is shown only for a first-page
                        // request.
                        if (info.pageId == 1) {
                            showNoData();
                        }
                        p.put("OfferDataFetch.allComments", "onUINoData");
                        DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
                    }

                    @Override
                    public void onUINoNet() {
                        mPullToRefreshBase.onRefreshComplete();
                        isLoading = false;
                        if (Global.isDebug()) {
                            Log.e(TAG, "onUINoNet");
                        }
                        // The no-network view likewise only replaces the page on a first-page
                        // request.
                        if (info.pageId == 1) {
                            showNoNet();
                        }
                        p.put("OfferDataFetch.allComments", "onUINoNet");
                        DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
                    }
                });
    }

    /**
     * Builds both tabs' requests from the intent's store model. A missing model leaves offerId and
     * userId at 0. The tabs differ only in haveContent (1 for content-only, 2 for all) and tag,
     * and both start at page 1.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        CommentStoreModel model = (CommentStoreModel) intent.getSerializableExtra(EXTRA_STORE_INFO);
        mStoreModel = model;

        mHaveContent = new RequestInfo();
        mHaveContent.offerId = model == null ? 0 : model.getOfferId();
        mHaveContent.userId = model == null ? 0 : model.getUserId();
        mHaveContent.haveContent = 1;
        mHaveContent.tag = TAG_USER_COMMENT;

        mAllComment = new RequestInfo();
        mAllComment.offerId = model == null ? 0 : model.getOfferId();
        mAllComment.userId = model == null ? 0 : model.getUserId();
        mAllComment.haveContent = 2;
        mAllComment.tag = TAG_ALL_COMMENT;

        // The header can be filled here because initUI already created mHeaderViewHolder.
        initHeader();
    }

    /**
     * Decides whether another page exists by comparing loaded comments against the count for that
     * tab: contentNum for the content tab, totalNum for the all tab. With contentNum 45 and pages
     * of 20, sizes 20 and 40 allow more, and 45 stops it. An unloaded model counts as having more,
     * and an unknown tag as having none.
     */
    private boolean hasMore(RequestInfo req) {
        boolean hasMore = false;
        if (req.tag.equals(TAG_USER_COMMENT)) {
            if (req.model == null || req.model.getCommentList() == null
                    || req.model.getCommentList().size() < req.model.getContentNum()) {
                hasMore = true;
            }
        } else if (req.tag.equals(TAG_ALL_COMMENT)) {
            if (req.model == null || req.model.getCommentList() == null
                    || req.model.getCommentList().size() < req.model.getTotalNum()) {
                hasMore = true;
            }
        }
        return hasMore;
    }

    /**
     * Sets the refresh labels and listener on the list, then adds the rating header as a list
     * header row. The adapter starts empty until the first response arrives.
     */
    private void initUI() {
        mPullToRefreshBase = (PullToRefreshListView) findViewById(R.id.listview);

        mPullToRefreshBase.getHeaderLayout().setPullLabel("下拉刷新数据");
        mPullToRefreshBase.getHeaderLayout().setReleaseLabel("松开刷新");

        mPullToRefreshBase.getFooterLayout().setPullLabel("上拉加载更多");
        mPullToRefreshBase.getFooterLayout().setReleaseLabel("松开加载更多");
        mPullToRefreshBase.setRefreshingLabel("亲~正在加载...", 2);

        mPullToRefreshBase.getFooterLayout().reset();
        // 设置下拉刷新监听
        mPullToRefreshBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                // Pull-down always restarts the selected tab at page 1.
                DiagnoseMonitor.cancelPath(dPath);
                dPath = DiagnoseMonitor.instance()
                        .getDPath("path_comment_refresh", dPath);
                RequestInfo req = getCurrentRequest();
                req.pageId = 1;
                initData(req);
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up only fetches when hasMore allows it. Otherwise it just ends the refresh
                // gesture so the footer does not stay spinning.
                RequestInfo req = getCurrentRequest();
                if (hasMore(req)) {
                    DiagnoseMonitor.cancelPath(dPath);
                    dPath = DiagnoseMonitor.instance().getDPath("path_comment_loadmore", dPath);
                    initData(req);
                } else {
                    mPullToRefreshBase.onRefreshComplete();
                }
            }
        });

        mListView = mPullToRefreshBase.getRefreshableView();

        // The header is inflated against mListView without attaching it, so ListView can lay it
        // out as a header row.
        View header = LayoutInflater.from(mActivity).inflate(R.layout.detail_header_offer_comment, mListView, false);
        mHeaderViewHolder = ViewHolder.getViewHolder((ViewGroup) header);
        mListView.addHeaderView(header);

        mAdapter = new CommentAdapter(null);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Fills the rating summary from the store model. The average is formatted to one decimal, so
     * 4.66 shows as "4.7". Score rows are shown for the first items of the list, up to the three
     * bars, and the rest are hidden. An empty or null list leaves the bars as inflated.
     */
    private void initHeader() {
        mHeaderViewHolder.rating.setStarImageResources(R.drawable.star_rating_light, R.drawable.star_rating_normal);
        if (mStoreModel != null) {
            mHeaderViewHolder.rate.setText(String.format("%.1f", mStoreModel.getRateAverageStarLevel()));
            mHeaderViewHolder.rating.setRating(mStoreModel.getRateAverageStarLevel());

            List<OfferStoreRate> list = mStoreModel.getRateDsrItems();
            if (list != null && list.size() != 0) {
                for (int i = 0; i < mHeaderViewHolder.ratingBars.length; i++) {
                    if (i < list.size()) {
                        OfferStoreRate osr = list.get(i);
                        mHeaderViewHolder.ratingBars[i].setVisibility(View.VISIBLE);
                        mHeaderViewHolder.ratingBars[i].bindData(osr);
                    } else {
                        mHeaderViewHolder.ratingBars[i].setVisibility(View.GONE);
                    }

                }
            }
        }

        // The tabs are built even without a store model, so tab selection and loading still work.
        initIndicator();
    }

    private void initIndicator() {
        // Clearing first keeps the two tabs from being added twice if this runs again. Their tags
        // are what ties each tab to mHaveContent or mAllComment.
        mHeaderViewHolder.indicator.removeAllTabs();
        Tab tab = mHeaderViewHolder.indicator.newTab();
        tab.setTag(TAG_USER_COMMENT);
        tab.setText("有评价类容");
        mHeaderViewHolder.indicator.addTab(tab);

        tab = mHeaderViewHolder.indicator.newTab();
        tab.setTag(TAG_ALL_COMMENT);
        tab.setText("全部评价");
        mHeaderViewHolder.indicator.addTab(tab);

        ColorStateList csl = getResources().getColorStateList(R.color.homebar_textcolor_selector);
        mHeaderViewHolder.indicator.setTabTextColors(csl);
        mHeaderViewHolder.indicator.setOnTabSelectedListener(new OnTabSelectedListener() {

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabSelected(Tab tab) {
                // Selecting a tab loads it only if its list is missing or empty. Otherwise the
                // cached model is handed straight to the adapter with no request.
                String tag = (String) tab.getTag();
                if (TextUtils.isEmpty(tag)) {
                    return;
                }
                if (tag.equals(TAG_USER_COMMENT)) {
                    if (mHaveContent.model == null || mHaveContent.model.getCommentList() == null
                            || mHaveContent.model.getCommentList().size() <= 0) {
                        // A tab's first load gets a fresh diagnose path in the same way a refresh
                        // does.
                        DiagnoseMonitor.cancelPath(dPath);
                        dPath = DiagnoseMonitor.instance().getDPath("path_comment_refresh", dPath);
                        initData(mHaveContent);
                    } else {
                        mAdapter.setData(mHaveContent.model);
                    }
                } else if (tag.equals(TAG_ALL_COMMENT)) {
                    if (null == mAllComment.model || mAllComment.model.getCommentList() == null
                            || mAllComment.model.getCommentList().size() <= 0) {
                        DiagnoseMonitor.cancelPath(dPath);
                        dPath = DiagnoseMonitor.instance().getDPath("path_comment_refresh", dPath);
                        initData(mAllComment);
                    } else {
                        mAdapter.setData(mAllComment.model);
                    }
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * Sets each tab label to its count. When a tab's own model is missing or reports its own count
     * as 0, the count falls back to the other tab's model, so both labels can show numbers once
     * either tab has loaded. For example, with only the content tab loaded, contentNum 12 and
     * totalNum 30, the labels read "(12)" and "(30)". A count of 0 drops the number from the
     * label.
     */
    private void updateIndicator() {
        for (int i = 0; i < mHeaderViewHolder.indicator.getTabCount(); i++) {
            Tab tab = mHeaderViewHolder.indicator.getTabAt(i);
            int N;
            // Tabs are matched by tag, not by position, so this holds whatever order the tabs are
            // in.
            if (mHaveContent.tag.equals(tab.getTag())) {
                if (mHaveContent.model == null || mHaveContent.model.getContentNum() == 0) {
                    if (mAllComment.model == null) {
                        N = 0;
                    } else {
                        N = mAllComment.model.getContentNum();
                    }
                } else {
                    N = mHaveContent.model.getContentNum();
                }
                if (N > 0) {
                    tab.setText("有评价内容(" + N + ")");
                } else {
                    tab.setText("有评价内容");
                }
            }
            if (mAllComment.tag.equals(tab.getTag())) {
                if (mAllComment.model == null || mAllComment.model.getTotalNum() == 0) {
                    if (mHaveContent.model == null) {
                        N = 0;
                    } else {
                        N = mHaveContent.model.getTotalNum();
                    }
                } else {
                    N = mAllComment.model.getTotalNum();
                }
                if (N > 0) {
                    tab.setText("全部评价(" + N + ")");
                } else {
                    tab.setText("全部评价");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Paging state for one tab. pageId is the next page to request and advances only after a
     * non-empty response. model holds every comment loaded so far, plus the server's contentNum
     * and totalNum that decide whether more pages exist.
     */
    private static class RequestInfo {
        public long offerId;
        public long userId;
        public int starLevel = 0;
        public int haveContent; // 是否只看有内容
        public String bizType = "trade";
        public int pageId = 1; // 第几页
        public int pageSize = 20; // 分页大小
        public String tag;
        public OfferCommentModel model;
    }

    /**
     * Diagnose collector registered in onCreate. It adds offerId and userId from the store model
     * given at construction, if there was one, to the monitor's general info.
     */
    private static class OfferCommontCollectAction implements CollectDiagnoseInfoAction {

        private CommentStoreModel commentStoreModel;

        public OfferCommontCollectAction(CommentStoreModel storeModel) {
            this.commentStoreModel = storeModel;
        }

        @Override
        public String getModuleName() {
            return "module_offerdetail";
        }

        @Override
        public String getActionName() {
            return "DIAGNOSE";
        }

        @Override
        public Map collectDiagnoseInfo(String predefInfo) {
            final Map result = DiagnoseMonitor.collectDiagnoseInfo();
            if (commentStoreModel != null) {
                result.put("offerId", commentStoreModel.getOfferId());
                result.put("userId", commentStoreModel.getUserId());
            }
            return result;
        }
    }

    /**
     * Finds and holds the header views once, so the header can be filled without repeated lookups.
     * It holds exactly three store rating rows, which caps how many score items initHeader can
     * show.
     */
    private static class ViewHolder {
        public ViewGroup root;
        public TextView rate;
        public AliRatingBar rating;
        public StoreRatingBar[] ratingBars;

        public DPLTabLayout indicator;

        public static ViewHolder getViewHolder (ViewGroup root) {
            ViewHolder holder = new ViewHolder();
            holder.root = root;
            holder.rate = (TextView) root.findViewById(R.id.rate_level);
            holder.rating = (AliRatingBar) root.findViewById(R.id.rating_bar);
            StoreRatingBar[] bars = {
                    StoreRatingBar.getStoreRatingBar((ViewGroup) root.findViewById(R.id.rating_bar1)),
                    StoreRatingBar.getStoreRatingBar((ViewGroup) root.findViewById(R.id.rating_bar2)),
                    StoreRatingBar.getStoreRatingBar((ViewGroup) root.findViewById(R.id.rating_bar3))
            };
            holder.ratingBars = bars;
            holder.indicator = (DPLTabLayout) root.findViewById(R.id.indicator);
            return holder;
        }
    }

    /**
     * One store score row: a title such as a short score name with a colon, and the average score
     * with a trend icon.
     */
    private static class StoreRatingBar {
        public ViewGroup root;
        public TextView title;
        public TextView rate;

        public static StoreRatingBar getStoreRatingBar (ViewGroup root) {
            StoreRatingBar bar = new StoreRatingBar();
            bar.root = root;
            bar.title = (TextView) root.findViewById(R.id.title);
            bar.rate = (TextView) root.findViewById(R.id.rating);
            return bar;
        }

        /**
         * Only the two text views change visibility. The row's root view is not touched.
         */
        public void setVisibility(int v) {
            title.setVisibility(v);
            rate.setVisibility(v);
        }

        /**
         * The trend icon follows the sign of getIndScorePer. A positive value gets the up tag on
         * red, zero gets the equal tag on red, and a negative value gets the down tag on green. A
         * null item leaves the row unchanged.
         */
        public void bindData(OfferStoreRate osr) {
            if (osr != null) {
                title.setText(osr.getShortName() + "：");
                rate.setText("" + osr.getAvgScore());
                if (osr.getIndScorePer() > 0) {
                    rate.setBackgroundColor(Color.RED);
                    rate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_company_up_tag, 0);
                } else if (osr.getIndScorePer() == 0) {
                    rate.setBackgroundColor(Color.RED);
                    rate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_company_equal_tag, 0);
                } else {
                    rate.setBackgroundColor(Color.GREEN);
                    rate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_company_down_tag, 0);
                }
            }
        }
    }

}
