/*
 * Drives a search-results screen: it inflates a layout with a title bar, a tab pager of result
 * fragments, a quick-filter strip (the worm-hole view), a popup view and an ad slot, then wires
 * their listeners. The keyword, search type, vertical-product flag and tab items must be set
 * before inflation, because onCreateInflateView and initListeners read them once to decide the
 * extra tab button, the display-mode menus and the ad callbacks. Results can be narrowed in three
 * ways: a detail filter model handed in through loadDetailFilterData, quick features clicked in
 * the worm-hole strip, and feature words clicked in a result list. Each path builds a
 * SearchFilterModel and passes it to loadData, which pushes it to every tab fragment. The list
 * display mode is persisted in SharedPreferences and pushed to each fragment.
 */
package com.alibaba.wireless.search.v5search.view;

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
import com.alibaba.wireless.search.v5search.SearchResultFilterActivity;
import com.alibaba.wireless.search.v5search.fragment.SearchCompanyFragment;
import com.alibaba.wireless.search.v5search.fragment.SearchOffersFragment;
import com.alibaba.wireless.v5.search.model.SearchFeatureModel;
import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.util.SearchOfferUtil;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.v5.widget.dropdownlist.DropdownListData;
import com.alibaba.wireless.search.widget.dropdownlist.DropdownListView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.ad.AliPublicAd;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerExtraItem;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.alibaba.wireless.v5.widget.tabpager.listener.OnResultReturnCallback;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the tab-change, feature-word and dropdown-item listener itself, so all those events come
 * back to the methods below.
 */
public class SearchResultView extends CommonViewStub implements DiagnoseKey, SearchOfferListView.FeatureWordClickListener, DropdownListView.OnItemChangeListener, TabPagerFragmentView.TabChangeListener {

    /**
     * The same literal is used as the preferences file name in onCreateInflateView, so this string
     * is both the file name and the key inside it.
     */
    public static final String STR_SHARE_SHOW_TYPE_KEY = "TABPAGERBASEFRAGMENT_SHOW_TYPE";
    private AlibabaTitleBarView titleView = null;
    private SharedPreferences shared = null;
    /**
     * Last display mode read from preferences: "img" or "shopwindow", defaulting to "img" when
     * nothing is stored.
     */
    private String viewShowTypeStr = null;
    /**
     * Selects the wiring during inflation: 0 gives the footprint button, display-mode menus and
     * category-aware ads; 1 gives the filter button and hides the worm-hole strip.
     */
    private int searchType;
    private String keyword;
    private String verticalProductFlag;
    public List<TabPagerItem> tabPagerItems;
    private V5SearchScrollableWormHoleView wormHoleView = null;
    private V5SearchResultPopView mSearchResultPopView = null;
    private boolean isOpenNew = true;

    /**
     * Whichever of the detail or quick model most recently drove a load; feature-word clicks are
     * layered onto a clone of it.
     */
    private SearchFilterModel currentFilterModel;
    /**
     * Built from worm-hole feature clicks and reset whenever a detail filter is applied.
     */
    private SearchFilterModel quickFilterModel;
    /**
     * Last model passed to loadDetailFilterData; it is sent back to the filter activity so that
     * screen opens with the current choices, and it is null until that first call.
     */
    private SearchFilterModel detailFilterModel;
    /**
     * Space-separated feature-word names clicked so far; cleared by quick and detail filter loads.
     */
    private String innerFeatureName;
    /**
     * Semicolon-separated ids matching innerFeatureName, appended to the base model's feature
     * value.
     */
    private String innerFeature;

    private AliPublicAd searchAd = null;
    private TabPagerFragmentView tabs = null;
    private TabPagerExtraItem filterItem;
    /**
     * Fragment of the selected tab, refreshed on each tab change and on each loadData call.
     */
    public TabPagerBaseFragment frag = null;

    private LinearLayout headCan = null;
    private boolean hasResult = false;
    /**
     * Tracks whether the header container is shown, so showBtn and hideBtn only animate when the
     * state actually changes.
     */
    private boolean isVisible = true;


    private SearchNewPersonView preView;
    private DPath dPath;

