/*
 * Builds the search result screen and routes every filter change to its result tabs. The screen
 * has a title bar, a tab pager of result fragments, an ad view, a quick-filter strip
 * (wormHoleView) and a pop view. Callers must set the keyword, search type, vertical flag and tab
 * items before inflation, because onCreateInflateView reads them to configure the extra tab button
 * and the ad callbacks. Three filter sources share state: quickFilterModel from the strip,
 * detailFilterModel from the filter activity, and feature words appended from the offer list.
 * currentFilterModel records which of these last drove a load, and loadData sends that model to
 * every tab. The list or grid show type is persisted in SharedPreferences and pushed to each
 * fragment.
 */
package com.alibaba.wireless.v5.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.ad.AliPublicAd;
import com.alibaba.wireless.v5.search.SearchResultFilterActivity;
import com.alibaba.wireless.v5.search.fragment.SearchCompanyFragment;
import com.alibaba.wireless.v5.search.fragment.SearchOffersFragment;
import com.alibaba.wireless.v5.search.model.SearchFeatureModel;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.v5.search.util.SearchOfferUtil;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.divine_purchase.util.PhoneUtils;
import com.alibaba.wireless.v5.widget.dropdownlist.DropdownListData;
import com.alibaba.wireless.v5.widget.dropdownlist.DropdownListView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerExtraItem;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.alibaba.wireless.v5.widget.tabpager.listener.OnResultReturnCallback;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchResultView extends CommonViewStub implements
		DiagnoseKey,SearchOfferListView.FeatureWordClickListener,
		com.alibaba.wireless.search.v5search.view.SearchOfferListView.FeatureWordClickListener,
		DropdownListView.OnItemChangeListener, TabPagerFragmentView.TabChangeListener {

	/**
	 * Used both as the SharedPreferences file name and as the key inside it; the stored value is
	 * "img" or "shopwindow".
	 */
	public static final String STR_SHARE_SHOW_TYPE_KEY = "TABPAGERBASEFRAGMENT_SHOW_TYPE";
	private SharedPreferences shared = null;
	/**
	 * Cached show type; the menu handlers re-read it from preferences before comparing, so the
	 * stored value is the one that counts.
	 */
	private String viewShowTypeStr = null;

	private V5SearchScrollableWormHoleView wormHoleView = null;
	private V5SearchResultPopView mSearchResultPopView = null;

	/**
	 * One-shot guard shared by isShowNewPerson and isTaoNewUserOneDiamond, so at most one overlay
	 * is scheduled per view instance.
	 */
	private boolean isOpenNew = true;

	private AliPublicAd searchAd = null;

	private String keyword;
	/**
	 * Compared against 0 (product) and 1 (company); any other value configures neither the extra
	 * tab button nor the ad callbacks.
	 */
	private int searchType;

	private String verticalProductFlag;

	private TabPagerFragmentView tabs = null;

	/**
	 * Refreshed on every tab change and every loadData, so it tracks the visible tab's fragment.
	 */
	public TabPagerBaseFragment frag = null;

	private LinearLayout headCan = null;

	public List<TabPagerItem> tabPagerItems;
	private AlibabaTitleBarView titleView;

	private SearchFilterModel quickFilterModel;
	/**
	 * Model used by the last load; loadInnerFilterData clones it as the base for nested feature
	 * words.
	 */
	private SearchFilterModel currentFilterModel;
	/**
	 * Stays null until the first loadDetailFilterData, so the filter activity receives a null
	 * extra before then.
	 */
	private SearchFilterModel detailFilterModel;
	/**
	 * Accumulated nested feature values joined with ";" (and names joined with a space); detail
	 * and quick loads reset both to null.
	 */
	private String innerFeature;
	private String innerFeatureName;
	private TabPagerExtraItem filterItem;

	private boolean hasResult = false;
	/**
	 * Lets showBtn and hideBtn animate only when the header's state actually changes.
	 */
	private boolean isVisible = true;
	private SearchNewPersonView preView;

	private DPath dPath;

	public SearchResultView(Activity context, DPath dPath) {
		super(context);
		DiagnoseMonitor.cancelPath(this.dPath);
		this.dPath = dPath;
	}

	public void setTabPagerItems(List<TabPagerItem> items) {
		this.tabPagerItems = items;

	}

	/**
	 * Each click appends the word to the nested filter rather than replacing it.
	 */
	@Override
	public void onFeatureWordClick(String featureName, String featureValue) {
		UTLog.pageButtonClickExt(
				"search_sn_offer_suggest_list_item_clicked",
				SearchSNUTUtil.getUserTrackData("name=" + featureName
						+ "# id=" + featureValue));
		loadInnerFilterData(featureName, featureValue);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_result_layout;

	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();

		// Mode 0 is private mode; "img" is used as the default when nothing is stored yet.
		shared = mContext.getSharedPreferences(
				STR_SHARE_SHOW_TYPE_KEY, 0);
		viewShowTypeStr = shared.getString(
				STR_SHARE_SHOW_TYPE_KEY, "img");
		
		// initViews must run first because initDatas and initListeners dereference titleView,
		// wormHoleView and tabs.
		initViews();
		initDatas();
		initListeners();

		// 搜索广告
		searchAd = (AliPublicAd) findViewByID(R.id.v5_search_result_ad);

		// Extra button shown beside the tabs; its icon, label and click action depend on
		// searchType.
		filterItem = new TabPagerExtraItem(mContext);
		if (searchType == 0) {// 商品
			filterItem.setIcon(R.drawable.search_icon_foot_print);
			filterItem
					.setBackground(R.drawable.white_background);
			filterItem.setText("足迹");
			filterItem.setOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFootPrintView();
				}
			});

			if (tabPagerItems != null) {
				for (TabPagerItem item : tabPagerItems) {
					// Each tab reports its category selection, which becomes the ad key. For
					// example, keyword "shoe" with first "12", second empty and leaf "99" gives
					// "shoe,c1_12,lc_99,". Empty ids are skipped, and a trailing comma is always
					// added.
					item.getItemFragment().setOnResultReturnCallback(
							new OnResultReturnCallback() {
								@Override
								public void onResultReturn(
										String firstCategoryId,
										String secondCategoryId,
										String leafCategoryId) {
									String advKey = keyword;
									if (!TextUtils.isEmpty(firstCategoryId)) {
										advKey = advKey + ",c1_"
												+ firstCategoryId;
									}
									if (!TextUtils.isEmpty(secondCategoryId)) {
										advKey = advKey + ",c2_"
												+ secondCategoryId;
									}
									if (!TextUtils.isEmpty(leafCategoryId)) {
										advKey = advKey + ",lc_"
												+ leafCategoryId;
									}
									advKey = advKey + ",";
									initAd(advKey);
								}
							});
				}
			}
		} else if (searchType == 1) {// 商家
			filterItem
					.setIcon(R.drawable.v5_search_result_filter_btn_selector);
			filterItem
					.setBackground(R.drawable.white_background);
			filterItem.setText("筛选");
			filterItem.setOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSearchFilterView();
				}
			});
			
			// Company search hides the quick-filter strip; showBtn also dismisses it for this
			// type.
			wormHoleView.setVisibility(View.GONE);
			
			if (tabPagerItems != null) {
				for (TabPagerItem item : tabPagerItems) {
					item.getItemFragment().setOnResultReturnCallback(
							new OnResultReturnCallback() {
								@Override
								public void onResultReturn(
										String firstCategoryId,
										String secondCategoryId,
										String leafCategoryId) {
									// Company ads are keyed on the keyword alone; the category ids
									// are ignored.
									initAd(keyword);
								}
							});
				}
			}
			// Removes the tab pager's bottom margin for the company layout.
			ViewGroup.MarginLayoutParams dur = (ViewGroup.MarginLayoutParams) tabs
					.getLayoutParams();
			dur.bottomMargin = 0;
			tabs.setLayoutParams(dur);

		}

		// The extra view is attached before the items are set; frag is then read only after the
		// tabs exist.
		tabs.setExtraView(filterItem);
		tabs.setTabItems(tabPagerItems);
		tabs.addTabChangerListener(this);
		tabs.setVisibility(View.VISIBLE);

		frag = tabs.getCurrentFragment();

		titleView.setTitle(keyword);
	}

	/**
	 * 寻找视图
	 */
	private void initViews() {
		headCan = (LinearLayout) findViewByID(R.id.v5_serach_result_can_1);

		titleView = (AlibabaTitleBarView) findViewByID(R.id.v5_search_result_title);
		titleView.setVisibility(View.VISIBLE);

		// The feedback menu entry starts an implicit action intent tagged with "search_result" as
		// its origin.
		titleView.addMoreModel(new MenuInfo(1003,
				R.drawable.menu_feedback, "意见反馈",
				new MenuInfo.MenuClickListener() {
					@Override
					public void OnClickListener(int tag) {
						Intent intent = new Intent(
								"android.alibaba.action.feedback");
						intent.putExtra("from", "search_result");
						mContext.startActivity(intent);
					}
				}));

		tabs = (TabPagerFragmentView) findViewByID(R.id.v5_serach_result_tab_pager);
		mSearchResultPopView = (V5SearchResultPopView) findViewByID(R.id.v5_search_result_popview);
		mSearchResultPopView.setVisibility(View.VISIBLE);

		wormHoleView = (V5SearchScrollableWormHoleView) findViewByID(R.id.v5_worm_hole_button);
		wormHoleView.setDPath(dPath);

		wormHoleView.setVisibility(View.VISIBLE);
	}

	/**
	 * 数据初始化
	 */
	private void initDatas() {
		quickFilterModel = new SearchFilterModel();
		titleView.setTitleBackGround(R.drawable.v6_search_bg);
		wormHoleView.setV5SearchResultPopView(mSearchResultPopView);
	}

	/**
	 * 事件监听
	 */
	private void initListeners() {

		// Tapping the title reopens the search input page with the current keyword, type and flag,
		// then finishes this activity.
		titleView.setTitleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> para = new HashMap<String, String>();
				para.put("key", keyword);
				para.put("type", String.valueOf(searchType));
				para.put("verticalProductFlag", verticalProductFlag);

				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Nav.from(mContext).to(
						Tools.buildUri(
								"http://search.m.market.example/input/index.htm",
								para), intent);
				mActivity.finish();
			}
		});

		// The show type toggle exists only for product search. info1 (tag 100) is shown while in
		// "img" mode; tapping it switches to "shopwindow" and swaps in info0 (tag 101), and
		// tapping info0 does the reverse. Each handler re-reads the preference and acts only when
		// the mode differs, so repeated taps do nothing.
		if (searchType == 0) {
			final MenuInfo info0 = new MenuInfo();
			info0.setTagId(101);
			info0.setResId(R.drawable.search_topbar_icon_datu);
			final MenuInfo info1 = new MenuInfo();
			info1.setTagId(100);
			info1.setResId(R.drawable.search_topbar_icon_liebiao);
			info0.setClickListener(new MenuInfo.MenuClickListener() {
				@Override
				public void OnClickListener(int tag) {
					viewShowTypeStr = shared.getString(
							STR_SHARE_SHOW_TYPE_KEY, "img");
					if (!viewShowTypeStr.equals("img")) {
						titleView.setBarMenu(info1);
						handlerSigle();
					}
				}
			});
			info1.setClickListener(new MenuInfo.MenuClickListener() {
				@Override
				public void OnClickListener(int tag) {
					viewShowTypeStr = shared.getString(
							STR_SHARE_SHOW_TYPE_KEY, "img");
					if (viewShowTypeStr.equals("img")) {
						titleView.setBarMenu(info0);
						handlerDouble();
					}
				}
			});
			// Applying the initial mode re-persists it, pushes it to the fragments and logs a
			// show_type event even though the user has not tapped anything.
			if (viewShowTypeStr.equals("img")) {
				titleView.setBarMenu(info1);
				handlerSigle();
			} else {
				titleView.setBarMenu(info0);
				handlerDouble();
			}
		}


		mSearchResultPopView
				.setOnItemClickListener(new V5SearchResultPopView.OnItemClickListener() {
					@Override
					public void onClick() {
						wormHoleView.setDividerInvisible();
					}
				});

		wormHoleView.setOnFilterButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchFilterView();
				if (searchType == 0) {
					UTLog.pageButtonClick("search_btn_search_result_product_filter_click");
				} else {
					UTLog.pageButtonClick("search_btn_search_result_company_filter_click");
				}
			}
		});

		wormHoleView
				.setFeatureClickListener(new V5SearchScrollableWormHoleView.FeatureClickListener() {
					@Override
					public void onFeatureClick(
							LinkedHashMap<String, SearchFeatureModel> hashmap) {

						// A strip selection clears the detail filter page's state and rebuilds
						// quickFilterModel from scratch.
						SearchResultFilterView.clearAllFilter();
						StringBuilder featureSb = new StringBuilder();
						StringBuilder sbTitle = new StringBuilder();
						Iterator<Map.Entry<String, SearchFeatureModel>> iter = hashmap
								.entrySet().iterator();

						quickFilterModel.resetFilterModel();

						while (iter.hasNext()) {
							Map.Entry<String, SearchFeatureModel> entry = iter
									.next();
							String key = entry.getKey();
							SearchFeatureModel searchFeatureModel = entry
									.getValue();
							// Keys are classified by prefix: country of origin takes the id, price
							// takes min and max, category parses the id as a long, and anything
							// else joins its non-empty ids with ";". For example, two plain
							// features with ids "a" and "b" give "a;b". A non-numeric category id
							// throws NumberFormatException.
							if (key.startsWith("原产国")) {
								quickFilterModel
										.setOriginalCountry(searchFeatureModel
												.getId());

							} else if (key.startsWith("价格")) {
								quickFilterModel
										.setPriceL(searchFeatureModel.getMin());
								quickFilterModel
										.setPriceH(searchFeatureModel.getMax());

							} else if (key.startsWith("类目")) {
								quickFilterModel.setCategoryValue(Long
										.parseLong(searchFeatureModel.getId()));
							} else {
								if (!TextUtils.isEmpty(searchFeatureModel
										.getId())) {
									if (featureSb.length() > 0) {
										featureSb.append(";");
									}
									featureSb.append(searchFeatureModel.getId());
								}
							}

							if (sbTitle.length() > 0) {
								sbTitle.append(" ");
							}
							sbTitle.append(searchFeatureModel.getName());
						}
						quickFilterModel.setFeatureValue(featureSb.toString());

						loadQuickFilterData();
					}

				});
	}

	/**
	 * apply() writes the preference asynchronously, then every fragment gets the "shopwindow" type
	 * and an event is logged; handlerSigle mirrors this for "img".
	 */
	public void handlerDouble() {
		shared.edit()
				.putString(STR_SHARE_SHOW_TYPE_KEY, "shopwindow").apply();
		for (TabPagerItem tpi : tabs.getmItems()) {
			tpi.getItemFragment().setViewShowTypeStr(
					"shopwindow");
		}
		UTLog.pageButtonClickExt("search_btn_search_result_show_type",
				"show_type=shopwindow");
	}

	public void handlerSigle() {
		shared.edit()
				.putString(STR_SHARE_SHOW_TYPE_KEY, "img").apply();
		for (TabPagerItem tpi : tabs.getmItems()) {
			tpi.getItemFragment().setViewShowTypeStr(
					"img");
		}
		UTLog.pageButtonClickExt("search_btn_search_result_show_type",
				"show_type=img");
	}

	@Override
	public void onTabChanged(int index) {
		frag = tabs.getCurrentFragment();
		boolean isLoading = frag.isLoading();
		if (frag instanceof SearchOffersFragment) {
			switch (index) {
			case 0:
				UTLog.pageButtonClick("search_btn_search_result_product_tab_pop");
				break;
			case 1:
				UTLog.pageButtonClick("search_btn_search_result_product_tab_booked");
				break;
			case 2:
				UTLog.pageButtonClickExt(
						"search_btn_search_result_product_tab_price",
						"descend_order="
								+ String.valueOf(frag.isSortOrder()));
				break;
			case 3:
				UTLog.pageButtonClick("search_btn_search_result_product_tab_distancesort");
				break;
			}

		} else if (frag instanceof SearchCompanyFragment) {
			switch (index) {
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
		// Loads lazily: a request is made only if the fragment is idle and not finished. It passes
		// null instead of a filter model, unlike loadData.
		if (isLoading == false) {
			if (!frag.isLoadOver()) {
				frag.requestData(null);
			}
		}

	}

	/**
	 * The keyword must be set before initAd loads; the ad is bound to dPath under "path_ad".
	 */
	public void initAd(String nameStr) {
		searchAd.setKeyWord(nameStr);
		searchAd.initDPath("path_ad", dPath);
		searchAd.initAd();
	}

	/**
	 * Reopens the search page with the UTF-8 encoded keyword and type, then saves the keyword to
	 * search history.
	 */
	@Override
	public void onItemChange(DropdownListData data) {
		HashMap<String, String> para = new HashMap<String, String>();

		try {
			// If encoding throws, put is never reached and "key" is absent; a null keyword stores
			// a null value.
			para.put("key", keyword == null ? null : URLEncoder.encode(
					keyword, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		para.put("type", String.valueOf(searchType));

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Nav.from(mContext).to(
				Tools.buildUri("http://search.m.market.example/index.htm", para),
				intent);
		SearchInputView.saveSearchWordHistory(keyword, searchType);
	}

	/**
	 * 显示搜索过滤页面
	 */
	public void showSearchFilterView() {
		// Passes the current detail model so the filter activity can start from the existing
		// selection.
		Intent intent = new Intent(mContext,
				SearchResultFilterActivity.class);
		intent.putExtra("filterModel", detailFilterModel);
		intent.putExtra("searchType", searchType);
		intent.putExtra("keyword", keyword);
		intent.putExtra("verticalProductFlag", verticalProductFlag);
		mContext.startActivity(intent);
	}

	/**
	 * 跳等足迹页面
	 */
	public void showFootPrintView() {
		// Opens the footprint page through Nav with a null context.
		Nav.from(null).to(Uri.parse("http://mytrace.m.shop.example/home.html"));
	}

	public void resetWormView() {
		if (wormHoleView != null) {
		}
	}

	/**
	 * A false argument hides the strip; true leaves it as it is, so this call never shows the
	 * strip again.
	 */
	public void setWormViewGone(boolean show) {
		if (wormHoleView != null) {
			if (!show) {
				wormHoleView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 通过搜索筛选过滤数据
	 */
	public void loadDetailFilterData(SearchFilterModel filterModel) {
		// Replaces the nested words and makes the detail model both current and detail. The
		// strip's button and categories are refreshed only for product search, while the extra
		// button's icon reflects whether any filter key is set. quickFilterModel is reset so the
		// strip choice no longer applies.
		titleView.setTitle(keyword);

		innerFeature = null;
		innerFeatureName = null;

		currentFilterModel = filterModel;

		detailFilterModel = filterModel;

		titleView.setTitle(keyword);
		
		if(wormHoleView!=null && searchType==0) {
			wormHoleView.setfilterBtnSelecte(SearchOfferUtil
					.hasFilterKey(detailFilterModel));
			// Dereferences detailFilterModel, so filterModel must not be null when searchType is
			// 0.
			wormHoleView.getCategories(keyword,
					detailFilterModel.getCategoryValue(),
					detailFilterModel.getFeatureValue(), verticalProductFlag);
		}
		
		if(filterItem!=null) {
			filterItem.setIconSelected(SearchOfferUtil
					.hasFilterKey(detailFilterModel));
		}

		if (quickFilterModel != null) {
			quickFilterModel.resetFilterModel();
		} else {

			quickFilterModel = new SearchFilterModel();
		}
		loadData(detailFilterModel);
	}

	/**
	 * 搜索词嵌套词
	 */
	private void loadInnerFilterData(String featureName, String featureValue) {
		// For example, keyword "bag", then clicks ("red","f1") and ("large","f2"), give the title
		// "bag red large" and innerFeature "f1;f2". If the current model's feature is "x", the
		// request uses "x;f1;f2".
		if (innerFeatureName == null) {
			innerFeatureName = featureName;
		} else {
			innerFeatureName = innerFeatureName + " " + featureName;
		}
		titleView.setTitle((keyword + " " + innerFeatureName).trim());

		if (innerFeature == null) {
			innerFeature = featureValue;
		} else {
			innerFeature = innerFeature + ";" + featureValue;
		}

		SearchFilterModel filterModel = null;

		if (currentFilterModel != null) {
			// Cloning leaves currentFilterModel untouched, so later clicks do not append the
			// nested words twice.
			filterModel = currentFilterModel.clone();
		} else {
			filterModel = new SearchFilterModel();
		}

		String filterFeature = filterModel.getFeatureValue();
		if (TextUtils.isEmpty(filterFeature)) {
			filterModel.setFeatureValue(innerFeature);
		} else {
			filterModel.setFeatureValue(filterFeature + ";" + innerFeature);
		}

		loadData(filterModel);
	}

	/**
	 * 加载快速过滤条件数据
	 */
	private void loadQuickFilterData() {
		// Makes the quick model current and clears nested words. The detail model is reset in
		// place, so the filter activity opens cleared and the strip's filter button is unmarked.
		titleView.setTitle(keyword);

		innerFeatureName = null;
		innerFeature = null;

		currentFilterModel = quickFilterModel;

		if (detailFilterModel != null) {
			detailFilterModel.resetFilterModel();
			wormHoleView.setfilterBtnSelecte(SearchOfferUtil
					.hasFilterKey(detailFilterModel));
		}
		loadData(quickFilterModel);
	}

	/**
	 * Every tab, visible or not, requests data with the same model instance.
	 */
	private void loadData(SearchFilterModel filterModel) {

		frag = tabs.getCurrentFragment();
		for (TabPagerItem item : tabs.getmItems()) {
			item.getItemFragment().requestData(filterModel);
		}
	}

	/**
	 * Slides the header in from one header height above over 200 ms. It then shows or dismisses
	 * the strip by search type, even when the header was already visible.
	 */
	public void showBtn() {

		if (!isVisible) {
			ObjectAnimator animator1 = ObjectAnimator.ofFloat(headCan, "Y", -headCan.getHeight(), 0);
			animator1.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationEnd(animation);
					headCan.setVisibility(View.VISIBLE);
				}
			});
			animator1.setDuration(200).start();
			isVisible = true;
		}
		if (searchType == 1) {
			wormHoleView.dimissWormHole();
		} else {
			wormHoleView.showWormHole();
		}

	}

	/**
	 * isVisible flips at once, so repeated calls during the 200 ms slide do not restart it; the
	 * header becomes GONE only at the end.
	 */
	public void hideBtn() {

		if (isVisible) {

			ObjectAnimator animator1 = ObjectAnimator.ofFloat(headCan, "Y", 0, -headCan.getHeight());
			animator1.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					headCan.setVisibility(View.GONE);
				}
			});
			animator1.setDuration(200).start();
			isVisible = false;
		}

	}

	public boolean isHasResult() {
		return hasResult;
	}

	public void setHasResult(boolean hasResult) {
		this.hasResult = hasResult;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public void setVerticalProductFlag(String verticalProductFlag) {
		this.verticalProductFlag = verticalProductFlag;
	}

	/**
	 * Each call creates a new overlay and replaces preView, so getPersonView returns the latest
	 * one.
	 */
	public void showNewPerson() {
		preView = new SearchNewPersonView(getContext());
		preView.setNewImageSrc(R.drawable.search_new_per);
		preView.show();
	}

	public void showNewUserDiaMond() {
		preView = new SearchNewPersonView(getContext());
		preView.setNewImageSrc(R.drawable.search_new_taomai);
		preView.show();
	}

	public SearchNewPersonView getPersonView() {
		return preView;
	}

	/**
	 * Checking and clearing isOpenNew under the lock lets only one caller schedule an overlay,
	 * which is shown one second later; isTaoNewUserOneDiamond shares the same flag, so whichever
	 * runs first wins.
	 */
	public void isShowNewPerson() {
		synchronized (this) {
			if(PhoneUtils.getIsOpenNewPerson()) {
				if (isOpenNew) {
					isOpenNew = false;
					Handler_.getInstance().postDelayed(new Runnable() {
						@Override
						public void run() {
							showNewPerson();
						}
					}, 1000);
				}
			}
		}
	}

	public void isTaoNewUserOneDiamond() {
		synchronized (this) {
			if(PhoneUtils.getIsOpenNewPerson()) {
				if (isOpenNew) {
					isOpenNew = false;
					Handler_.getInstance().postDelayed(new Runnable() {
						@Override
						public void run() {
							showNewUserDiaMond();
						}
					}, 1000);
				}
			}
		}
	}

	/**
	 * Does nothing before inflation, because titleView is still null then.
	 */
	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setTitle(title);
		}
	}
}
