/*
 * Shows a search-results tab strip that offers one of two filter interfaces, chosen by the
 * "tagAB2" value read through SearchIntentUtil. In the new mode, quick-filter chips come from the
 * filter service and fill a grid. In the old mode, category titles come from the statistics
 * service, and each title opens a drop-down tag picker. Inflation adds the filter button, prepares
 * whichever interface applies and starts its request; the response callback then builds the grid
 * or the titles. Picker selections are mirrored from the search parameters, turned into a
 * V6SearchFilterModel on confirm, written back through SearchIntentUtil and sent as a new search
 * URL.
 */
package com.alibaba.wireless.search.v6search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.search.request.search.OfferserviceGetfilterResponseData;
import com.alibaba.wireless.v5.request.search.SearchStatisticsModel;
import com.alibaba.wireless.search.v5search.SearchResultFilterActivity;
import com.alibaba.wireless.search.v6search.V6SearchResultActivity;
import com.alibaba.wireless.search.v6search.adapter.NestListViewAdapter;
import com.alibaba.wireless.search.v6search.adapter.V6SearchQuickFilterGridAdapter;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.search.v6search.filter.view.V6SearchFilterView;
import com.alibaba.wireless.search.v6search.model.SearchCategoryModel;
import com.alibaba.wireless.search.v6search.model.SearchTagModel;
import com.alibaba.wireless.search.v6search.model.V6SearchFilterModel;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.search.v6search.util.SearchUtil;
import com.alibaba.wireless.search.widget.CustomHorizontalScrollView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerExtraItem;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTabPagerFragmentView extends TabPagerFragmentView {

    /**
     * Created lazily on the first title click and then reused for every category. It owns the live
     * selection map, keyed by category id, that the confirm handler and
     * getSelectedSearchTagModelByCategoryId read.
     */
    private NestListViewAdapter adapter;
    /**
     * Content of the old-mode drop-down: the tag grid plus the confirm and cancel buttons. It is
     * inflated once in initOldQuickView.
     */
    private View popupView;
    private View confirmBtn;
    private View cancelBtn;
    private CustomHorizontalScrollView categoryScrollView;
    private LinearLayout mCategoriesContainer;
    private PopupWindow popupWindow;
    /**
     * Selections derived from the search parameters by processIntengData. It is copied into the
     * adapter's map each time a drop-down opens, so reopened pickers start from the current
     * search.
     */
    public Map<String, List<SearchTagModel>> selectedTagModelMap = new HashMap<String, List<SearchTagModel>>();
    /**
     * Category rows for the old mode. getCategory appends to it, and setCategoryList replaces it.
     * Its order must match the order of the title views in mCategoriesContainer, because
     * refreshOldFilter pairs them by index.
     */
    private List<SearchCategoryModel> categoryModelList = new ArrayList<SearchCategoryModel>();
    /**
     * Scratch result of getFilterModelFromQuickFilter, reused across confirms; it is overwritten
     * completely each time.
     */
    private V6SearchFilterModel filterModel = new V6SearchFilterModel();
    private GridLayout quickFilterGridLayout;
    private V6SearchQuickFilterGridAdapter quickFilterAdapter;
    /**
     * Set just before the popup is dismissed by confirm, so the dismiss listener skips its redraw.
     * The listener then clears it again.
     */
    private boolean isConfirmButtonClick;
    /**
     * Records that "cancel" (clear all) was pressed while the popup was open, so that confirm
     * drops the category's selection instead of committing it. It is reset when a popup opens and
     * after each confirm.
     */
    private boolean isCancelButtonClick;
    private TabPagerExtraItem extraItem;
    private FullScreenPopupView filterPopWindow;

    static {
        ReportUtil.addClassCallTime(1034310981);
    }

    /**
     * Only the XML-inflation constructor exists, so the view must be declared in a layout.
     */
    public SearchTabPagerFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.search_tab_pager_fragment_content;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        categoryScrollView = (CustomHorizontalScrollView)findViewByID(R.id.v6_category_scroll_view);
        mCategoriesContainer = (LinearLayout)findViewByID(R.id.v6_category_view_container);
        initFiltBtn();
        initQuickView();
        getRemoteData();
    }


    private void initQuickView() {
        // Each task below is split between the new quick-filter grid and the old category titles,
        // using the same isShowNewFilter test every time.
        if (isShowNewFilter()) {
            initNewQuickView();
        } else {
            initOldQuickView();
        }
    }

    private void getRemoteData() {
        if (isShowNewFilter()) {
            getQuickFilter();
        } else {
            getCategory();
        }
    }

    private void initOldQuickView() {
        // The popup and its buttons are created once here. setCategoryList re-attaches the click
        // listeners on every title click.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.v6_search_category_pop_view_layout, null);
        confirmBtn = popupView.findViewById(R.id.v5_search_result_filter_confirm);
        cancelBtn = popupView.findViewById(R.id.v5_search_result_filter_cancle);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(1);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even one with a null bitmap, is set alongside
        // setOutsideTouchable(true).
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal other than confirm redraws the titles from the models. This
                // discards the look of unconfirmed picks, such as the title's drop-down state.
                if(!isConfirmButtonClick){
                    refreshOldFilter();
                }
                isConfirmButtonClick = false;
            }
        });
    }

    private void initNewQuickView(){
        quickFilterGridLayout = (GridLayout) findViewByID(R.id.search_quick_filter_grid_view);
        // The grid receives 4 through setRowNum and a 5 dp gap converted to pixels.
        quickFilterGridLayout.setRowNum(4);
        quickFilterGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(5));
    }


    private void filterBycategory() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Navigation happens only when this view sits in an Activity; otherwise the confirmed
        // filter is stored but no new search is launched.
        if (getContext() == null || !(getContext() instanceof Activity)) {
            return;
        }
        // Rebuilds the search URL from the current parameters, which the confirm handler has just
        // updated. A value missing from the parameters becomes whatever getValueByIntent returns
        // for it.
        map.put("keyword", SearchIntentUtil.getKey(getContext()));
        map.put("category",SearchIntentUtil.getValueByIntent(getContext(),"category"));
        map.put("categoryLable",SearchIntentUtil.getValueByIntent(getContext(),"categoryLable"));
        map.put("feature",SearchIntentUtil.getValueByIntent(getContext(),"feature"));
        map.put("featureLable",SearchIntentUtil.getValueByIntent(getContext(),"featureLable"));
        map.put("sale",SearchIntentUtil.getValueByIntent(getContext(),"sale"));
        map.put("saleLable",SearchIntentUtil.getValueByIntent(getContext(),"saleLable"));
        map.put("priceL",SearchIntentUtil.getValueByIntent(getContext(),"priceL"));
        map.put("priceH",SearchIntentUtil.getValueByIntent(getContext(),"priceH"));
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Tools.buildUri("http://search.m.1688.com/index.htm", map);
        // FLAG_ACTIVITY_NEW_TASK goes along with the URI in the intent passed to Nav.
        Nav.from(null).to(uri, intent);
    }


    /**
     * Collapses the adapter's current selections into filter strings. Feature categories build a
     * feature value and a label. The last selected "catflat" tag gives the category. A
     * "feature_price" tag id such as "10-50" gives the price bounds. Unselected values stay "" and
     * prices stay "0". Categories with no selection are skipped.
     */
    private void getFilterModelFromQuickFilter() {
        String featureCategoryName = "";
        String featureValue = "";
        String categoryName = "";
        String categoryValue = "";
        String minPrice = "0";
        String maxPrice = "0";
        if (!CollectionUtil.isEmpty(categoryModelList)) {
            for (SearchCategoryModel model : categoryModelList) {
                List<SearchTagModel> list = getSelectedSearchTagModelByCategoryId(model.getCategoryId());
                if (CollectionUtil.isEmpty(list)) {
                    continue;
                }
                //筛选
                if ("feature".equals(model.getCategoryType())) {
                    String temFeatureCategoryName = "";
                    for (SearchTagModel tagModel : list) {
                        featureValue = featureValue + tagModel.getId() + ",";
                        temFeatureCategoryName = temFeatureCategoryName + tagModel.getTagName() + ",";
                        if (!TextUtils.isEmpty(featureValue) && (list.size() - 1 == list.indexOf(tagModel))) {
                            featureValue = featureValue + ";";
                            temFeatureCategoryName = model.getBackupCategoryName() + "=" + temFeatureCategoryName + ";";
                        }
                    }
                    featureCategoryName = featureCategoryName + temFeatureCategoryName;
                } else if ("catflat".equals(model.getCategoryType())) {
                    // Only one category value is kept, so with several tags selected the last one
                    // in list order wins.
                    for (SearchTagModel tagModel : list) {
                        categoryValue = tagModel.getId();
                        categoryName = tagModel.getTagName();
                    }
                } else if ("feature_price".equals(model.getCategoryType())) {
                    for (SearchTagModel tagModel : list) {
                        String id = tagModel.getId();
                        if (!TextUtils.isEmpty(id)) {
                            // For "100-", split drops the trailing empty part, so minPrice is
                            // "100" and maxPrice stays "0". For "-50", minPrice is "" and maxPrice
                            // is "50".
                            String[] temPrice = id.split("-");
                            minPrice = temPrice[0];
                            if (temPrice != null && temPrice.length > 1) {
                                maxPrice = id.split("-")[1];
                            }
                        }
                    }
                }
            }
        }
        filterModel.setFeatureValue(featureValue);
        filterModel.setFeatureLabel(featureCategoryName);
        filterModel.setCategoryValue(categoryValue);
        filterModel.setCategoryLabel(categoryName);
        filterModel.setPriceL(minPrice);
        filterModel.setPriceH(maxPrice);
    }


    public NestListViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see later changes; the confirm
     * handler relies on this when it clears it. An empty immutable list is returned when the
     * adapter is missing or the category has no entry.
     */
    public List<SearchTagModel> getSelectedSearchTagModelByCategoryId(String categoryId) {
        if (adapter == null) {
            return Collections.emptyList();
        }
        List<SearchTagModel> selectedModel = adapter.getSelectedTagModelMap().get(categoryId);
        return selectedModel == null ? Collections.<SearchTagModel>emptyList() : selectedModel;
    }

    /**
     * Rebuilds the selection state from the search parameters. It clears both selection maps, then
     * marks each category's tags whose id matches the category value, the price range or any
     * feature id. Matching categories are checked and renamed after their tags; the others get
     * their backup name back. setCategoryList and onNewIntent call it before the titles are drawn.
     */
    private void processIntengData() {
        if (adapter != null && adapter.selectedTagModelMap != null) {
            adapter.selectedTagModelMap.clear();
        }

        selectedTagModelMap.clear();

        String category = SearchIntentUtil.getValueByIntent(getContext(), "category");
        String feature = SearchIntentUtil.getValueByIntent(getContext(), "feature");
        String priceL = SearchIntentUtil.getValueByIntent(getContext(), "priceL");
        String priceH = SearchIntentUtil.getValueByIntent(getContext(), "priceH");
        String searchPrice = "";
        // The price range is rebuilt in the tag id form. priceL=10 with priceH=0 or empty gives
        // "10-"; priceL=10 with priceH=50 gives "10-50"; an empty priceL with priceH=50 gives
        // "-50". When both are empty the string stays "", and no price tag is matched.
        if (!TextUtils.isEmpty(priceL) && !TextUtils.isEmpty(priceH)) {
            if ("0".equals(priceH)) {
                searchPrice = priceL + "-";
            } else {
                searchPrice = priceL + "-" + priceH;
            }
        } else if (!TextUtils.isEmpty(priceL) && TextUtils.isEmpty(priceH)) {
            searchPrice = priceL + "-";
        } else if (TextUtils.isEmpty(priceL) && !TextUtils.isEmpty(priceH)) {
            searchPrice = "-" + priceH;
        }
        if (!CollectionUtil.isEmpty(categoryModelList)) {
            for (SearchCategoryModel model : categoryModelList) {
                List<SearchTagModel> temSelectedTagList = new ArrayList<SearchTagModel>();
                boolean isCheckedTag = false;
                String selectedCategoryName = "";
                // A category tag or price tag replaces the collected name. Feature tags are
                // appended, each followed by a full-width comma, which is trimmed off below.
                for (SearchTagModel tagModel : model.getTags()) {
                    if (!TextUtils.isEmpty(category) && category.equals(tagModel.getId())) {
                        temSelectedTagList.add(tagModel);
                        selectedCategoryName = tagModel.getTagName();
                        isCheckedTag = true;
                    }
                    if (!TextUtils.isEmpty(searchPrice) && searchPrice.equals(tagModel.getId())) {
                        temSelectedTagList.add(tagModel);
                        selectedCategoryName = tagModel.getTagName();
                        isCheckedTag = true;
                    }
                    if (!TextUtils.isEmpty(feature)) {
                        // Groups separated by ";" and ids separated by "," are flattened into one
                        // id list. For example, "101,102;205" is checked as 101, 102 and 205.
                        feature = feature.replaceAll(";", ",");
                        String[] categorys = feature.split(",");
                        for (int i = 0; i < categorys.length; i++) {
                            if (categorys[i].equals(tagModel.getId())) {
                                temSelectedTagList.add(tagModel);
                                selectedCategoryName = selectedCategoryName + tagModel.getTagName() + "，";
                                isCheckedTag = true;
                            }
                        }
                    }
                }

                // Only categories with at least one match get a map entry, so the adapter sees no
                // key for unselected categories.
                if (!CollectionUtil.isEmpty(temSelectedTagList)) {
                    selectedTagModelMap.put(model.getCategoryId(), temSelectedTagList);
                }

                // A matched tag whose name is empty leaves the model's checked state and title as
                // they were.
                if (isCheckedTag) {
                    if (!TextUtils.isEmpty(selectedCategoryName)) {
                        model.setChecked(true);
                        if (selectedCategoryName.charAt(selectedCategoryName.length() - 1) == '，') {
                            selectedCategoryName = selectedCategoryName.substring(0, selectedCategoryName.length() - 1);
                        }
                        model.setCategoryName(selectedCategoryName);
                    }
                } else {
                    model.setChecked(false);
                    model.setCategoryName(model.getBackupCategoryName());
                }
            }
        }
    }

    private void getQuickFilter() {
        V5RequestListener listener = new V5RequestListener<OfferserviceGetfilterResponseData>() {

            @Override
            public void onUIProgress(Object context, String ret, int what, int percent) {
            }

            // The current chip selections are passed to processFiltData together with the new chip
            // list before the grid is rebuilt.
            @Override
            public void onUIDataArrive(Object context, OfferserviceGetfilterResponseData data) {
                if (data != null) {
                    final String ids = quickFilterAdapter != null ? quickFilterAdapter.getSelectedIds() : "";
                    com.alibaba.wireless.v5.v6search.util.SearchUtil.processFiltData(ids, data.getMainPage());
                    setQuickFilter(data.getMainPage());
                }
            }
        };
        // A request is made only when the network check does not return "none"; no placeholder is
        // shown otherwise.
        if (NetWorkUtils.getNetWork() != "none") {
            V6SearchQuickFilterGridAdapter adapter = this.quickFilterAdapter;
            String ids = adapter != null ? adapter.getSelectedIds() : "";
            // The chip ids selected so far are sent with the keyword and category, so the service
            // response can take them into account.
            SearchRequestApi.requestFilterService(SearchIntentUtil.getKey(getContext()), SearchIntentUtil.getLongValueByIntent(getContext(), "category"), ids, "main", listener);
        }
    }

    private void getCategory() {
        V5RequestListener listener = new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {

            @Override
            public void onUIProgress(Object context, String ret, int what, int percent) {
            }

            @Override
            public void onUIDataArrive(Object context, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData data) {
                // Each statistics row becomes a category, and its children become selectable tags.
                // The title name is stored both as the display name and as the backup, so the
                // label can be restored after a selection is cleared.
                List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> categoryList = data.getSnRows();
                for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult categoryData : categoryList) {
                    SearchCategoryModel model = new SearchCategoryModel();
                    model.setCategoryName(categoryData.getTitle().getName());
                    model.setCategoryId(categoryData.getTitle().getId());
                    model.setCategoryType(categoryData.getType());
                    model.setBackupCategoryName(categoryData.getTitle().getName());
                    List<SearchTagModel> list = new ArrayList<SearchTagModel>();
                    List<SearchStatisticsModel> statisticsModelList = categoryData.getChildren();
                    for (SearchStatisticsModel tagTitle : statisticsModelList) {
                        SearchTagModel tagModel = new SearchTagModel();
                        tagModel.setTagName(tagTitle.getName());
                        tagModel.setId(tagTitle.getId());
                        list.add(tagModel);
                    }
                    model.setTags(list);
                    // The rows are appended to the existing list rather than replacing it, and
                    // setCategoryList then adopts the same list.
                    categoryModelList.add(model);
                }
                setCategoryList(categoryModelList);
            }
        };
        if (NetWorkUtils.getNetWork() != "none") {
            SearchRequestApi.requestSearchCategory(SearchIntentUtil.getKey(getContext()), -1L, null, SearchIntentUtil.getValueByIntent(getContext(), "verticalProductFlag"), listener);
        }
    }

    /**
     * Replaces the adapter on each response, so the selected ids read later always come from the
     * latest chip list.
     */
    private void setQuickFilter(List<SearchFilterTagModel> list) {
        quickFilterGridLayout.setVisibility(ViewGroup.VISIBLE);
        quickFilterAdapter = new V6SearchQuickFilterGridAdapter(list);
        quickFilterAdapter.setOnItemClickListener(new OnItemClickListener<SearchFilterTagModel>() {
            @Override
            public void onClick(View view, SearchFilterTagModel model) {
                if(model != null){
                    // A click toggles the chip, then starts a new search at once. The URL carries
                    // the current parameters and the updated set of selected chip ids as
                    // "quickFiltId".
                    model.setSelected(!model.isSelected());
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("feature",SearchIntentUtil.getValueByIntent(getContext(),"feature"));
                    map.put("trade",SearchIntentUtil.getValueByIntent(getContext(),"trade"));
                    map.put("priceL",SearchIntentUtil.getValueByIntent(getContext(),"priceL"));
                    map.put("priceH",SearchIntentUtil.getValueByIntent(getContext(),"priceH"));
                    map.put("city",SearchIntentUtil.getValueByIntent(getContext(),"city"));
                    map.put("commonFiltId",SearchIntentUtil.getValueByIntent(getContext(),"commonFiltId"));
                    map.put("quickFiltId",quickFilterAdapter.getSelectedIds());
                    Map<String, String> trackMap = new HashMap<String, String>();
                    if(model.isSelected()){
                        trackMap.put("selected","YES");
                    }else {
                        trackMap.put("selected","NO");
                    }
                    trackMap.put("name",model.getName());
                    UTLog.pageButtonClickExt("search_shaixuan_main_click",trackMap);
                    Uri uri = Tools.buildUri("http://search.m.1688.com/index.htm", map);
                    Nav.from(null).to(uri);
                }
            }
        });
        quickFilterGridLayout.setAdapter(quickFilterAdapter);
        quickFilterAdapter.notifyDataSetChanged();
    }

    /**
     * This draws one title per category, after processIntengData has marked the checked ones.
     * Calling it with an empty list does nothing and leaves the strip hidden.
     */
    public void setCategoryList(final List<SearchCategoryModel> categoryModelList) {
        if (CollectionUtil.isEmpty(categoryModelList)) {
            return;
        }
        categoryScrollView.setVisibility(ViewGroup.VISIBLE);

        UTLog.pageButtonClick("searchlist_sn_exp");
        this.categoryModelList = categoryModelList;
        processIntengData();
        for (final SearchCategoryModel model : categoryModelList) {

            final V6SearchTitleView v6SearchTitleView = new V6SearchTitleView(getContext());
            v6SearchTitleView.setTitle(model.getCategoryName());
            if (model.isChecked()) {
                v6SearchTitleView.setCheckedModel();
            }

            v6SearchTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UTLog.pageButtonClick("searchlist_sn_click");
                    // Opening a category sets the title to its drop-down look, fills the shared
                    // popup grid with that category's tags and shows the popup under the title.
                    // The confirm and cancel listeners are re-bound here so that they act on this
                    // model and this title view.
                    v6SearchTitleView.setDownViewModel();
                    final GridLayout gridLayout = (GridLayout) popupView.findViewById(R.id.v6_search_category_pop_view_gridLayout);
                    gridLayout.setRowNum(2);
                    if (adapter == null) {
                        adapter = new NestListViewAdapter();
                        gridLayout.setAdapter(adapter);
                    }
                    // For the two backup names listed here, setSelectModel(false) is used; every
                    // other category gets setSelectModel(true).
                    if ("类目".equals(model.getBackupCategoryName()) || "价格".equals(model.getBackupCategoryName())) {
                        adapter.setSelectModel(false);
                    } else {
                        adapter.setSelectModel(true);
                    }

                    // The selections from the search parameters are added to the adapter's map
                    // before setList, so tags already chosen appear selected.
                    adapter.selectedTagModelMap.putAll(selectedTagModelMap);
                    adapter.setList(model.getTags(), model.getCategoryId());
                    isCancelButtonClick = false;
                    popupWindow.showAsDropDown(v, 0, 0);

                    cancelBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only hides the check marks and raises the flag; the selection
                            // itself is dropped or committed later, when confirm is pressed.
                            for (int index = 0; index < gridLayout.getChildCount(); index++) {
                                gridLayout.getChildAt(index).findViewById(R.id.v6_search_category_pop_view_item_gou).setVisibility(View.GONE);
                            }
                            isCancelButtonClick = true;
                        }
                    });

                    confirmBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UTLog.pageButtonClick("earchlist_filter_clickconfirm");
                            // The flag is raised before dismiss so that the dismiss listener does
                            // not redraw the titles; confirm updates this title itself below.
                            isConfirmButtonClick = true;
                            popupWindow.dismiss();
                            if (isCancelButtonClick) {
                                model.setCategoryName(model.getBackupCategoryName());
                                model.setChecked(false);
                                List<SearchTagModel> selectedTags = adapter.getSelectedTagModelMap().get(model.getCategoryId());
                                if (selectedTags != null) {
                                    selectedTags.clear();
                                }
                            } else {
                                // Without a prior cancel, the adapter commits its pending picks
                                // into its selection map.
                                adapter.setTempToMap();
                            }

                            isCancelButtonClick = false;

                            List<SearchTagModel> list = getSelectedSearchTagModelByCategoryId(model.getCategoryId());
                            String name = "";
                            // Tag names are joined with no separator. An empty result puts the
                            // title back to the backup name and the normal look.
                            for (SearchTagModel tagModel : list) {
                                name = name + tagModel.getTagName();
                            }
                            if (!TextUtils.isEmpty(name)) {
                                model.setCategoryName(name);
                                model.setChecked(true);
                                v6SearchTitleView.setTitle(name);
                                v6SearchTitleView.setCheckedModel();
                            } else {
                                v6SearchTitleView.setTitle(model.getBackupCategoryName());
                                v6SearchTitleView.setNomalModel();
                            }
                            // The filter model is built from every category's selections, not only
                            // this one. It is then written back as the search parameters that
                            // filterBycategory reads.
                            getFilterModelFromQuickFilter();
                            SearchIntentUtil.setValueByIntent(getContext(),"feature",filterModel.getFeatureValue());
                            SearchIntentUtil.setValueByIntent(getContext(),"featureLable",filterModel.getFeatureLabel());
                            SearchIntentUtil.setValueByIntent(getContext(),"category",filterModel.getCategoryValue());
                            SearchIntentUtil.setValueByIntent(getContext(),"categoryLable",filterModel.getCategoryLabel());
                            SearchIntentUtil.setValueByIntent(getContext(),"priceL",filterModel.getPriceL());
                            SearchIntentUtil.setValueByIntent(getContext(),"priceH",filterModel.getPriceH());
                            filterBycategory();

                        }
                    });
                }
            });
            mCategoriesContainer.addView(v6SearchTitleView);
        }
    }


    /**
     * Titles are matched to models by list index, so each title view must be at the same position
     * as its model in categoryModelList. Each title's text and look are reset from the model.
     */
    private void refreshOldFilter() {
        if (!CollectionUtil.isEmpty(categoryModelList)) {
            for (SearchCategoryModel model : categoryModelList) {
                int index = categoryModelList.indexOf(model);
                V6SearchTitleView view = (V6SearchTitleView) mCategoriesContainer.getChildAt(index);
                view.setTitle(model.getCategoryName());
                if (model.isChecked()) {
                    view.setCheckedModel();
                } else {
                    view.setNomalModel();
                }
            }
        }
    }


    /**
     * The new filter refetches its quick filters; the old one re-reads the intent into the models
     * and redraws the titles.
     */
    public void onNewIntent() {
        if(isShowNewFilter()){
            getQuickFilter();
        }else {
            processIntengData();
            refreshOldFilter();
        }
        // The filter button's icon is updated afterwards to show whether the new search holds any
        // filter data.
        refreshFilterBtn();
    }


    private void initFiltBtn() {
        // The button shows the filtered icon when SearchIntentUtil reports filter data and the
        // plain icon otherwise; refreshFilterBtn repeats this test later.
        extraItem = new TabPagerExtraItem(getContext());
        extraItem.setText("筛选");
        if (SearchIntentUtil.hasFilterData(getContext())) {
            extraItem.setIcon(R.drawable.search_icon_offer_filter2);
        } else {
            extraItem.setIcon(R.drawable.search_icon_offer_filter1);
        }
        extraItem.setOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchFilterView();
            }
        });
        setExtraView(extraItem);
    }

    private void refreshFilterBtn(){
        if (extraItem != null) {
            if (SearchIntentUtil.hasFilterData(getContext())) {
                extraItem.setIcon(R.drawable.search_icon_offer_filter2);
            } else {
                extraItem.setIcon(R.drawable.search_icon_offer_filter1);
            }
        }
    }

    private void showSearchFilterView(){
        if(isShowNewFilter()){
            showNewFilterView();
        }else {
            showOldFilterView();
        }
    }

    /**
     * The old filter screen is a separate activity. It receives the current search parameters as
     * string extras under the same keys.
     */
    private void showOldFilterView(){
        Intent intent = new Intent(mContext, SearchResultFilterActivity.class);
        intent.putExtra("type",SearchIntentUtil.getValueByIntent(getContext(),"type"));
        intent.putExtra("feature",SearchIntentUtil.getValueByIntent(getContext(),"feature"));
        intent.putExtra("featureLable",SearchIntentUtil.getValueByIntent(getContext(),"featureLable"));
        intent.putExtra("keyword",SearchIntentUtil.getKey(getContext()));
        intent.putExtra("city",SearchIntentUtil.getValueByIntent(getContext(),"city"));
        intent.putExtra("province",SearchIntentUtil.getValueByIntent(getContext(),"province"));
        intent.putExtra("sale",SearchIntentUtil.getValueByIntent(getContext(),"sale"));
        intent.putExtra("saleLable",SearchIntentUtil.getValueByIntent(getContext(),"saleLable"));
        intent.putExtra("category",SearchIntentUtil.getValueByIntent(getContext(),"category"));
        intent.putExtra("categoryLable",SearchIntentUtil.getValueByIntent(getContext(),"categoryLable"));
        intent.putExtra("trade",SearchIntentUtil.getValueByIntent(getContext(),"trade"));
        intent.putExtra("priceH",SearchIntentUtil.getValueByIntent(getContext(),"priceH"));
        intent.putExtra("priceL",SearchIntentUtil.getValueByIntent(getContext(),"priceL"));
        intent.putExtra("verticalProductFlag",SearchIntentUtil.getValueByIntent(getContext(),"verticalProductFlag"));
        intent.putExtra("originalCountry",SearchIntentUtil.getValueByIntent(getContext(),"originalCountry"));
        mContext.startActivity(intent);
    }

    private void showNewFilterView(){
        // The context is cast to V6SearchResultActivity, so the new filter mode only works inside
        // that activity. A new popup and filter view are created on every click; the callback
        // closes the popup whatever data it receives.
        V6SearchFilterView filterView = new V6SearchFilterView((V6SearchResultActivity)getContext());
        filterPopWindow = new FullScreenPopupView(getContext());
        filterPopWindow.setPopContentView(filterView, 2);
        filterView.setVisibility(VISIBLE);
        filterView.setPopCallback(new FullScreenPopupView.PopDataCallback() {
            @Override
            public void onData(Object... object) {
                filterPopWindow.dismiss();
            }
        });
        filterPopWindow.show(this);
    }

    /**
     * The new filter mode is used unless "tagAB2" is exactly "a", so a missing value also selects
     * the new mode.
     */
    private boolean isShowNewFilter(){
        String abTag = SearchIntentUtil.getValueByIntent(getContext(), "tagAB2");
        return !"a".equals(abTag);
    }


}
