/*
 * Shows one tab of company search results: it asks the search API for pages of companies and turns
 * each response into list rows. Each request records a diagnose path, and the listener reports
 * success or failure on it. Pull-down, the no-data and no-network retry buttons, and filter
 * changes through requestData restart at page 1. Pull-up and preload move the shared currentPage
 * forward. The response listener builds rows in onThreadDataArrive, and onUIDataArrive then
 * renders or appends them, shows toasts or a no-data view, and clears the loading flags inherited
 * from TabPagerBaseFragment.
 */
package com.alibaba.wireless.search.v5search.fragment;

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
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.Mtop1688CompanyServiceGetCompanysResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys;
import com.alibaba.wireless.search.v5search.SearchResultActivity;
import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.v5search.view.SearchCompanyListLayout;
import com.alibaba.wireless.search.v5search.view.SearchCompanyListView;
import com.alibaba.wireless.search.v5search.view.SearchResultView;
import com.alibaba.wireless.search.widget.refreshlistview.BaseListView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SearchCompanyFragment extends TabPagerBaseFragment implements View.OnClickListener,
		BaseListView.OnPreLoadListener,
		BaseListView.OnScrollUpDownListener,
		PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Set in onActivityCreated. Until then requestData returns early and onTabChanged skips its
	 * request.
	 */
	private SearchCompanyListView companyListView = null;
	private CommonViewStub contentBaseView = null;
	/**
	 * Result view of the host activity, only when it is a SearchResultActivity. Otherwise it stays
	 * null and every use checks for null first.
	 */
	private CommonViewStub parentView = null;
	private SearchFilterModel filterModel;
	/**
	 * Page counter, 1-based. Load-more raises it before sending, and an empty response lowers it
	 * again.
	 */
	private long currentPage = 1L;
	/**
	 * Diagnose path for the current request chain. buildCompanyPath cancels it and opens a new
	 * one.
	 */
	private DPath companyPath;
	private String pageId = null;

	static {
		ReportUtil.addClassCallTime(1054730647);
		ReportUtil.addClassCallTime(682333769);
		ReportUtil.addClassCallTime(104400744);
		ReportUtil.addClassCallTime(-1201612728);
		ReportUtil.addClassCallTime(-567172557);
	}

	public static SearchCompanyFragment newInstance() {
		return new SearchCompanyFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Kept as a CommonViewStub so loading, no-data and no-network views can be shown over the
		// list. onActivityCreated casts it back to SearchCompanyListLayout.
		contentBaseView = new SearchCompanyListLayout(getActivity(), null);
		FrameLayout parentLayout = new FrameLayout(container.getContext());
		parentLayout.addView(contentBaseView);
		if (getActivity() instanceof SearchResultActivity) {
			SearchResultActivity act = (SearchResultActivity) getActivity();
			parentView = act.getResultView();
		}
		return parentLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
		// Loads the first page on its own only on Wi-Fi or when load-on-create is set, and only
		// after delayLoadTime. isLoading is raised at once, before the delayed request has run.
		if (isWIFI || isLoadOnCreate) {
			Handler_.getInstance(false).postDelayed(new Runnable() {

				@Override
				public void run() {
					currentPage = 1L;
					requestCompanyByPage(currentPage);
				}
			}, delayLoadTime);
			isLoading = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with setNumPage in onUIDataArrive, which shows the page number again when this tab
		// is current.
		companyListView.hidePageNum();
	}

	public static final int SEARCH_COMPANY_COMPOSITE = 1;//综合排序
	public static final int SEARCH_COMPANY_YEAR = 2;//入驻时间排序
	public static final int SEARCH_COMPANY_DISTANCE = 3;//距离排序

	private int searchCompanyType;//标记当前的页面属于哪一种排序类型

	/**
	 * Loads the current page again when the list is still empty. Positions 0 to 2 each log a
	 * click, and any other position logs nothing.
	 */
	@Override
	public void onTabChanged(int pos) {
		if (companyListView != null && companyListView.getListItemCount() < 1) {
			requestCompanyByPage(currentPage);
		}
		switch (pos) {
			case 0:
				UTLog.pageButtonClick("search_btn_search_result_company_tab_pop");
				break;
			case 1:
				UTLog.pageButtonClick("search_btn_search_result_company_tab_pm");
				break;
			case 2:
				UTLog.pageButtonClick("search_btn_search_result_company_tab_distancesort");
				break;
		}
	}

	@Override
	public void onPullDownToRefresh() {
		// isGetMore makes requestCompanyByPage skip the full loading view, since the pull header
		// already shows progress. An empty result then gives a toast instead of the no-data view.
		isGetMore = true;
		buildCompanyPath("path_com_frag_refresh");
		currentPage = 1L;
		requestCompanyByPage(currentPage);
	}

	@Override
	public void onPullUpToRefresh() {
		if (PhoneInfo.checkNetWork(getActivity())) {
			isShowToast = true;
			isGetMore = true;
			// Example: with currentPage 2 and 2 pages found, 3 is past the total, so no request is
			// sent and the "all companies loaded" toast appears.
			if (currentPage + 1 <= companyListView.getTotalPageFound()) {
				buildCompanyPath("path_com_frag_loadmore");
				requestCompanyByPage(++currentPage);
			} else {
				companyListView.onRefreshComplete();
				Toast.makeText(getActivity(), "亲~已经是全部公司了", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (companyListView != null) {
				companyListView.onRefreshComplete();
				Toast.makeText(getActivity(), "由于网络原因，暂时无法获取数据", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onscrollDown(AbsListView view, float deltaY) {
		if (parentView != null) {
			((SearchResultView) parentView).showBtn();
		}
	}

	@Override
	public void onscrollUp(AbsListView view, float deltaY) {
		if (parentView != null) {
			((SearchResultView) parentView).hideBtn();
		}
	}

	@Override
	public void onPreLoad(int status) {
		// Preload runs only on Wi-Fi with a network. isShowToast false keeps an empty preloaded
		// page silent.
		if (PhoneInfo.checkNetWork(getActivity()) && isWIFI) {
			isShowToast = false;
			isGetMore = true;
			buildCompanyPath("path_com_frag_loadmore");
			requestCompanyByPage(++currentPage);
		}
	}

	/**
	 * Retry handler for the no-network view. It opens a refresh path and asks for the same page
	 * again.
	 */
	private AlibabaNoView.OnNoViewCallBack noNet = new AlibabaNoView.OnNoViewCallBack() {
		@Override
		public void tryAgainHandler() {
			buildCompanyPath("path_com_frag_refresh");
			requestCompanyByPage(currentPage);
		}
	};

	/**
	 * Cancelling first leaves at most one open path. The new path is tagged with the given name,
	 * page_activity and module_search.
	 */
	private void buildCompanyPath(String _path) {
		DiagnoseMonitor.cancelPath(companyPath);
		companyPath = DiagnoseMonitor.instance().getDPath(_path, "page_activity", "module_search");
	}

	@Override
	public void requestData(Object filterObject) {

		if (companyListView == null) {
			return;
		}
		// A non-filter argument keeps the previous filterModel but still restarts at page 1.
		if (filterObject instanceof SearchFilterModel) {
			filterModel = (SearchFilterModel) filterObject;
		}
		currentPage = 1L;

		// The first load is recorded as path_com_frag and later reloads as path_com_frag_refresh.
		if (companyPath == null) {
			buildCompanyPath("path_com_frag");
		} else {
			buildCompanyPath("path_com_frag_refresh");
		}
		requestCompanyByPage(currentPage);
	}

	public void loadDataing() {

	}

	/**
	 * listData and hasData are set by onThreadDataArrive and read by onUIDataArrive, so the UI
	 * callback renders whatever the thread callback last built.
	 */
	private V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData> callBack = new V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData>() {
		@Override
		public void onUIProgress(Object target, String id, int state, int progress) {

		}

		@Override
		public void onUIDataArrive(Object target, Mtop1688CompanyServiceGetCompanysResponseData data) {
			if (SEARCH_COMPANY_COMPOSITE == searchCompanyType) AppMonitor.Stat.begin("SearchCompanyResultActivity", "EnterTime", "onDataRenderTime");//AM-数据返回到渲染结果时间点，开始
			if (contentBaseView != null) {

				int itemCount = 0;
				if (companyListView != null) {
					companyListView.onRefreshComplete();
					itemCount = companyListView.getListItemCount();
				}

				contentBaseView.dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");
				// Page 1 replaces the list and sets the total page count from found. Later pages
				// are appended.
				if (hasData) {
					if (currentPage > 1L) {
						companyListView.appendData(listData);
					} else {
						companyListView.setTotalPage(data.getFound());
						companyListView.setData(listData);
					}
					//当用户切换到该页面时，重新showPageNum
					if (isCurrent) {
						companyListView.setNumPage();
					}

					DiagnoseMonitor.instance().pathSuccess(companyPath);

				} else {
					// Undoes the increment from pull-up or preload, so the next load-more asks for
					// the same page again. Example: an empty page 3 leaves currentPage at 2.
					if (currentPage > 1L) {
						currentPage--;
					}
					if (isGetMore) {
						if (isShowToast) {
							// With no data, or with fewer rows shown than found, it reports a
							// failure. Otherwise the list is taken as complete.
							if (data == null || itemCount < data.getFound()) {
								Toast.makeText(getActivity(), "亲~暂时无法获取数据，请重试", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), "亲~已经是全部公司了", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// The button text matches what the noData handler does: re-filter when
						// filters are set, retry when the search had results, otherwise search
						// again.
						AlibabaNoDataView nView = (AlibabaNoDataView) contentBaseView.show(CommonViewContexts.NO_DATA);
						if (hasFilterKey()) {
							nView.setBtnText("重新筛选");
						} else {
							if (parentView != null &&
									((SearchResultView) parentView).isHasResult()) {
								nView.setBtnText("重试");
							} else {
								nView.setBtnText("重新搜索");
							}
						}
						nView.handler(noData);

						Properties properties = new DiagnoseProperties();
						properties.put("hasData", hasData);
						if (filterModel != null) {
							properties.put("filterModel", JSON.toJSONString(filterModel));
						}
						DiagnoseMonitor.instance().pathFail(companyPath, "phase_get_data", properties);
					}
				}
			}
			if (SEARCH_COMPANY_COMPOSITE == searchCompanyType) {
				AppMonitor.Stat.end("SearchCompanyResultActivity", "EnterTime", "onDataRenderTime");//AM-数据返回到渲染结果时间点，结束
				AppMonitor.Stat.end("SearchCompanyResultActivity", "EnterTime", "totalTime");//AM-访问时间点到渲染结果时间点总耗时，结束
			}
			// Resets the load state after every response, so a later request shows the full
			// loading view again unless it also sets isGetMore.
			isGetMore = false;
			isLoading = false;
			isLoadOver = true;
		}

		List<SearchCompanyListView.SearchCompanyListItemData> listData;
		boolean hasData = false;

		@Override
		public void onThreadDataArrive(Object target, Mtop1688CompanyServiceGetCompanysResponseData data) {
			// Response timing and the result-return callback are handled only for the composite
			// sort type.
			if (SEARCH_COMPANY_COMPOSITE == searchCompanyType) {
				AppMonitor.Stat.end("SearchCompanyResultActivity", "EnterTime", "onDataResponseTime");//AM-网络请求返回时间点，结束
				if (data != null && onResultReturnCallback != null) {
					onResultReturnCallback.onResultReturn(null, null, null);
				}
			}
			// Reset on every response, so a failed response cannot reuse the previous success.
			// hasData is true only when the companies list is not empty.
			hasData = false;
			if (data != null && data.getCompanys() != null && data.getCompanys().size() > 0) {
				listData = new ArrayList<SearchCompanyListView.SearchCompanyListItemData>();
				for (Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys com : data.getCompanys()) {
					// Rows are inner-class instances of companyListView, so this callback needs
					// the list view to exist.
					SearchCompanyListView.SearchCompanyListItemData sd = companyListView.new SearchCompanyListItemData();
					sd.setID(com.getMemberId());
					sd.setCity(com.getCity());
					sd.setType(com.getBizType());//公司类型

					// When there is no shili tag, the row keeps its default flag.
					if (com.getShiliTag() != null) {
						if (com.getShiliTag().isEnable()) {
							sd.setIsShili(true);
						} else {
							sd.setIsShili(false);
						}
					}
					// Year text is set only when a member level is present: " N年" for N years
					// above 0, otherwise a single space.
					if (com.getMemberLevel() != null) {
						sd.setCXT(com.getMemberLevel().equals("PM"));
						if (com.getTpServiceYear() > 0) {
							sd.setYear(" " + com.getTpServiceYear() + "年");
						} else {
							sd.setYear(" ");
						}
					}
					sd.setProduct(com.getSimpleProductionService());

					sd.setBuy1(com.getOfferCnt());

					long buyerCnt = com.getBuyerCnt();
					// Example: 123456 buyers becomes 123456/100 = 1234 by integer division, and
					// then 1234/100.0f gives "12.34万位买家". Counts up to 10000 are shown as they
					// are.
					if (buyerCnt > 10000) {
						sd.setBuy3(Math.round(buyerCnt / 100) / 100.0f + "万位买家");
					} else {
						sd.setBuy3(buyerCnt + "位买家");
					}
					sd.setTitle(com.getSimpleCompany());
					listData.add(sd);
				}
				if (listData.size() > 0) {
					hasData = true;
				}
				// Lets the result view remember whether any rows came back. The noData handler and
				// the button text read this value.
				if (parentView != null) {
					((SearchResultView) parentView).setHasResult(hasData);
				}
			}
		}
	};

	/**
	 * The parameter hides the currentPage field, so callers choose the page. The diagnose
	 * properties built here are reported only on the no-network path.
	 */
	public void requestCompanyByPage(final long currentPage) {

		Properties properties = new DiagnoseProperties();
		String latitude = LocateManager.getLastLocation().getLatitude();
		String longtitude = LocateManager.getLastLocation().getLongtitude();
		properties.put("filterModel", JSON.toJSONString(filterModel));
		properties.put("keyword", keyword);
		properties.put("latitude", latitude);
		properties.put("longtitude", longtitude);
		properties.put("sortType", sortType);
		properties.put("currentPage", currentPage);
		DiagnoseMonitor.instance().startPhase(companyPath, "phase_get_data");

		if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
			// The loading view is posted through Handler_ and only for first or reset loads,
			// because pull and preload loads show their own progress.
			if (contentBaseView != null && !isGetMore) {
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						contentBaseView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在获取数据...");
					}
				});
			}

			int sale = -1;
			try {
				// Any exception sets sale to -1, for example a null filterModel or sale text that
				// is not an integer.
				sale = Integer.valueOf(filterModel.getSale());
			} catch (Exception e) {
				sale = -1;
			}
			// Each request gets a new page id, which is logged with the keyword and sent with the
			// request.
			pageId = SearchSNUTUtil.generatePageId();
			UTLog.pageButtonClickExt("companySearch", "type=companySearch,pageId=" + pageId + ",keyWord=" + keyword);

			if (SEARCH_COMPANY_COMPOSITE== searchCompanyType) AppMonitor.Stat.begin("SearchCompanyResultActivity", "EnterTime", "onDataResponseTime");//AM-网络请求返回时间点，开始

			SearchRequestApi.requestSearchCompanys(keyword, filterModel, latitude, longtitude, sortType, currentPage, sale, callBack, pageId);
			isLoading = true;
		} else {

			// No network: shows the no-network view with the retry handler and fails the path,
			// recording network none.
			if (contentBaseView != null) {
				Handler_.getInstance().post(new Runnable() {
					public void run() {
						contentBaseView.show(CommonViewContexts.NO_NET).handler(noNet);
					}
				});
			}

			properties.put("network", "none");
			DiagnoseMonitor.instance().pathFail(companyPath, "phase_get_data", properties);
		}
	}

	/**
	 * Retry handler for the no-data view. It opens the filter view when filters are set, reloads
	 * when the search had results, and otherwise closes the activity.
	 */
	private AlibabaNoView.OnNoViewCallBack noData = new AlibabaNoView.OnNoViewCallBack() {

		@Override
		public void tryAgainHandler() {
			if (hasFilterKey()) {
				if (parentView != null) {
					((SearchResultView) parentView).showSearchFilterView();
				}
			} else {
				if (parentView != null &&
						((SearchResultView) parentView).isHasResult()) {
					buildCompanyPath("path_com_frag_refresh");
					requestCompanyByPage(currentPage);
				} else {
					getActivity().finish();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Logs the clicked member id under the current sort type. Sort types other than pop,
		// pmSort and distanceSort log nothing.
		Object tag = v.getTag(R.id.search_company_list_item);
		if ("pop".equals(sortType)) {
			UTLog.pageButtonClickExt("search_btn_search_result_company_tab_pop_item_click", "member_id=" + tag);
		}

		if ("pmSort".equals(sortType)) {
			UTLog.pageButtonClickExt("search_btn_search_result_company_tab_pm_item_click", "member_id=" + tag);
		}

		if ("distanceSort".equals(sortType)) {
			UTLog.pageButtonClickExt("search_btn_search_result_company_tab_distancesort_item_click", "member_id=" + tag);
		}
	}

	public SearchCompanyListView getSearchCompanyListView() {
		return companyListView;
	}

	/**
	 * True when city or sale text is set, trade or category is above 1, or either price bound is
	 * above 0. Trade 1 and category 1 count as no filter.
	 */
	private boolean hasFilterKey() {
		boolean result = false;
		if (!TextUtils.isEmpty(filterModel.getCity()) || !TextUtils.isEmpty(filterModel.getSale())) {
			result = true;
		}
		if (filterModel.getTrade() > 1) {
			result = true;
		}
		if (filterModel.getCategoryValue() > 1L) {
			result = true;
		}
		if (filterModel.getPriceH() > 0 || filterModel.getPriceL() > 0) {
			result = true;
		}
		return result;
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

	/**
	 * Only SEARCH_COMPANY_COMPOSITE turns on the AppMonitor timing in the request and response
	 * callbacks.
	 */
	public void setSearchCompanyType(int searchCompanyType) {
		this.searchCompanyType = searchCompanyType;
	}

	/**
	 * Sent with every request and logged with each page id.
	 */
	private String keyword;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
