/*
 * Shows the filter area under a search result tab bar, in one of two modes chosen from the host
 * intent: a grid of quick-filter tags fetched from the filter service, or a row of category titles
 * fetched from the statistics service, each opening a drop-down popup of tags. Current selections
 * are read from the activity intent through SearchIntentUtil and written back to it, and applying
 * a selection navigates to the search page with the chosen parameters. In the category mode,
 * processIntengData rebuilds the per-category selections from the intent, and setCategoryList adds
 * one title view per category in list order. refreshOldFilter relies on that same order to repaint
 * the titles, and the confirm flag tells the popup's dismiss listener whether to repaint them.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.v5.request.search.OfferserviceGetfilterResponseData;
import com.alibaba.wireless.v5.request.search.SearchStatisticsModel;
import com.alibaba.wireless.v5.search.SearchResultFilterActivity;
import com.alibaba.wireless.v5.v6search.V6SearchResultActivity;
import com.alibaba.wireless.v5.v6search.adapter.NestListViewAdapter;
import com.alibaba.wireless.v5.v6search.adapter.V6SearchQuickFilterGridAdapter;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.v5.v6search.filter.view.V6SearchFilterView;
import com.alibaba.wireless.search.v6search.model.SearchCategoryModel;
import com.alibaba.wireless.search.v6search.model.SearchTagModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchFilterModel;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.v5.v6search.util.SearchUtil;
import com.alibaba.wireless.v5.widget.CustomHorizontalScrollView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerExtraItem;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTabPagerFragmentView extends TabPagerFragmentView {
    /**
     * Gets one V6SearchTitleView per category, added in categoryModelList order; refreshOldFilter
     * maps child index to list index, so the two must stay aligned.
     */
    private LinearLayout mCategoriesContainer;
    private CustomHorizontalScrollView categoryScrollView;
    /**
     * getCategory appends each response's categories to this same list and then passes it to
     * setCategoryList, which assigns it back here.
     */
    private List<SearchCategoryModel> categoryModelList = new ArrayList<SearchCategoryModel>();
    /**
     * Created only in the category mode by initOldQuickView, together with popupView and its two
     * buttons; the buttons' listeners are re-set on every title click so they act on the clicked
     * category.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private View confirmBtn;
    private View cancelBtn;
    /**
     * Set when the popup's cancel button hides the check marks; confirm reads it to decide whether
     * to drop the category's selection instead of committing the pending picks.
     */
    private boolean isCancelButtonClick;
    /**
     * Set by confirm just before dismissing, so the dismiss listener skips its repaint; the
     * listener then clears it.
     */
    private boolean isConfirmButtonClick;
    /**
     * Created on the first title click and shared by every category; its selection map is keyed by
     * category id.
     */
    private NestListViewAdapter adapter;
    /**
     * Filter button placed in the tab bar; its icon shows whether the intent already carries
     * filter data.
     */
    private TabPagerExtraItem extraItem;
    //快速筛选
    private GridLayout quickFilterGridLayout;
    /**
     * Null until the first quick-filter response arrives; getQuickFilter sends its selected ids so
     * a new request reflects the current picks.
     */
    private V6SearchQuickFilterGridAdapter quickFilterAdapter;
    /**
     * Reused holder that getFilterModelFromQuickFilter fills and the confirm handler copies into
     * the intent.
     */
    private V6SearchFilterModel filterModel = new V6SearchFilterModel();
    //用来保存历史已经选择的筛选条件
    public Map<String, List<SearchTagModel>> selectedTagModelMap = new HashMap<String, List<SearchTagModel>>();
    /**
     * Replaced with a new popup each time the new-mode filter view is opened.
     */
    private FullScreenPopupView filterPopWindow;
    public SearchTabPagerFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout resource that the parent class inflates for this view.
     */
    @Override
    protected int onCreateView() {
        return (R.layout.search_tab_pager_fragment_content);
    }

    /**
     * The views must be looked up before the remote request starts, because the response callbacks
     * write into categoryScrollView, mCategoriesContainer and the quick-filter grid.
     */
    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        categoryScrollView = (CustomHorizontalScrollView) findViewByID(R.id.v6_category_scroll_view);
        mCategoriesContainer = (LinearLayout) findViewByID(R.id.v6_category_view_container);
        initFiltBtn();
        initQuickView();
        getRemoteData();
    }

    /**
     * Builds only the widgets of the active mode; the other mode's fields stay null.
     */
    private void initQuickView() {
        if (isShowNewFilter()) {
            initNewQuickView();
        } else {
            initOldQuickView();
        }
    }

    /**
     * Starts the network request for the active mode; its results populate the widgets prepared by
     * initQuickView.
     */
    private void getRemoteData() {
        if (isShowNewFilter()) {
            getQuickFilter();
        } else {
            getCategory();
        }
    }

    /**
     * A width of -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the popup spans the screen
     * width; the final true makes it focusable.
     */
    private void initOldQuickView() {
        int width = -1;
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.v6_search_category_pop_view_layout, null);
        confirmBtn = popupView.findViewById(R.id.v5_search_result_filter_confirm);
        cancelBtn = popupView.findViewById(R.id.v5_search_result_filter_cancle);
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(1);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Any dismissal not started by confirm (outside touch, back key) repaints every title from
        // its model, undoing the pressed look set when the popup opened.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!isConfirmButtonClick) {
                    refreshOldFilter();
                }
                isConfirmButtonClick = false;
            }
        });
    }

    /**
     * Configures the grid with setRowNum(4) and a horizontal spacing of 5dp converted to pixels.
     */
    private void initNewQuickView() {
        quickFilterGridLayout = (GridLayout) findViewByID(R.id.search_quick_filter_grid_view);
        quickFilterGridLayout.setRowNum(4);
        quickFilterGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(5.0f));
    }

    /**
     * Copies the current intent's keyword, category, feature, sale and price values into query
     * parameters and navigates to the search page; nothing happens unless the context is an
     * Activity. Called after confirm has written the new selection into the intent, so the
     * parameters carry it.
     */
    private void filterBycategory() {
        HashMap<String, String> para = new HashMap<String, String>();
        if (getContext() != null && getContext() instanceof Activity) {
            para.put("keyword", SearchIntentUtil.getKey(getContext()));
            para.put("category", SearchIntentUtil.getValueByIntent(getContext(), "category"));
            para.put("categoryLable", SearchIntentUtil.getValueByIntent(getContext(), "categoryLable"));
            para.put("feature", SearchIntentUtil.getValueByIntent(getContext(), "feature"));
            para.put("featureLable", SearchIntentUtil.getValueByIntent(getContext(), "featureLable"));
            para.put("sale", SearchIntentUtil.getValueByIntent(getContext(), "sale"));
            para.put("saleLable", SearchIntentUtil.getValueByIntent(getContext(), "saleLable"));
            para.put("priceL", SearchIntentUtil.getValueByIntent(getContext(), "priceL"));
            para.put("priceH", SearchIntentUtil.getValueByIntent(getContext(), "priceH"));
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", para), i);
        }
    }
    /**
     * Rebuilds filterModel from every category's committed selections. For a feature group named
     * Color with tags 11/Red and 12/Blue the result is featureValue "11,12,;" and featureLabel
     * "Color=Red,Blue,;", with groups concatenated. For catflat the last selected tag wins. For
     * feature_price an id of "10-50" gives priceL 10 and priceH 50. Other category types are
     * ignored, and prices default to "0".
     */
    private void getFilterModelFromQuickFilter() {
        String featureValue = "";//逗号分隔的属性ID，每组以";"结尾
        String featureLabel = "";//分组名=属性名,属性名,;
        String categoryValue = "";//选中的类目ID
        String categoryLabel = "";//选中的类目名称
        String priceL = "0";
        String priceH = "0";
        if(!CollectionUtil.isEmpty(categoryModelList)) {
            for (SearchCategoryModel categoryModel : categoryModelList) {
                List<SearchTagModel> selectedSearchTagModels = getSelectedSearchTagModelByCategoryId(categoryModel.getCategoryId());
                if (!CollectionUtil.isEmpty(selectedSearchTagModels)) {
                    if("feature".equals(categoryModel.getCategoryType())) {
                        String tmpFeatureLabel = "";
                        for (SearchTagModel tagModel : selectedSearchTagModels) {
                            featureValue += (tagModel.getId() + ",");
                            tmpFeatureLabel += (tagModel.getTagName() + ",");
                            // True only on the group's last tag, so the ";" terminator and the
                            // "name=" prefix are added once per group.
                            if(!TextUtils.isEmpty(featureValue) && (selectedSearchTagModels.size() -1 == selectedSearchTagModels.indexOf(tagModel))) {
                                featureValue += ";";
                                tmpFeatureLabel = categoryModel.getBackupCategoryName()+"="+ tmpFeatureLabel + ";";
                            }
                        }
                        featureLabel += (tmpFeatureLabel);
                    } else if("catflat".equals(categoryModel.getCategoryType())) {
                        for (SearchTagModel tagModel : selectedSearchTagModels) {
                            categoryValue = tagModel.getId();
                            categoryLabel = tagModel.getTagName();
                        }
                    } else if("feature_price".equals(categoryModel.getCategoryType())) {
                        for (SearchTagModel tagModel : selectedSearchTagModels) {
                            String price = tagModel.getId();
                            if(!TextUtils.isEmpty(price)) {
                                // Trailing empty strings are dropped by split, so "10-" yields
                                // only "10" and priceH keeps "0", while "-50" yields an empty
                                // priceL and "50".
                                String[] prices = price.split("-");
                                priceL = prices[0];
                                if(prices != null && prices.length > 1) {
                                    priceH = price.split("-")[1];
                                }
                            }
                        }
                    }
                }
            }
        }

        filterModel.setFeatureValue(featureValue);
        filterModel.setFeatureLabel(featureLabel);
        filterModel.setCategoryValue(categoryValue);
        filterModel.setCategoryLabel(categoryLabel);
        filterModel.setPriceL(priceL);
        filterModel.setPriceH(priceH);
    }

    /**
     * Null until the first category title has been clicked.
     */
    public NestListViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Falls back to an immutable empty list when there is no adapter yet or the category has no
     * entry, so callers must only read the result.
     */
    public List<SearchTagModel> getSelectedSearchTagModelByCategoryId(String categoryId) {
        return adapter == null? Collections.EMPTY_LIST : (adapter.getSelectedTagModelMap().get(categoryId) == null? Collections.EMPTY_LIST:adapter.getSelectedTagModelMap().get(categoryId));
    }

    /**
     * Clears both selection maps and rebuilds them from the intent, marking each category checked
     * or not and setting its title. Price bounds are turned into the tag id form "L-H": priceL 10
     * with priceH 0 gives "10-", a missing priceL with priceH 50 gives "-50". Every category's
     * getTags must be non-null.
     */
    private void processIntengData() {
        if(adapter != null && adapter.selectedTagModelMap != null) {
            adapter.selectedTagModelMap.clear();
        }
        selectedTagModelMap.clear();
        String selectedCategory = SearchIntentUtil.getValueByIntent(getContext(), "category");
        String selectedFeatures = SearchIntentUtil.getValueByIntent(getContext(), "feature");
        String priceL = SearchIntentUtil.getValueByIntent(getContext(), "priceL");
        String priceH = SearchIntentUtil.getValueByIntent(getContext(), "priceH");
        String selectedPrice = "";
        if(!TextUtils.isEmpty(priceL) && !TextUtils.isEmpty(priceH)) {
            if("0".equals(priceH)) {
                selectedPrice = priceL + "-";
            } else {
                selectedPrice = priceL + "-" + priceH;
            }
        } else if(!TextUtils.isEmpty(priceL) && TextUtils.isEmpty(priceH)) {
            selectedPrice = priceL + "-";
        } else if(TextUtils.isEmpty(priceL) && !TextUtils.isEmpty(priceH)) {
            selectedPrice = "-" + priceH;
        }
        if(!CollectionUtil.isEmpty(categoryModelList)) {
            for (SearchCategoryModel categoryModel : categoryModelList) {
                boolean isHasSelect = false;
                String categoryName = "";
                List<SearchTagModel> featureTagModels = new ArrayList<SearchTagModel>();
                // A tag matches if its id equals the intent's category, the derived price string,
                // or any feature id; a category or price match replaces categoryName, a feature
                // match appends the name plus a full-width comma.
                for (SearchTagModel tagModel : categoryModel.getTags()) {
                    if(!TextUtils.isEmpty(selectedCategory) && selectedCategory.equals(tagModel.getId())) {
                        featureTagModels.add(tagModel);
                        categoryName = tagModel.getTagName();
                        isHasSelect = true;
                    }
                    if(!TextUtils.isEmpty(selectedPrice) && selectedPrice.equals(tagModel.getId())) {
                        featureTagModels.add(tagModel);
                        categoryName = tagModel.getTagName();
                        isHasSelect = true;
                    }
                    if(!TextUtils.isEmpty(selectedFeatures)) {
                        // Feature groups end with ";", so "11,12,;13,;" becomes "11,12,,13,," and
                        // splits into 11, 12, an empty entry and 13; the empty entry matches no id
                        // unless a tag's id is empty.
                        selectedFeatures = selectedFeatures.replaceAll(";", ",");
                        String[] features = selectedFeatures.split(",");
                        for (int i = 0; i < features.length; i ++) {
                            if(features[i].equals(tagModel.getId())) {
                                featureTagModels.add(tagModel);
                                isHasSelect = true;
                                categoryName += (tagModel.getTagName() + "，");
                            }
                        }
                    }
                }
                if(!CollectionUtil.isEmpty(featureTagModels)) {
                    selectedTagModelMap.put(categoryModel.getCategoryId(), featureTagModels);
                }
                 // When a tag matched but the collected name is empty, neither branch runs and the
                 // model keeps its previous title and checked state.
                 if(!isHasSelect) {
                    categoryModel.setChecked(false);
                    categoryModel.setCategoryName(categoryModel.getBackupCategoryName());
                 } else if(!TextUtils.isEmpty(categoryName)){
                     categoryModel.setChecked(true);
                     // Drops the trailing full-width comma left by feature matches, so Red and
                     // Blue show as "Red，Blue".
                     if('，' == categoryName.charAt(categoryName.length() -1)) {
                         categoryName = categoryName.substring(0, categoryName.length() - 1);
                     }
                     categoryModel.setCategoryName(categoryName);
                 }
            }
        }
    }

    /**
     * Requests the main-page quick filters for the intent's keyword and category, sending the ids
     * picked so far. On arrival the adapter's current ids are read again and passed to
     * SearchUtil.processFiltData with the new list before the grid is rebuilt. No request is sent
     * when the network type is reported as "none".
     */
    private void getQuickFilter() {
        V5RequestListener<OfferserviceGetfilterResponseData> callback = new V5RequestListener<OfferserviceGetfilterResponseData>() {

            @Override
            public void onUIDataArrive(Object source, OfferserviceGetfilterResponseData responseData) {
                if(responseData != null) {
                    String selectedStr = "";
                    if(quickFilterAdapter != null) {
                        selectedStr = quickFilterAdapter.getSelectedIds();
                    }
                    SearchUtil.processFiltData(selectedStr, responseData.getMainPage());
                    setQuickFilter(responseData.getMainPage());
                }
            }

            @Override
            public void onUIProgress(Object object, String key, int current, int total) {

            }
        };
        if(NetWorkUtils.getNetWork() != "none") {
            String selectedIds = "";
            if(quickFilterAdapter != null) {
                selectedIds = quickFilterAdapter.getSelectedIds();
            }
            V5RequestApi.requestFilterService(SearchIntentUtil.getKey(getContext()),
                    SearchIntentUtil.getLongValueByIntent(getContext(), "category"), selectedIds, "main", callback);
        }
    }
    /**
     * Turns each statistics result into a category whose title is also saved as the backup name,
     * used later to restore the title when its selection is cleared, and turns the result's
     * children into its tags.
     */
    private void getCategory() {
        V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> callBack = new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {
            @Override
            public void onUIDataArrive(Object source,Mtop1688SmartNavigationServiceGetStatisticsDataResponseData responseData)
            {
                List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> resultList = responseData.getResult();
                for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult result : resultList){
                    SearchCategoryModel searchCategoryModel = new SearchCategoryModel();
                    searchCategoryModel.setCategoryName(result.getTitle().getName());
                    searchCategoryModel.setCategoryId(result.getTitle().getId());
                    searchCategoryModel.setCategoryType(result.getType());
                    searchCategoryModel.setBackupCategoryName(result.getTitle().getName());
                    List<SearchTagModel> tagList = new ArrayList<SearchTagModel>();
                    for (SearchStatisticsModel value : result.getChildren()) {
                        SearchTagModel searchTagModel = new SearchTagModel();
                        searchTagModel.setTagName(value.getName());
                        searchTagModel.setId(value.getId());
                        tagList.add(searchTagModel);
                    }
                    searchCategoryModel.setTags(tagList);
                    categoryModelList.add(searchCategoryModel);
                }
                setCategoryList(categoryModelList);
            }

            @Override
            public void onUIProgress(Object object, String key, int current, int total) {

            }

        };
        if(NetWorkUtils.getNetWork() != "none") {
            // Asks for categories of the intent's keyword with the category argument -1 and the
            // intent's verticalProductFlag.
            V5RequestApi.requestSearchCategory(SearchIntentUtil.getKey(getContext()),-1l,null,SearchIntentUtil.getValueByIntent(getContext(), "verticalProductFlag"),callBack);
        }
    }

    /**
     * Makes the grid visible and replaces its adapter on every response, so earlier selection
     * state lives only in the data passed in.
     */
    private void setQuickFilter(List<SearchFilterTagModel> list) {
        quickFilterGridLayout.setVisibility(View.VISIBLE);
        quickFilterAdapter = new V6SearchQuickFilterGridAdapter(list);
        quickFilterAdapter.setOnItemClickListener(new OnItemClickListener<SearchFilterTagModel>() {
            @Override
            public void onClick(View view, SearchFilterTagModel filterModel) {
                if(filterModel != null) {
                    // The toggle happens before getSelectedIds below is read, so the navigation
                    // parameters already include this change.
                    filterModel.setSelected(!filterModel.isSelected());
                    HashMap<String, String> para = new HashMap<String, String>();
                    para.put("feature", SearchIntentUtil.getValueByIntent(getContext(), "feature"));
                    para.put("trade", SearchIntentUtil.getValueByIntent(getContext(), "trade"));
                    para.put("priceL", SearchIntentUtil.getValueByIntent(getContext(), "priceL"));
                    para.put("priceH", SearchIntentUtil.getValueByIntent(getContext(), "priceH"));
                    para.put("city", SearchIntentUtil.getValueByIntent(getContext(), "city"));
                    para.put("commonFiltId", SearchIntentUtil.getValueByIntent(getContext(), "commonFiltId"));
                    para.put("quickFiltId", quickFilterAdapter.getSelectedIds());
                    HashMap<String, String> args = new HashMap<String, String>();
                    // The click is logged with the tag name and "YES" or "NO" for its new state
                    // before navigating.
                    if(filterModel.isSelected()) {
                        args.put("selected", "YES");
                    } else {
                        args.put("selected", "NO");
                    }
                    args.put("name", filterModel.getName());
                    UTLog.pageButtonClickExt("search_shaixuan_main_click", args);
                    Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", para));
                }
            }
        });
        quickFilterGridLayout.setAdapter(quickFilterAdapter);
        quickFilterAdapter.notifyDataSetChanged();
    }

    /**
     * With an empty list nothing is shown or changed. Otherwise processIntengData runs first so
     * each title starts with the name and checked state taken from the intent, then one title view
     * per category is added in list order.
     */
    public void setCategoryList(List<SearchCategoryModel> categoryModelList) {
        if (!CollectionUtil.isEmpty(categoryModelList)) {
            categoryScrollView.setVisibility(View.VISIBLE);
            UTLog.pageButtonClick("searchlist_sn_exp");
            this.categoryModelList = categoryModelList;
            processIntengData();
            for(final SearchCategoryModel model : categoryModelList) {
                final V6SearchTitleView v6SearchTitleView = new V6SearchTitleView(getContext());
                v6SearchTitleView.setTitle(model.getCategoryName());
                if(model.isChecked()) {
                    v6SearchTitleView.setCheckedModel();
                }
                v6SearchTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        UTLog.pageButtonClick("searchlist_sn_click");
                        // Each click reuses the single popup and adapter: the grid adapter is
                        // attached once, then filled with this category's tags after the saved
                        // selections are copied in.
                        v6SearchTitleView.setDownViewModel();
                        final GridLayout gridLayout = (GridLayout) popupView.findViewById(R.id.v6_search_category_pop_view_gridLayout);
                        gridLayout.setRowNum(2);
                        if (adapter == null) {
                            adapter = new NestListViewAdapter();
                            gridLayout.setAdapter(adapter);
                        }

                        // setSelectModel(false) is used for the two categories whose backup names
                        // match these fixed labels, and setSelectModel(true) for every other
                        // category.
                        if("类目".equals(model.getBackupCategoryName()) || "价格".equals(model.getBackupCategoryName())) {
                            adapter.setSelectModel(false);
                        } else {
                            adapter.setSelectModel(true);
                        }

                        adapter.selectedTagModelMap.putAll(selectedTagModelMap);
                        adapter.setList(model.getTags(), model.getCategoryId());
                        isCancelButtonClick = false;
                        popupWindow.showAsDropDown(v, 0, 0);
                        // Cancel only hides the check marks and records the flag; the model
                        // changes only when confirm is pressed afterwards.
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for(int i = 0; i < gridLayout.getChildCount(); i++) {
                                    gridLayout.getChildAt(i).findViewById(R.id.v6_search_category_pop_view_item_gou).setVisibility(View.GONE);
                                }
                                isCancelButtonClick = true;
                            }
                        });

                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UTLog.pageButtonClick("earchlist_filter_clickconfirm");
                                // Setting the flag before dismiss stops the dismiss listener from
                                // repainting titles with the old model state.
                                isConfirmButtonClick = true;
                                popupWindow.dismiss();
                                // After a cancel the category reverts to its backup name and its
                                // selected list is emptied; otherwise setTempToMap commits the
                                // adapter's pending picks.
                                if(isCancelButtonClick) {
                                    model.setCategoryName(model.getBackupCategoryName());
                                    model.setChecked(false);
                                    List<SearchTagModel> selectedList = adapter.getSelectedTagModelMap().get(model.getCategoryId());
                                    if (selectedList != null) {
                                        selectedList.clear();
                                    }
                                } else {
                                    adapter.setTempToMap();
                                }
                                isCancelButtonClick = false;
                                String title = "";
                                // Tag names are joined with no separator, so Red and Blue give the
                                // title "RedBlue"; an empty result shows the backup name in the
                                // normal style.
                                for(SearchTagModel tagModel : getSelectedSearchTagModelByCategoryId(model.getCategoryId())) {
                                    title += tagModel.getTagName();
                                }
                                if(!TextUtils.isEmpty(title)) {
                                    model.setCategoryName(title);
                                    model.setChecked(true);
                                    v6SearchTitleView.setTitle(title);
                                    v6SearchTitleView.setCheckedModel();
                                } else {
                                    v6SearchTitleView.setTitle(model.getBackupCategoryName());
                                    v6SearchTitleView.setNomalModel();
                                }
                                // The intent is updated before filterBycategory, because that
                                // method reads its parameters back from the intent.
                                getFilterModelFromQuickFilter();

                                SearchIntentUtil.setValueByIntent(getContext(), "feature", filterModel.getFeatureValue());
                                SearchIntentUtil.setValueByIntent(getContext(), "featureLable", filterModel.getFeatureLabel());
                                SearchIntentUtil.setValueByIntent(getContext(), "category", filterModel.getCategoryValue());
                                SearchIntentUtil.setValueByIntent(getContext(), "categoryLable", filterModel.getCategoryLabel());
                                SearchIntentUtil.setValueByIntent(getContext(), "priceL", filterModel.getPriceL());
                                SearchIntentUtil.setValueByIntent(getContext(), "priceH", filterModel.getPriceH());
                                filterBycategory();
                            }
                        });
                    }
                });
                mCategoriesContainer.addView(v6SearchTitleView);
            }
        }
    }

    /**
     * Repaints each title view from its model, using the category's list position as the child
     * index; this requires the container's children to match categoryModelList in count and order.
     */
    private void refreshOldFilter() {
        if (!CollectionUtil.isEmpty(categoryModelList)) {
            for (SearchCategoryModel model : categoryModelList) {
                V6SearchTitleView v6SearchTitleView = (V6SearchTitleView) mCategoriesContainer.getChildAt(categoryModelList.indexOf(model));
                v6SearchTitleView.setTitle(model.getCategoryName());
                if (model.isChecked()) {
                    v6SearchTitleView.setCheckedModel();
                } else {
                    v6SearchTitleView.setNomalModel();
                }
            }
        }
    }

    /**
     * Handles a new search intent: the new mode re-requests the quick filters, the category mode
     * re-derives selections from the intent and repaints the titles, and both update the filter
     * button icon.
     */
    public void onNewIntent() {
        if (isShowNewFilter()) {
            getQuickFilter();
        } else {
            processIntengData();
            refreshOldFilter();
        }
        refreshFilterBtn();
    }

    /**
     * The icon is chosen from the intent at creation time and refreshed later by refreshFilterBtn.
     */
    private void initFiltBtn() {
        extraItem = new TabPagerExtraItem(getContext());
        extraItem.setText("筛选");
        if (SearchIntentUtil.hasFilterData(getContext())) {
            extraItem.setIcon(R.drawable.search_icon_offer_filter2);
        } else {
            extraItem.setIcon(R.drawable.search_icon_offer_filter1);
        }
        extraItem.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchFilterView();
            }
        });
        setExtraView(extraItem);
    }

    /**
     * Does nothing when the button was not created yet.
     */
    private void refreshFilterBtn() {
        if (extraItem != null) {
            if (SearchIntentUtil.hasFilterData(getContext())) {
                extraItem.setIcon(R.drawable.search_icon_offer_filter2);
            } else {
                extraItem.setIcon(R.drawable.search_icon_offer_filter1);
            }
        }
    }

    private void showSearchFilterView() {
        if(isShowNewFilter()) {
            showNewFilterView();
        } else {
            showOldFilterView();
        }
    }

    /**
     * Opens the separate filter activity with every current search value copied from the intent as
     * a string extra.
     */
    private void showOldFilterView() {
        Intent intent = new Intent(mContext, SearchResultFilterActivity.class);
        intent.putExtra("type", SearchIntentUtil.getValueByIntent(getContext(), "type"));
        intent.putExtra("feature", SearchIntentUtil.getValueByIntent(getContext(), "feature"));
        intent.putExtra("featureLable", SearchIntentUtil.getValueByIntent(getContext(), "featureLable"));
        intent.putExtra("keyword", SearchIntentUtil.getKey(getContext()));
        intent.putExtra("city", SearchIntentUtil.getValueByIntent(getContext(), "city"));
        intent.putExtra("province", SearchIntentUtil.getValueByIntent(getContext(), "province"));
        intent.putExtra("sale", SearchIntentUtil.getValueByIntent(getContext(), "sale"));
        intent.putExtra("saleLable", SearchIntentUtil.getValueByIntent(getContext(), "saleLable"));
        intent.putExtra("category", SearchIntentUtil.getValueByIntent(getContext(), "category"));
        intent.putExtra("categoryLable", SearchIntentUtil.getValueByIntent(getContext(), "categoryLable"));
        intent.putExtra("trade", SearchIntentUtil.getValueByIntent(getContext(), "trade"));
        intent.putExtra("priceH", SearchIntentUtil.getValueByIntent(getContext(), "priceH"));
        intent.putExtra("priceL", SearchIntentUtil.getValueByIntent(getContext(), "priceL"));
        intent.putExtra("verticalProductFlag", SearchIntentUtil.getValueByIntent(getContext(), "verticalProductFlag"));
        intent.putExtra("originalCountry", SearchIntentUtil.getValueByIntent(getContext(), "originalCountry"));
        mContext.startActivity(intent);
    }

    /**
     * The host context must be a V6SearchResultActivity, or the cast throws ClassCastException.
     * Any data returned by the filter view closes the popup, which is shown attached to this view.
     */
    private void showNewFilterView() {
        V6SearchFilterView filterView = new V6SearchFilterView((V6SearchResultActivity) getContext());
        filterPopWindow = new FullScreenPopupView(getContext());
        filterPopWindow.setPopContentView(filterView, 2);
        filterView.setVisibility(View.VISIBLE);
        filterView.setPopCallback(new FullScreenPopupView.PopDataCallback() {
            @Override
            public void onData(Object... dataList) {
                filterPopWindow.dismiss();
            }
        });
        filterPopWindow.show(this);
    }

    /**
     * Only the exact value "a" selects the category mode; any other value, including none at all,
     * selects the quick-filter mode.
     */
    private boolean isShowNewFilter() {
        String bucketName = SearchIntentUtil.getValueByIntent(getContext(), "tagAB2");
        if("a".equals(bucketName)) {
            return false;
        } else {
            return true;
        }
    }
}
