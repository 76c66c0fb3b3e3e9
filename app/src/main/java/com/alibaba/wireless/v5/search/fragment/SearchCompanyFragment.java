/*
 * Runs the company search tab: it builds paged requests from the keyword, filter model, last known
 * location and sort type, and turns the replies into list rows. Loads start from delayed creation,
 * tab switches, requestData, pull-down, pull-up and scroll preloading, and all of them go through
 * requestCompanyByPage. The reply listener shares hasData and listData between its background and
 * UI callbacks. currentPage is the shared cursor: a load-more moves it forward first, and a reply
 * with no rows moves it back. Each request runs inside a diagnose path that buildCompanyPath
 * replaces, and the path is marked as passed or failed when the reply is handled.
 */
package com.alibaba.wireless.v5.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.Mtop1688CompanyServiceGetCompanysResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys;
import com.alibaba.wireless.v5.search.SearchResultActivity;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.v5.search.view.SearchCompanyListLayout;
import com.alibaba.wireless.v5.search.view.SearchCompanyListView;
import com.alibaba.wireless.v5.search.view.SearchResultView;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Hosted as a tab page; it registers itself with the list layout for clicks, scroll direction,
 * pull-to-refresh and preload.
 */
public class SearchCompanyFragment extends TabPagerBaseFragment implements View.OnClickListener,
        BaseListView.OnPreLoadListener, BaseListView.OnScrollUpDownListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * 搜索公司结果
     */
    public static final int SEARCH_COMPANY_COMPOSITE = 1;
    /**
     * Only SEARCH_COMPANY_COMPOSITE is checked here; it turns on the AppMonitor timing calls
     * around requests and replies.
     */
    public static final int SEARCH_COMPANY_YEAR = 2;
    public static final int SEARCH_COMPANY_DISTANCE = 3;

    /**
     * The diagnose path that is open for the current request; buildCompanyPath cancels it before
     * starting a new one.
     */
    private DPath companyPath;

    private SearchCompanyListView companyListView = null;
    private CommonViewStub contentBaseView = null;
    /**
     * Set only when the host is a SearchResultActivity, so every use checks it for null first.
     */
    private CommonViewStub parentView = null;

    /**
     * One-based page index; a failed load-more moves it back so the next attempt asks for the same
     * page again.
     */
    private long currentPage = 1;
    private int searchCompanyType;
    private SearchFilterModel filterModel;
    private String keyword; // 当前搜索关键字
    //搜索埋点
    private String pageId = null;

    public static SearchCompanyFragment newInstance() {
        return new SearchCompanyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built in code, and its FrameLayout takes container's context, so container
        // must not be null here.
        super.onCreateView(inflater, container, savedInstanceState);
        contentBaseView = new SearchCompanyListLayout(getActivity(), null);
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.addView(contentBaseView);
        if (getActivity() instanceof SearchResultActivity) {
            parentView = ((SearchResultActivity) getActivity()).getResultView();
        }
        return frameLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listeners and list setup happen here rather than in onCreateView, so companyListView
        // stays null until this step, and requestData does nothing before it.
        contentBaseView.setVisibility(View.VISIBLE);
        ((SearchCompanyListLayout) contentBaseView).setScrollListener(this);
        ((SearchCompanyListLayout) contentBaseView).setClickListener(this);
        ((SearchCompanyListLayout) contentBaseView).setRefreshListener(this);
        ((SearchCompanyListLayout) contentBaseView).setPreLoadListener(this);

        companyListView = ((SearchCompanyListLayout) contentBaseView).getList();

        companyListView.getFooterLayout().setPullLabel("上拉加载更多公司...");
        companyListView.setRefreshingLabel("亲~正在加载...", 2);
        companyListView.getFooterLayout().reset();
        companyListView.setSortType(sortType);
        companyListView.setShowPageNum(false);
        // The first page loads automatically only on Wi-Fi or when load-on-create is set, and only
        // after delayLoadTime. isLoading is set at once, before the posted request runs.
        if (isWIFI || isLoadOnCreate) {
            Handler_.getInstance(false).postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentPage = 1;
                    requestCompanyByPage(currentPage);
                }
            }, delayLoadTime);
            isLoading = true;
        }
    }

    @Override
    public void onTabChanged(int index) {
        // A tab with no rows yet fetches its current page when shown; a tab that already has rows
        // keeps them.
        if (companyListView != null && companyListView.getListItemCount() < 1) {
            requestCompanyByPage(currentPage);
        }
        switch (index) {
            case 0://能力排序
                UTLog.pageButtonClick("search_btn_search_result_company_tab_pop");
                break;
            case 1://诚信通排序
                UTLog.pageButtonClick("search_btn_search_result_company_tab_pm");
                break;
            case 2://距离排序
                UTLog.pageButtonClick("search_btn_search_result_company_tab_distancesort");
                break;
        }
    }

    private AlibabaNoView.OnNoViewCallBack noNet = new AlibabaNoView.OnNoViewCallBack() {

        @Override
        public void tryAgainHandler() {
            // A fresh refresh path is opened before retrying, so the failure recorded on the old
            // path stays closed.
            buildCompanyPath("path_com_frag_refresh");
            requestCompanyByPage(currentPage);
        }
    };

    private AlibabaNoView.OnNoViewCallBack noData = new AlibabaNoView.OnNoViewCallBack() {
        @Override
        public void tryAgainHandler() {
            /**
             * 有筛选条件则进入筛选条件界面
             */
            if (hasFilterKey()) {
                // The three branches here match the button text that onUIDataArrive puts on the
                // no-data view: "重新筛选", "重试" and "重新搜索".
                if (parentView != null) {
                    ((SearchResultView) parentView).showSearchFilterView();
                }
            } else {
                /**
                 * 无筛选条件,
                 * 已有搜索结果则重刷，
                 * 否则关闭当前页面
                 */
                if (parentView != null && ((SearchResultView) parentView).isHasResult()) {
                    buildCompanyPath("path_com_frag_refresh");
                    requestCompanyByPage(currentPage);
                } else {
                    getActivity().finish();
                }
            }

        }
    };

    /**
     * onUIDataArrive reads hasData and listData as onThreadDataArrive left them, so the thread
     * callback must have run for the same reply first.
     */
    private V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData> callBack = new V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData>() {

        @Override
        public void onUIDataArrive(Object apicontext, final Mtop1688CompanyServiceGetCompanysResponseData res) {
            // Opens the render-time timer for the composite type; it is closed near the end of
            // this method together with the total time.
            if (SEARCH_COMPANY_COMPOSITE == searchCompanyType) {
                AppMonitor.Stat.begin("SearchCompanyResultActivity", "EnterTime", "onDataRenderTime");
            }
            if (contentBaseView != null) {
                int size = 0;
                if (companyListView != null) {
                    // The list item count is read before the new rows are added, so size is what
                    // was shown before this reply.
                    companyListView.onRefreshComplete();
                    size = companyListView.getListItemCount();
                }
                contentBaseView.dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");

                // Page 1 replaces the list and sets the total from res.getFound(); later pages are
                // appended.
                if (hasData) {
                    if (currentPage > 1) {
                        companyListView.appendData(listData);
                    } else {
                        companyListView.setTotalPage(res.getFound());
                        companyListView.setData(listData);
                    }
                    if (isCurrent) {
                        companyListView.setNumPage();
                    }
                    DiagnoseMonitor.instance().pathSuccess(companyPath);
                } else {
                    if (currentPage > 1) {
                        // Rolls back the increment made before a load-more. For example, if page 3
                        // comes back empty, currentPage returns to 2 and the next pull-up asks for
                        // page 3 again.
                        currentPage--;
                    }
                    // A failed load-more keeps the existing rows and at most shows a toast; the
                    // full no-data view appears only for a first or refresh load that returns
                    // nothing.
                    if (isGetMore) {
                        if (isShowToast) {
                            // If the rows already shown reach the server's found count, the end of
                            // results has been reached; otherwise the empty reply is treated as a
                            // failure to retry.
                            if ((res != null) && (size >= res.getFound())) {
                                Toast.makeText(getActivity(), "亲~已经是全部公司了", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "亲~暂时无法获取数据，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        AlibabaNoDataView v = (AlibabaNoDataView) contentBaseView.show(CommonViewContexts.NO_DATA);
                        if (hasFilterKey()) {
                            v.setBtnText("重新筛选");
                        } else {
                            if (parentView != null && ((SearchResultView) parentView).isHasResult()) {
                                v.setBtnText("重试");
                            } else {
                                v.setBtnText("重新搜索");
                            }
                        }
                        v.handler(noData);

                        // Records the filter state along with the failure so empty results can be
                        // traced to the filters used.
                        Properties p = new DiagnoseProperties();
                        p.put("hasData", hasData);
                        if (filterModel != null) {
                            p.put("filterModel", JSON.toJSONString(filterModel));
                        }
                        DiagnoseMonitor.instance().pathFail(companyPath, "phase_get_data", p);
                    }
                }
            }
            if (SEARCH_COMPANY_COMPOSITE == searchCompanyType) {
                AppMonitor.Stat.end("SearchCompanyResultActivity", "EnterTime", "onDataRenderTime");
                AppMonitor.Stat.end("SearchCompanyResultActivity", "EnterTime", "totalTime");
            }
            // These flags are cleared on every reply, whether it succeeded or not, so the next
            // request starts as a normal load unless its caller sets them again.
            isGetMore = false;
            isLoading = false;

            isLoadOver = true;
        }

        // Written on the reply thread and read on the UI thread for the same reply.
        private boolean hasData;

        private ArrayList<SearchCompanyListView.SearchCompanyListItemData> listData;

        @Override
        public void onThreadDataArrive(Object apicontext, Mtop1688CompanyServiceGetCompanysResponseData res) {
            if (SEARCH_COMPANY_COMPOSITE == searchCompanyType) {
                AppMonitor.Stat.end("SearchCompanyResultActivity", "EnterTime", "onDataResponseTime");
                if (res != null) {
                    if (onResultReturnCallback != null) {
                        onResultReturnCallback.onResultReturn(null, null, null);
                    }
                }
            }
            // Reset on every reply so a previous success cannot make an empty reply look like
            // data; listData itself is replaced only when companies are present.
            hasData = false;
            if (res != null) {
                if (res.getCompanys() != null && res.getCompanys().size() > 0) {
                    listData = new ArrayList<SearchCompanyListView.SearchCompanyListItemData>();

                    for (Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys c : res.getCompanys()) {
                        // An inner-class row needs the list view as its outer instance, so
                        // companyListView must already exist when a reply arrives.
                        SearchCompanyListView.SearchCompanyListItemData d = companyListView.new SearchCompanyListItemData();
                        d.setID(c.getMemberId());// member id
                        d.setCity(c.getCity());// city
                        d.setType(c.getBizType());
                        // Without a shili tag, the row keeps its default shili flag.
                        if (c.getShiliTag() != null) {
                            if (c.getShiliTag().isEnable()) {
                                d.setIsShili(true);
                            } else {
                                d.setIsShili(false);
                            }
                        }
                        if (c.getMemberLevel() != null) {
                            // The row is marked cxt only when the member level is exactly "PM";
                            // the year text is set only when a member level is present, as " N年"
                            // or a single space.
                            d.setCXT(c.getMemberLevel().equals("PM"));//cxt
                            if (c.getTpServiceYear() > 0) {
                                d.setYear(" " + c.getTpServiceYear() + "年");
                            } else {
                                d.setYear(" ");
                            }
                        }
                        d.setProduct(c.getSimpleProductionService());//主营
                        d.setBuy1(c.getOfferCnt());
                        long buyer = c.getBuyerCnt();//获取买家位数
                        // Counts above ten thousand are shown in units of 万 with two decimals. For
                        // example, 123456 / 100 = 1234 by integer division, and 1234 / 100f =
                        // 12.34, giving "12.34万位买家". Exactly 10000 takes the else branch and shows
                        // "10000位买家".
                        if (buyer > 10000) {
                            float b = (float) (Math.round(buyer / 100)) / 100;
                            d.setBuy3(b + "万位买家");
                        } else {
                            d.setBuy3(buyer + "位买家");
                        }
                        d.setTitle(c.getSimpleCompany());//公司名称
                        listData.add(d);
                    }
                    if (listData.size() > 0) {
                        hasData = true;
                    }
                    // Tells the result view whether this reply had rows; the no-data retry choice
                    // reads this back through isHasResult.
                    if (parentView != null) {
                        ((SearchResultView) parentView).setHasResult(hasData);
                    }
                }
            }
        }

        @Override
        public void onUIProgress(Object apicontext, String desc, int size, int total) {

        }
    };

    public void loadDataing() {
    }

    @Override
    public void onscrollDown(AbsListView view, float scrollState) {
        // Scrolling down shows the result view's button and scrolling up hides it.
        if (parentView != null) {
            ((SearchResultView) parentView).showBtn();
        }
    }

    @Override
    public void onscrollUp(AbsListView view, float scrollState) {
        if (parentView != null) {
            ((SearchResultView) parentView).hideBtn();
        }
    }

    @Override
    public void onPreLoad(int pos) {
        // Preloading runs silently and only on Wi-Fi with a network present. Unlike pull-up, it
        // does not check the page total first; an empty reply is rolled back in onUIDataArrive.
        if (PhoneInfo.checkNetWork(getActivity())) {
            if (isWIFI) {
                isShowToast = false;
                isGetMore = true;
                buildCompanyPath("path_com_frag_loadmore");
                requestCompanyByPage(++currentPage);
            }
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // isGetMore keeps the full-screen loading view hidden, so only the pull header shows while
        // page 1 reloads.
        isGetMore = true;
        buildCompanyPath("path_com_frag_refresh");
        currentPage = 1;
        requestCompanyByPage(currentPage);
    }

    @Override
    public void onPullUpToRefresh() {
        if (PhoneInfo.checkNetWork(getActivity())) {
            isShowToast = true;
            isGetMore = true;
            // getTotalPageFound bounds the next page. If the current page is the last one, the
            // pull ends at once with the end-of-list toast and no request is sent.
            if (currentPage + 1 <= companyListView.getTotalPageFound()) {
                buildCompanyPath("path_com_frag_loadmore");
                requestCompanyByPage(++currentPage);
            } else {
                companyListView.onRefreshComplete();
                Toast.makeText(getActivity(), "亲~已经是全部公司了", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without a network, the pull header is still closed so the list does not stay in its
            // refreshing state.
            if (companyListView != null) {
                companyListView.onRefreshComplete();
                Toast.makeText(getActivity(), "由于网络原因，暂时无法获取数据", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        companyListView.hidePageNum();
    }

    private void buildCompanyPath(String pathName) {
        // Only one diagnose path is open at a time; a request that is replaced before it finishes
        // is cancelled, not counted as failed.
        DiagnoseMonitor.cancelPath(companyPath);
        companyPath = DiagnoseMonitor.instance().getDPath(pathName, "page_activity", "module_search");
    }

    /**
     * A SearchFilterModel argument replaces the stored filter; any other argument reloads page 1
     * with the current filter.
     */
    @Override
    public void requestData(Object para) {
        if (companyListView != null) {
            if (para instanceof SearchFilterModel) {
                filterModel = (SearchFilterModel) para;
            }
            currentPage = 1;
            // The first request records under "path_com_frag", and any later request records as a
            // refresh.
            if (companyPath == null) {
                buildCompanyPath("path_com_frag");
            } else {
                buildCompanyPath("path_com_frag_refresh");
            }
            requestCompanyByPage(currentPage);
        }
    }

    /**
     * The parameter hides the field; callers pass the page they want, and pre-incremented callers
     * have already advanced the field.
     */
    public void requestCompanyByPage(long currentPage) {
        Properties p = new DiagnoseProperties();
        String latitude = LocateManager.getLastLocation().getLatitude();
        String longtitude = LocateManager.getLastLocation().getLongtitude();
        // This properties set is used only by the no-network failure below; it records the full
        // request context.
        p.put("filterModel", JSON.toJSONString(filterModel));
        p.put("keyword", keyword);
        p.put("latitude", latitude);
        p.put("longtitude", longtitude);
        p.put("sortType", sortType);
        p.put("currentPage", currentPage);
        DiagnoseMonitor.instance().startPhase(companyPath, "phase_get_data");

        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            // A load-more or pull-down leaves the existing rows visible, so the loading overlay is
            // shown only for first loads, tab loads and retries.
            if (contentBaseView != null && !isGetMore) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        contentBaseView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在获取数据...");
                    }
                });
            }

            int bizType = -1;
            
            // bizType is the filter's sale value parsed as an integer. Any exception, such as a
            // missing or non-numeric value, leaves it at -1.
            try {
            	bizType = Integer.valueOf(filterModel.getSale());
            } catch (Exception e) {
			}

            /**
             * 搜索埋点，分为pop和pm的, pop的sortType是传“pop”，pm的sortType传“pmSort”
             */
            pageId = SearchSNUTUtil.generatePageId();

            UTLog.pageButtonClickExt("companySearch", "type=companySearch," + "pageId=" + pageId + ",keyWord=" + keyword);
            if (SEARCH_COMPANY_COMPOSITE == searchCompanyType) {
                AppMonitor.Stat.begin("SearchCompanyResultActivity", "EnterTime", "onDataResponseTime");
            }

            V5RequestApi.requestSearchCompanys(keyword, filterModel, latitude, longtitude, sortType, currentPage, bizType, callBack,
                pageId);
            isLoading = true;
        } else {
            // Without a network, the no-net view offers a retry through noNet, and the path fails
            // before any request is sent.
            if (contentBaseView != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        contentBaseView.show(CommonViewContexts.NO_NET).handler(noNet);
                    }
                });
            }
            p.put("network", "none");
            DiagnoseMonitor.instance().pathFail(companyPath, "phase_get_data", p);
        }
    }

    @Override
    public void onClick(View v) {

        // The tag holds the clicked row's member id; the log event chosen depends on which of the
        // three sort types is active.
        Object id = v.getTag(R.id.search_company_list_item);
        /**
         * 搜索埋点
         */
        //点击能力排序搜索结果Item
        if ("pop".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_company_tab_pop_item_click", "member_id=" + id);
        }
        //点击诚信通排序搜索结果Item
        if ("pmSort".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_company_tab_pm_item_click", "member_id=" + id);
        }
        //点击距离排序搜索结果Item
        if ("distanceSort".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_company_tab_distancesort_item_click", "member_id=" + id);
        }

    }

    public SearchCompanyListView getSearchCompanyListView() {
        return companyListView;
    }

    private boolean hasFilterKey() {
        // Reads filterModel directly, so a filter model must already be set. Category and trade
        // count as filters only above 1, and prices only above 0.
        return (!TextUtils.isEmpty(filterModel.getCity()) || !TextUtils
                .isEmpty(filterModel.getSale()) || filterModel.getTrade() > 1 || filterModel.getCategoryValue() > 1 || filterModel
                .getPriceH() > 0 || filterModel.getPriceL() > 0);
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setFilterModel(SearchFilterModel filterModel) {
        this.filterModel = filterModel;
    }

    public void setSearchCompanyType(int searchCompanyType) {
        this.searchCompanyType = searchCompanyType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