    static {
        // Runs once at class load and reports the class to ReportUtil's call-time tracking.
        ReportUtil.addClassCallTime(900990531);
        ReportUtil.addClassCallTime(1603488718);
        ReportUtil.addClassCallTime(792054842);
        ReportUtil.addClassCallTime(-1127778366);
        ReportUtil.addClassCallTime(671189019);
    }

    /**
     * Keeps the diagnostics path that is later handed to the worm-hole view and to the ad.
     */
    public SearchResultView(Activity activity, DPath dPath){
        super(activity);
        DiagnoseMonitor.cancelPath(this.dPath);
        this.dPath=dPath;
    }


    /**
     * 设置tab数据
     *
     * @param tabPagerItems
     */
    public void setTabPagerItems(List<TabPagerItem> tabPagerItems) {
        // Must be set before inflation, because onCreateInflateView attaches result callbacks to
        // these items and hands the list to the tab pager.
        this.tabPagerItems = tabPagerItems;
    }


    @Override
    public void onFeatureWordClick(String name, String value) {
        // The tracking payload has the form "name=<name># id=<value>".
        UTLog.pageButtonClickExt("search_sn_offer_suggest_list_item_clicked", SearchSNUTUtil.getUserTrackData("name=" + name + "# id=" + value));
        loadInnerFilterData(name, value);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_result_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        shared = mContext.getSharedPreferences("TABPAGERBASEFRAGMENT_SHOW_TYPE",
                Activity.MODE_PRIVATE);
        viewShowTypeStr = shared.getString(STR_SHARE_SHOW_TYPE_KEY, "img");

        initViews();
        initDatas();
        initListeners();
        searchAd = (AliPublicAd) findViewByID(R.id.v5_search_result_ad);
        filterItem = new TabPagerExtraItem(mContext);
        // For product search the extra tab button opens the footprint page, and each fragment's
        // result refreshes the ad with category context.
        if (searchType == 0) {
            filterItem.setIcon(R.drawable.search_icon_foot_print);
            filterItem.setBackground(R.drawable.white_background);
            filterItem.setText("足迹");
            filterItem.setOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFootPrintView();
                }
            });
            if (tabPagerItems != null) {
                for (TabPagerItem itemFrag : tabPagerItems) {
                    // Builds the ad keyword from the search keyword plus whichever parts are
                    // non-empty. Example: keyword "shoes", result "12", data "", dataKey "x" gives
                    // "shoes,c1_12,lc_x,".
                    itemFrag.getItemFragment().setOnResultReturnCallback(new OnResultReturnCallback() {
                        @Override
                        public void onResultReturn(String result, String data, String dataKey) {
                            String keyWord = keyword;
                            if(!TextUtils.isEmpty(result)){
                                keyWord += ",c1_"+result;
                            }
                            if(!TextUtils.isEmpty(data)){
                                keyWord += ",c2_"+data;
                            }
                            if(!TextUtils.isEmpty(dataKey)){
                                keyWord += ",lc_"+dataKey;
                            }
                            // A trailing comma is always added, so with no parts the ad keyword is
                            // "shoes,".
                            keyWord += ",";
                            initAd(keyWord);
                        }
                    });
                }
            }
        } else if (searchType == 1) {
            // For company search the extra button opens the filter screen and the worm-hole strip
            // is hidden.
            filterItem.setIcon(R.drawable.v5_search_result_filter_btn_selector);
            filterItem.setBackground(R.drawable.white_background);
            filterItem.setText("筛选");
            filterItem.setOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSearchFilterView();
                }
            });
            wormHoleView.setVisibility(View.GONE);
            if (tabPagerItems != null) {
                for (TabPagerItem itemFrag : tabPagerItems) {
                    itemFrag.getItemFragment().setOnResultReturnCallback(new OnResultReturnCallback() {
                        @Override
                        public void onResultReturn(String result, String data, String dataKey) {
                            // Company results refresh the ad with the bare keyword, without
                            // category suffixes.
                            initAd(keyword);
                        }
                    });
                }
            }
            // Assumes the tab pager's layout params are MarginLayoutParams; the cast throws
            // ClassCastException otherwise.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabs.getLayoutParams();
            params.bottomMargin = 0;
            tabs.setLayoutParams(params);
        }


        // The extra view and the items are set before the current fragment is read, so frag points
        // at a fragment of the new item list.
        tabs.setExtraView(filterItem);
        tabs.setTabItems(tabPagerItems);
        tabs.addTabChangerListener(this);
        tabs.setVisibility(View.VISIBLE);
        frag = tabs.getCurrentFragment();

        titleView.setTitle(keyword);
    }

    /**
     * Looks up every view that later methods use without null checks; the title bar also gets a
     * feedback menu entry.
     */
    private void initViews() {
        headCan = (LinearLayout) findViewByID(R.id.v5_serach_result_can_1);
        titleView = (AlibabaTitleBarView) findViewByID(R.id.v5_search_result_title);
        titleView.setVisibility(View.VISIBLE);

        titleView.addMoreModel(new MenuInfo(0x3EB, R.drawable.menu_feedback, "意见反馈", new MenuInfo.MenuClickListener() {

            @Override
            public void OnClickListener(int tagId) {
                Intent inte = new Intent("android.alibaba.action.feedback");
                inte.putExtra("from", "search_result");
                // Restricting the intent to this app's package keeps the feedback action from
                // resolving to another app.
                inte.setPackage(mActivity.getPackageName());
                mContext.startActivity(inte);
            }
        }));
        tabs = (TabPagerFragmentView) findViewByID(R.id.v5_serach_result_tab_pager);
        mSearchResultPopView = (V5SearchResultPopView) findViewByID(R.id.v5_search_result_popview);
        mSearchResultPopView.setVisibility(View.VISIBLE);

        // The worm-hole view gets the diagnostics path before it is shown.
        wormHoleView = (V5SearchScrollableWormHoleView) findViewByID(R.id.v5_worm_hole_button);
        wormHoleView.setDPath(dPath);
        wormHoleView.setVisibility(View.VISIBLE);
    }

    /**
     * A quick-filter model exists from the start, so feature clicks work before any detail filter
     * is applied.
     */
    private void initDatas() {
        quickFilterModel = new SearchFilterModel();
        titleView.setTitleBackGround(R.drawable.v6_search_bg);
        wormHoleView.setV5SearchResultPopView(mSearchResultPopView);
    }

    private void initListeners() {
        // Tapping the title reopens the search input page with the current keyword, type and flag,
        // then finishes this activity so Back does not return to stale results.
        titleView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到搜索页
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("key", keyword);
                params.put("type", String.valueOf(searchType));
                params.put("verticalProductFlag", verticalProductFlag);
                Intent intent = new Intent();
                // Navigation starts from a context that may not be an activity, hence
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Nav.from(mContext).to(Tools.buildUri("http://search.m.market.example/input/index.htm", params), intent);
                mActivity.finish();
            }
        });
        // Only product search gets a display-mode toggle. The bar always shows the menu that
        // switches to the other mode: menu2 (tag 100) while in "img", menu1 (tag 101) while in
        // "shopwindow".
        if (searchType == 0) {
            final MenuInfo menu1 = new MenuInfo();
            menu1.setTagId(101);
            menu1.setResId(R.drawable.search_topbar_icon_datu);
            final MenuInfo menu2 = new MenuInfo();
            menu2.setTagId(100);
            menu2.setResId(R.drawable.search_topbar_icon_liebiao);
            menu1.setClickListener(new MenuInfo.MenuClickListener() {

                @Override
                public void OnClickListener(int tagId) {
                    // Re-reads the stored mode rather than the field, and switches only when the
                    // stored mode differs, so a repeated tap does nothing.
                    viewShowTypeStr = shared.getString(STR_SHARE_SHOW_TYPE_KEY, "img");
                    if (!viewShowTypeStr.equals("img")) {
                        titleView.setBarMenu(menu2);
                        handlerSigle();
                    }
                }
            });
            menu2.setClickListener(new MenuInfo.MenuClickListener() {

                @Override
                public void OnClickListener(int tagId) {
                    viewShowTypeStr = shared.getString(STR_SHARE_SHOW_TYPE_KEY, "img");
                    if (viewShowTypeStr.equals("img")) {
                        titleView.setBarMenu(menu1);
                        handlerDouble();
                    }
                }
            });
            // Applies the stored mode at setup; this also rewrites the preference, pushes the mode
            // to the fragments and logs a show-type event.
            if (viewShowTypeStr.equals("img")) {
                titleView.setBarMenu(menu2);
                handlerSigle();
            } else {
                titleView.setBarMenu(menu1);
                handlerDouble();
            }
        }
        mSearchResultPopView.setOnItemClickListener(new V5SearchResultPopView.OnItemClickListener() {
            @Override
            public void onClick() {
                // A choice in the popup hides the strip's divider.
                wormHoleView.setDividerInvisible();
            }
        });
        wormHoleView.setOnFilterButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter screen and logs which search type the tap came from.
                showSearchFilterView();
                //点击量分析日志
                if (searchType == 0) {
                    UTLog.pageButtonClick("search_btn_search_result_product_filter_click");
                } else {
                    UTLog.pageButtonClick("search_btn_search_result_company_filter_click");
                }
            }
        });
        wormHoleView.setFeatureClickListener(new V5SearchScrollableWormHoleView.FeatureClickListener() {
            @Override
            public void onFeatureClick(LinkedHashMap<String, SearchFeatureModel> clickFeaturesMap) {
                SearchResultFilterView.clearAllFilter();
                StringBuilder featureValue = new StringBuilder();
                StringBuilder featureNameValue = new StringBuilder();

                Iterator<Map.Entry<String, SearchFeatureModel>> iterator = clickFeaturesMap.entrySet().iterator();
                quickFilterModel.resetFilterModel();

                while (iterator.hasNext()) {
                    Map.Entry<String, SearchFeatureModel> entry = iterator.next();
                    String featureKey = entry.getKey();
                    SearchFeatureModel clickFeatureModel = entry.getValue();
                    // The key prefix picks the target field (country of origin, price, category);
                    // keys with any other prefix contribute their non-empty ids to a
                    // semicolon-joined feature value.
                    if (featureKey.startsWith("原产国")) {
                        quickFilterModel.setOriginalCountry(clickFeatureModel.getId());
                    } else if (featureKey.startsWith("价格")) {
                        quickFilterModel.setPriceL(clickFeatureModel.getMin());
                        quickFilterModel.setPriceH(clickFeatureModel.getMax());
                    } else if (featureKey.startsWith("类目")) {
                        // The category id must be a decimal long string, because Long.parseLong
                        // throws NumberFormatException otherwise.
                        quickFilterModel.setCategoryValue(Long.parseLong(clickFeatureModel
                                .getId()));
                    } else {
                        if (!TextUtils.isEmpty(clickFeatureModel
                                .getId())) {
                            if (featureValue.length() > 0) {
                                featureValue.append(";");
                            }
                            // Example: clicked features with ids "a" and "b" plus a price range
                            // give feature value "a;b", while the price sets priceL and priceH
                            // separately.
                            featureValue.append(clickFeatureModel.getId());
                        }
                    }
                    if (featureNameValue.length() > 0) {
                        featureNameValue.append(" ");
                    }
                    featureNameValue.append(clickFeatureModel.getName());
                }
                quickFilterModel.setFeatureValue(featureValue
                        .toString());
                loadQuickFilterData();
            }
        });
    }

    public void handlerDouble() {
        // apply() writes the preference asynchronously, then the mode is pushed to every tab
        // fragment, not only the visible one.
        shared.edit().putString(STR_SHARE_SHOW_TYPE_KEY, "shopwindow").apply();
        for (TabPagerItem frag : tabs.getmItems()) {
            frag.getItemFragment()
                    .setViewShowTypeStr("shopwindow");
        }
        UTLog.pageButtonClickExt("search_btn_search_result_show_type", "show_type=shopwindow");
    }

    public void handlerSigle() {
        // Mirror of handlerDouble for the "img" mode.
        shared.edit().putString(STR_SHARE_SHOW_TYPE_KEY, "img").apply();
        for (TabPagerItem frag : tabs.getmItems()) {
            frag.getItemFragment()
                    .setViewShowTypeStr("img");
        }
        UTLog.pageButtonClickExt("search_btn_search_result_show_type", "show_type=img");
    }

    @Override
    public void onTabChanged(int index) {
        // The current fragment is re-read and its loading state captured before the click is
        // logged by fragment class and tab index.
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
                    // The price tab also logs the fragment's current sort direction.
                    UTLog.pageButtonClickExt("search_btn_search_result_product_tab_price",
                            "descend_order=" + String.valueOf(frag.isSortOrder()));
                    break;
                case 3:
                    //距离优先点击
                    UTLog.pageButtonClick("search_btn_search_result_product_tab_distancesort");
                    break;
                default:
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
                    //距离优先（公司）
                    UTLog.pageButtonClick("search_btn_search_result_company_tab_distancesort");
                    break;
                default:
                    break;
            }
        }
        // A tab is loaded lazily on first selection, and only when it is neither loading nor
        // already finished.
        if (!isLoading && !frag.isLoadOver()) {
            frag.requestData(null);
        }
    }

    public void initAd(String keyWord) {
        // Sets the keyword, binds the diagnostics path under "path_ad", then loads the ad; the
        // fragment result callbacks call this.
        searchAd.setKeyWord(keyWord);
        searchAd.initDPath("path_ad", dPath);
        searchAd.initAd();
    }

    @Override
    public void onItemChange(DropdownListData data) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            // The keyword is URL-encoded, and a null keyword stays null. UTF-8 is supported on
            // every Java platform, so the catch is not expected to run.
            params.put("key", keyword == null ? null : URLEncoder.encode(keyword, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("type", String.valueOf(searchType));
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the search index page with the encoded keyword and the type.
        Nav.from(mContext).to(Tools.buildUri("http://search.m.market.example/index.htm", params), intent);
    }

    public void showSearchFilterView() {
        Intent intent = new Intent(mContext, SearchResultFilterActivity.class);
        // Sends the last detail model so the filter screen starts from the current choices; this
        // is null before any detail filter has been applied.
        intent.putExtra("filterModel", detailFilterModel);
        intent.putExtra("searchType", searchType);
        intent.putExtra("keyword", keyword);
        intent.putExtra("verticalProductFlag", verticalProductFlag);
        mContext.startActivity(intent);
    }


    public void showFootPrintView() {
        // Opens the browsing footprint page.
        Nav.from(null).to(Uri.parse("http://mytrace.m.market.example/home.html"));
    }

    public void resetWormView() {
    }

    public void setWormViewGone(boolean showSn) {
        // Only hides the strip; passing true leaves its visibility unchanged.
        if (wormHoleView != null && !showSn) {
            wormHoleView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a full filter. It drops accumulated feature words, makes the model both current and
     * detail, updates the filter indicators and (for product search) the strip's categories, and
     * resets the quick model so the two sources never stack.
     */
    public void loadDetailFilterData(SearchFilterModel searchFilterModel) {

        titleView.setTitle(keyword);
        innerFeature = null;
        innerFeatureName = null;
        currentFilterModel = searchFilterModel;
        detailFilterModel = searchFilterModel;
        titleView.setTitle(keyword);
        if (wormHoleView != null && searchType == 0) {
            // The filter button shows as selected only when the model has at least one filter key,
            // as decided by SearchOfferUtil.hasFilterKey.
            wormHoleView.setfilterBtnSelecte(SearchOfferUtil
                    .hasFilterKey(detailFilterModel));
            wormHoleView.getCategories(keyword,
                    detailFilterModel.getCategoryValue(),
                    detailFilterModel.getFeatureValue(), verticalProductFlag);
        }
        if (filterItem != null) {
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

    private void loadInnerFilterData(String featureName, String featureId) {
        // Names and ids accumulate across clicks. Example: keyword "shirt", clicks
        // ("cotton","101") then ("red","202") give title "shirt cotton red" and innerFeature
        // "101;202"; clicking the same word twice appends it twice.
        if (innerFeatureName == null) {
            innerFeatureName = featureName;
        } else {
            innerFeatureName = innerFeatureName + " " + featureName;
        }
        titleView.setTitle((keyword + " " + innerFeatureName).trim());
        if (innerFeature == null) {
            innerFeature = featureId;
        } else {
            innerFeature = innerFeature + ";" + featureId;
        }

        SearchFilterModel filterModel;
        if (currentFilterModel != null) {
            // Cloning keeps the base model unchanged, so the accumulated ids are appended to its
            // own feature value on each click: a base value "9" becomes "9;101;202".
            filterModel = currentFilterModel.clone();
        } else {
            filterModel = new SearchFilterModel();
        }
        String feature;
        if (TextUtils.isEmpty(feature = filterModel.getFeatureValue())) {
            filterModel.setFeatureValue(innerFeature);
        } else {
            filterModel.setFeatureValue(feature + ";"
                    + innerFeature);
        }
        loadData(filterModel);
    }

    private void loadQuickFilterData() {
        // Selecting quick features drops feature words and resets the detail model, so only the
        // quick model drives the load.
        titleView.setTitle(keyword);
        innerFeatureName = null;
        innerFeature = null;
        currentFilterModel = quickFilterModel;
        if (detailFilterModel != null) {
            detailFilterModel.resetFilterModel();
            // The filter button's selected state is recomputed from the now-reset detail model.
            wormHoleView.setfilterBtnSelecte(SearchOfferUtil
                    .hasFilterKey(detailFilterModel));
        }
        loadData(quickFilterModel);
    }

    private void loadData(SearchFilterModel filterModel) {
        // Every tab gets the same model, so switching tabs later shows results filtered the same
        // way.
        frag = tabs.getCurrentFragment();
        for (TabPagerItem itemFrag : tabs.getmItems()) {
            itemFrag.getItemFragment()
                    .requestData(filterModel);
        }
    }

    public void showBtn() {
        if (!isVisible) {
            // Slides the header from one header height above its position down to its place over
            // 200 ms and shows it at the start. The flag is set at once, so calls made during the
            // animation do not restart it.
            final int height = headCan.getHeight();
            ObjectAnimator anim = ObjectAnimator.ofFloat(headCan, "Y", -height, 0);
            anim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationEnd(animation);
                    headCan.setVisibility(View.VISIBLE);
                }
            });
            anim.setDuration(200).start();
            isVisible = true;
        }
        // The strip's show or dismiss runs on every call, whatever the header state: it is
        // dismissed for company search and shown otherwise.
        if (searchType == 1) {
            wormHoleView.dimissWormHole();
        } else {
            wormHoleView.showWormHole();
        }
    }

    public void hideBtn() {
        if (isVisible) {
            // The header height is read at call time; a header that has not been laid out has
            // height 0, so the slide covers no distance.
            final int height = headCan.getHeight();
            ObjectAnimator anim = ObjectAnimator.ofFloat(headCan, "Y", 0, -height);
            anim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // GONE is applied only after the slide ends, so the header stays visible while
                    // it moves out.
                    headCan.setVisibility(View.GONE);
                }
            });
            anim.setDuration(200).start();
            isVisible = false;
        }
    }

    /**
     * 是否有搜索结果
     */
    public boolean isHasResult() {
        return hasResult;
    }

    public void setHasResult(boolean hasResult) {
        // Stored for callers; nothing in this class branches on it.
        this.hasResult = hasResult;
    }

    public void setKeyword(String keyword) {
        // Must be set before inflation; it becomes the title, the ad keyword and the navigation
        // parameter.
        this.keyword = keyword;
    }

    public void setSearchType(int searchType) {
        // The extra button, menus and callbacks are chosen from this value during inflation, so a
        // later change affects only code that reads it at run time, such as showBtn, click logging
        // and loadDetailFilterData.
        this.searchType = searchType;
    }

    public void setVerticalProductFlag(String result) {
        // Forwarded when navigating to the search input page, to the filter screen and to the
        // worm-hole category request.
        this.verticalProductFlag = result;
    }

    public SearchNewPersonView getPersonView() {
        return preView;
    }

    public void setTitle(String q) {
        // The title bar exists only after inflation, so calls made earlier are ignored.
        if (titleView != null) {
            titleView.setTitle(q);
        }

    }

}
