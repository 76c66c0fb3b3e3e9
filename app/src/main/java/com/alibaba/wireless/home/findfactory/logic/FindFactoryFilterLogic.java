/*
 * Keeps the category tabs and the per-category filter state of a factory search screen, and pushes
 * both to registered partners and to the result list through EventBus. updateCategory builds
 * Category objects, selects the first one and starts a chained fetch. requestSearchCondition, or
 * requestSearchConditionFilter for a sub-category choice, fills a cached FilterCollection and then
 * calls requestPersonalCondition. That last callback pushes the collection to partners only if its
 * category is still selected. Collections are cached by top-level category id and reused only when
 * both their filter parts report ready. List refresh events are posted only after a user action
 * has set mIsInited.
 */
package com.alibaba.wireless.home.findfactory.logic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.dto.Cate;
import com.alibaba.wireless.home.findfactory.dto.DtoModel;
import com.alibaba.wireless.home.findfactory.dto.ZgcPersonalConditionDto;
import com.alibaba.wireless.home.findfactory.dto.ZgcWirelessSearchConditionDto;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactory.event.ScrollToFilterEvent;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.FilterCollection;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertySubValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.filter.TrackInfo;
import com.alibaba.wireless.home.findfactory.request.RequestCenter;
import com.alibaba.wireless.home.findfactory.request.SubPropertyDataRepository;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class FindFactoryFilterLogic implements IFindFactoryFilterLogic {
    /**
     * Partners receive every category and filter update in the order they were added. Nothing here
     * removes them, and a partner added twice receives each callback twice.
     */
    private List<IFindFactoryFilterLogicPartner> mLogicPartners = new ArrayList<>();

    /**
     * Static, so the category JSON is shared by every instance. requestCategories fetches only
     * while this is null, so a null result leads to another fetch on the next call.
     */
    private static JSONArray sAllCategories;
    /**
     * Built from mCates in the same order; this is the list handed to partners and returned by
     * getCategories.
     */
    private List<Category> mCategories;
    /**
     * Last list accepted by updateCategory, compared with equals so that an equal list neither
     * rebuilds the categories nor clears the cache.
     */
    private List<Cate> mCates;
    /**
     * Selected category; updateFilter stamps it onto each pushed collection, and the
     * personal-condition callback compares its id against the response's key before pushing.
     */
    private Category mCurrentSelectedCategory;
    /**
     * Collection last pushed by updateFilter; onFilterSubmit, locate and requestRefresh act on it,
     * and it stays null until the first updateFilter call.
     */
    private FilterCollection mCurrentFilterCollection;

    /**
     * Set by onCategorySelected, onFilterSubmit and locate. While false, updateFilter still
     * updates partner views but posts no RefreshListEvent, so the load started by updateCategory
     * alone does not trigger one.
     */
    private AtomicBoolean mIsInited = new AtomicBoolean(false);
    /**
     * One repository shared by every "mainCate" tree value that requestSearchCondition builds,
     * across all categories.
     */
    private SubPropertyDataRepository mSubSubPropertyDataRepository = new SubPropertyDataRepository();
    /**
     * Keyed by top-level category id; the chosen sub-category is stored on the collection itself,
     * so one entry serves every sub-category choice within a category.
     */
    private Map<String, FilterCollection> mFilterConditionCacheMap = new ConcurrentHashMap<String, FilterCollection>();

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public void addLogicPartner(IFindFactoryFilterLogicPartner partner) {
        mLogicPartners.add(partner);
    }

    @Override
    public void updateCategory(List<Cate> cates) {
        // A null list is ignored, and so is a list equal to the current one, which keeps the
        // selection and cached filters.
        if (cates != null && !cates.equals(mCates)) {
            mCates = cates;
            mCategories = new ArrayList<>(cates.size());
            // Cleared because cached collections belong to the old list; stale entries would
            // otherwise pass the readiness check in onCategorySelected.
            mFilterConditionCacheMap.clear();
            for (Cate cate : cates) {
                mCategories.add(new Category(cate.cateId, cate.cateName, cate.imgUrl, cate.trackInfo));
            }
            // An empty list starts no request and leaves mCurrentSelectedCategory at its previous
            // value, while partners still receive the empty list.
            if(mCategories.size() > 0) {
                mCurrentSelectedCategory = mCategories.get(0);
                mCurrentSelectedCategory.setSelect(true);
                // Unless mIsInited was set earlier, the result of this first load only updates the
                // partner views.
                requestSearchCondition(mCurrentSelectedCategory.getId());
            }
            for (IFindFactoryFilterLogicPartner partner : mLogicPartners) {
                partner.updateCategoryView(mCategories);
            }
        }
    }

    @Override
    public void updateCategoryShowMode(int mode) {
        // The mode is stored on each Category before the partners are told, so the list they
        // receive already carries it.
        if (mCategories == null || mCategories.size() == 0) {
            return;
        }
        for (Category category : mCategories) {
            category.setShowMode(mode);
        }
        if (mLogicPartners == null || mLogicPartners.size() == 0) {
            return;
        }
        for (IFindFactoryFilterLogicPartner partner : mLogicPartners) {
            partner.updateCategoryView(mCategories);
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        // Set before the null check, so even a null category enables refresh events for later
        // updates.
        mIsInited.set(true);
        if(category == null) {
            return;
        }

        mCurrentSelectedCategory = category;
        String categoryId = category.getId();
        FilterCollection filterCollection = mFilterConditionCacheMap.get(categoryId);

        // A cached entry is reused only when both readiness flags hold. A partial entry triggers a
        // full reload, which getFilterCache routes back into that same object.
        if(filterCollection != null && filterCollection.isFilterReady() && filterCollection.isQuickFilterReady()) {
            updateFilter(getFilterCache(categoryId));
        }else {
            requestSearchCondition(categoryId);
        }


        // Partners get the category list right away; on a cache miss the filter view updates
        // later, from the personal-condition callback.
        for (IFindFactoryFilterLogicPartner partner : mLogicPartners) {
            partner.updateCategoryView(mCategories);
        }
    }

    @Override
    public void onFilterSubmit(Filter filter) {
        mIsInited.set(true);
        // Only the two category filters change what the server is asked for; any other filter only
        // changes local selections.
        if("mainCate".equals(filter.getId()) || "leafCategory".equals(filter.getId())) {
            PropertyValue propertyValue = filter.getSelectedPropertyValue();
            // The cache stays keyed by the top-level category, whatever sub-category is chosen.
            String categoryId = mCurrentSelectedCategory.getId();

            FilterCollection filterCollection = mFilterConditionCacheMap.get(categoryId);
            if(filterCollection != null) {
                // An empty string is stored when nothing is selected.
                filterCollection.setCurrentSubCategoryId(propertyValue != null ? propertyValue.getId() : "");
            }

            // A ready entry is pushed as it stands; only its current sub-category id changed
            // above, and no request is made.
            if(filterCollection != null && filterCollection.isFilterReady() && filterCollection.isQuickFilterReady()) {
                updateFilter(filterCollection);
            }else if(propertyValue != null) {
                if(propertyValue instanceof PropertySubValue) {
                    requestSearchConditionFilter(categoryId, ((PropertySubValue) propertyValue).getPropertyTreeValue().getId(), propertyValue.getId());
                }else {
                    requestSearchConditionFilter(categoryId, categoryId, propertyValue.getId());
                }
            }else {
                requestSearchConditionFilter(categoryId, categoryId, categoryId);
            }
        }else {
            // Any other filter is merged into the current collection and pushed again without a
            // server request.
            mCurrentFilterCollection.syncFilter(filter);
            updateFilter(mCurrentFilterCollection);
        }
    }

    @Override
    public void locate() {
        mIsInited.set(true);
        // One-shot location request. A failure is ignored and leaves the collection unchanged. A
        // success stores the location and pushes the collection, and since mIsInited is already
        // true this posts a refresh.
        LocateManager.getInstance(AppUtil.getApplication()).startLocateByAMapOnce(new LocateListener() {
            @Override
            public void onLocateSuccess(LocateInfo info) {
                mCurrentFilterCollection.setLocateInfo(info);
                updateFilter(mCurrentFilterCollection);
            }

            @Override
            public void onLocateFail(String reason) {

            }
        });
    }

    @Override
    public void requestRefresh() {
        // The scroll event is posted first, then the refresh event carrying the current
        // collection, which may still be null before the first updateFilter.
        EventBus.getDefault().post(new ScrollToFilterEvent());
        EventBus.getDefault().post(new RefreshListEvent(mCurrentFilterCollection));
    }

    @Override
    public List<Category> getCategories() {
        return mCategories;
    }

    @Override
    public void requestCategories() {
        // Calls made before the first response arrives each start their own request; whichever
        // arrives last wins.
        if (sAllCategories == null) {
            RequestCenter.getCategories(new RequestCenter.RequestListener<JSONArray>() {
                @Override
                public void onDataArrive(JSONArray result) {
                    sAllCategories = result;
                }
            });
        }
    }

    @Override
    public JSONArray getAllCategories() {
        return sAllCategories;
    }

    /**
     * Makes the collection current, stamps it with the selected category and updates every
     * partner. When initialised, it clears FilterCollection's static extend-filter map before
     * posting the refresh.
     */
    private void updateFilter(FilterCollection filterCollection) {
        if(filterCollection == null) {
            return;
        }

        mCurrentFilterCollection = filterCollection;
        mCurrentFilterCollection.setCategory(mCurrentSelectedCategory);
        for (IFindFactoryFilterLogicPartner partner : mLogicPartners) {
            partner.updateFilterView(mCurrentFilterCollection);
        }
        if(mIsInited.get()) {
            FilterCollection.clearExtendFilterMap();
            EventBus.getDefault().post(new RefreshListEvent(mCurrentFilterCollection));
        }
    }

    /**
     * Same steps as the one-argument form, but the tag is forwarded to the partners' two-argument
     * overload; only requestPersonalCondition calls it.
     */
    private void updateFilter(FilterCollection filterCollection, String tag) {
        if(filterCollection == null) {
            return;
        }

        mCurrentFilterCollection = filterCollection;
        mCurrentFilterCollection.setCategory(mCurrentSelectedCategory);
        for (IFindFactoryFilterLogicPartner partner : mLogicPartners) {
            partner.updateFilterView(mCurrentFilterCollection, tag);
        }
        if(mIsInited.get()) {
            FilterCollection.clearExtendFilterMap();
            EventBus.getDefault().post(new RefreshListEvent(mCurrentFilterCollection));
        }
    }

    /**
     * Full load for a top-level category, with a null sub-category. The callback builds each
     * section the response contains, then always chains to requestPersonalCondition, even for a
     * null result.
     */
    private void requestSearchCondition(final String categoryId) {
        RequestCenter.getSearchCondition(categoryId, null, new RequestCenter.RequestListener<ZgcWirelessSearchConditionDto>() {
            @Override
            public void onDataArrive(ZgcWirelessSearchConditionDto result) {
                // Fetches or recreates the entry, so a response arriving after updateCategory
                // cleared the map still lands in a fresh entry.
                FilterCollection filterCollection = getFilterCache(categoryId);
                filterCollection.setCurrentSubCategoryId(categoryId);
                if (result != null) {
                    if (result.category != null) {
                        // The "mainCate" section gets a leading "all categories" tree value, then
                        // one tree value per non-null model; null models are skipped.
                        Filter filter = new Filter("mainCate", "所有类目", null);
                        filter.setShowType(1);
                        filter.setExpandWindowType(2);
                        if(result.trackInfo != null) {
                            filter.setTrackInfo(result.trackInfo.category);
                        }
                        PropertyGroup propertyGroup = new PropertyGroup(filter.getId(), filter.getName(), filter.getImageUrl());
                        List<PropertyValue> values = new ArrayList<>();
                        // The leading entry has an empty id and gets no track info.
                        PropertyTreeValue propertyTreeValue = new PropertyTreeValue("", "所有类目", null, propertyGroup.getId(), "mainCate");
                        propertyTreeValue.setSubPropertyDataRepository(mSubSubPropertyDataRepository);
                        values.add(propertyTreeValue);
                        for (DtoModel model : result.category) {
                            if (model != null) {
                                propertyTreeValue = new PropertyTreeValue(model.code, model.desc, null, propertyGroup.getId(), "mainCate");
                                propertyTreeValue.setTrackInfo(model.trackInfo);
                                propertyTreeValue.setSubPropertyDataRepository(mSubSubPropertyDataRepository);
                                values.add(propertyTreeValue);
                            }
                        }
                        propertyGroup.setValues(values);
                        List<PropertyGroup> groups = new ArrayList<>();
                        groups.add(propertyGroup);
                        filter.setPropertyGroups(groups);
                        // setCategoryFilter is also called for leafCategory below, so when both
                        // sections are present the leafCategory call comes second.
                        filterCollection.setCategoryFilter(filter);
                    }

                    if (result.leafCategory != null) {
                        Filter filter = new Filter("leafCategory", "主营类目", null);
                        filter.setShowType(1);
                        filter.setExpandWindowType(0);
                        if(result.trackInfo != null) {
                            filter.setTrackInfo(result.trackInfo.leafCategory);
                        }
                        PropertyGroup propertyGroup = new PropertyGroup(filter.getId(), filter.getName(), filter.getImageUrl());
                        List<PropertyValue> values = new ArrayList<>();

                        // The leading "all" entry uses the top-level categoryId as its id.
                        // Choosing it in onFilterSubmit gives a plain PropertyValue, so the
                        // request becomes (categoryId, categoryId, categoryId).
                        PropertyValue propertyValue = new PropertyValue(categoryId, "所有类目", null, propertyGroup.getId(), "mainCate");
                        values.add(propertyValue);

                        for (DtoModel model : result.leafCategory) {
                            if (model != null) {
                                propertyValue = new PropertyValue(model.code, model.desc, null, propertyGroup.getId(), "leafCategory");
                                propertyValue.setTrackInfo(model.trackInfo);
                                values.add(propertyValue);
                            }
                        }
                        propertyGroup.setValues(values);
                        List<PropertyGroup> groups = new ArrayList<>();
                        groups.add(propertyGroup);
                        filter.setPropertyGroups(groups);
                        filterCollection.setCategoryFilter(filter);
                    }

                    if (result.origin != null) {
                        // Builds a two-level tree: provinces are tree values, and each one's sub
                        // values start with a province-wide entry followed by its cities.
                        Filter filter = new Filter("origin", "所在地", null);
                        filter.setShowType(1);
                        filter.setExpandWindowType(2);
                        if(result.trackInfo != null) {
                            filter.setTrackInfo(result.trackInfo.origin);
                        }
                        PropertyGroup propertyGroup = new PropertyGroup(filter.getId(), filter.getName(), filter.getImageUrl());
                        List<PropertyValue> values = new ArrayList<>();

                        // The leading "all regions" tree value has an empty id. Its single sub
                        // value repeats that empty id and links back to it, so selecting it
                        // behaves like any other sub value.
                        PropertyTreeValue propertyTreeValue = new PropertyTreeValue("", "所有地区", null, propertyGroup.getId(), "province");
                        List<PropertySubValue> propertySubValues = new ArrayList<>();
                        PropertySubValue propertySubValue = new PropertySubValue(propertyTreeValue.getId(), propertyTreeValue.getName(), null, propertyTreeValue.getId(), "province");
                        propertySubValue.setPropertyTreeValue(propertyTreeValue);
                        propertySubValue.setSubDesc("所有地区");
                        propertySubValue.setTrackInfo(new TrackInfo("所有地区_所有地区", "所有地区_所有地区", "所有地区_所有地区"));
                        propertySubValues.add(propertySubValue);
                        propertyTreeValue.setSubPropertyValues(propertySubValues);
                        propertyTreeValue.setTrackInfo(new TrackInfo("所有地区", "所有地区", "所有地区"));
                        values.add(propertyTreeValue);

                        for (DtoModel p : result.origin) {
                            if (p != null) {
                                propertyTreeValue = new PropertyTreeValue(p.code, p.desc, null, propertyGroup.getId(), "province");
                                propertyTreeValue.setTrackInfo(new TrackInfo(p.desc, p.desc, p.desc));
                                propertySubValues = new ArrayList<>();
                                // The first sub value of each province carries the province code
                                // with type "province", meaning the whole province; cities follow
                                // with type "city".
                                propertySubValue = new PropertySubValue(p.code, p.desc, null, propertyGroup.getId(), "province");
                                propertySubValue.setPropertyTreeValue(propertyTreeValue);
                                propertySubValue.setSubDesc("所有地区");
                                // Track text joins the province with the city, for example
                                // province "X" and city "Y" give "X_Y". The province-wide entry
                                // gives "X_所有地区".
                                String trackDesc = p.desc+"_所有地区";
                                propertySubValue.setTrackInfo(new TrackInfo(trackDesc, trackDesc, trackDesc));
                                propertySubValues.add(propertySubValue);
                                // When items is null, setSubPropertyValues is never called. The
                                // province-wide sub value built above is then dropped, and the
                                // tree value keeps no sub values.
                                if(p.items != null) {
                                    for (DtoModel c : p.items) {
                                        if (c != null) {
                                            propertySubValue = new PropertySubValue(c.code, c.desc, null, propertyGroup.getId(), "city");
                                            propertySubValue.setPropertyTreeValue(propertyTreeValue);
                                            trackDesc = p.desc + "_" + c.desc;
                                            propertySubValue.setTrackInfo(new TrackInfo(trackDesc, trackDesc, trackDesc));
                                            propertySubValues.add(propertySubValue);
                                        }
                                    }
                                    propertyTreeValue.setSubPropertyValues(propertySubValues);
                                }
                                values.add(propertyTreeValue);
                            }
                        }
                        propertyGroup.setValues(values);
                        List<PropertyGroup> groups = new ArrayList<>();
                        groups.add(propertyGroup);
                        filter.setPropertyGroups(groups);
                        filterCollection.setOriginFilter(filter);
                    }

                    if (result.sort != null) {
                        // Sort has no leading "all" entry; it has one value per non-null model.
                        Filter filter = new Filter("sort", "综合排序", null);
                        filter.setShowType(1);
                        filter.setExpandWindowType(0);
                        if(result.trackInfo != null) {
                            filter.setTrackInfo(result.trackInfo.sort);
                        }
                        PropertyGroup propertyGroup = new PropertyGroup(filter.getId(), filter.getName(), filter.getImageUrl());
                        List<PropertyValue> values = new ArrayList<>();
                        for (DtoModel model : result.sort) {
                            if (model != null) {
                                PropertyValue propertyValue = new PropertyValue(model.code, model.desc, null, propertyGroup.getId(), "sort");
                                propertyValue.setTrackInfo(model.trackInfo);
                                values.add(propertyValue);
                            }
                        }
                        propertyGroup.setValues(values);
                        List<PropertyGroup> groups = new ArrayList<>();
                        groups.add(propertyGroup);
                        filter.setPropertyGroups(groups);
                        filterCollection.setSortFilter(filter);
                    }

                    if (result.filter != null) {
                        // One PropertyGroup is built per non-null model. Each item's value becomes
                        // the id and its code the type. Items are not null-checked, and a model
                        // without items gives a group whose values are never set.
                        Filter filter = new Filter("filter", "筛选", null);
                        filter.setShowType(1);
                        filter.setExpandWindowType(1);
                        if(result.trackInfo  != null) {
                            filter.setTrackInfo(result.trackInfo.filter);
                        }
                        List<PropertyGroup> groups = new ArrayList<>();
                        for (DtoModel model : result.filter) {
                            if (model != null) {
                                PropertyGroup propertyGroup = new PropertyGroup(model.code, model.desc, null);
                                if (model.items != null) {
                                    List<PropertyValue> values = new ArrayList<>(model.items.size());
                                    for (DtoModel item : model.items) {
                                        PropertyValue propertyValue = new PropertyValue(item.value, item.desc, null, propertyGroup.getId(), item.code);
                                        propertyValue.setTrackInfo(item.trackInfo);
                                        values.add(propertyValue);
                                    }
                                    propertyGroup.setValues(values);
                                }
                                groups.add(propertyGroup);
                            }
                        }
                        filter.setPropertyGroups(groups);
                        filterCollection.setCollectionFilter(filter);
                    }

                    // Items are not null-checked; a missing shop or factory entry is left unset.
                    if (result.topFilter != null) {
                        // Each entry becomes a showType 0 filter with a single group keyed by
                        // code, holding one value whose id is the entry's value and whose type is
                        // the group id.
                        List<Filter> filters = new ArrayList<>();
                        for (DtoModel topFilter : result.topFilter) {
                            Filter filter = new Filter(topFilter.sourceCode, topFilter.desc, null);
                            filter.setImageUrl(topFilter.unSelectImg);
                            filter.setSelectedImageUrl(topFilter.selectImg);
                            filter.setTrackInfo(topFilter.trackInfo);
                            filter.setImgWidth(topFilter.imgWidth);
                            filter.setShowType(0);
                            PropertyGroup propertyGroup = new PropertyGroup(topFilter.code, topFilter.desc, null);
                            List<PropertyValue> values = new ArrayList<>();
                            PropertyValue propertyValue = new PropertyValue(topFilter.value, topFilter.desc, null, propertyGroup.getId(), propertyGroup.getId());
                            values.add(propertyValue);
                            propertyGroup.setValues(values);
                            List<PropertyGroup> groups = new ArrayList<>();
                            groups.add(propertyGroup);
                            filter.setPropertyGroups(groups);
                            filters.add(filter);
                        }
                        // first top filter is the shop filter, second the factory filter
                        if (filters.size() > 0) {
                            filterCollection.setTopShopFilters(filters.get(0));
                        }
                        if (filters.size() > 1) {
                            filterCollection.setTopFactoryFilters(filters.get(1));
                        }
                    }
                }
                // The same id is both the cache key and the category, with no sub-category, so the
                // response merges into the same entry.
                requestPersonalCondition(categoryId, categoryId, null);
            }
        });
    }

    /**
     * Partial reload after a category filter submit. Only the "filter" section is rebuilt, and the
     * other sections in the cached entry are kept. conditionId selects the cache entry, while
     * categoryId and subCategoryId go to the server.
     */
    private void requestSearchConditionFilter(final String conditionId, final String categoryId, final String subCategoryId) {
        RequestCenter.getSearchCondition(categoryId, subCategoryId, new RequestCenter.RequestListener<ZgcWirelessSearchConditionDto>() {
            @Override
            public void onDataArrive(ZgcWirelessSearchConditionDto result) {
                FilterCollection filterCollection = getFilterCache(conditionId);
                filterCollection.setCurrentSubCategoryId(subCategoryId);
                if (result != null && result.filter != null) {
                    Filter filter = new Filter("filter", "筛选", null);
                    filter.setShowType(1);
                    filter.setExpandWindowType(1);
                    List<PropertyGroup> groups = new ArrayList<>();
                    // Unlike requestSearchCondition, models are not null-checked here and the
                    // built filter gets no track info.
                    for (DtoModel model : result.filter) {
                        PropertyGroup propertyGroup = new PropertyGroup(model.code, model.desc, null);
                        if (model.items != null) {
                            List<PropertyValue> values = new ArrayList<>(model.items.size());
                            for (DtoModel item : model.items) {
                                PropertyValue propertyValue = new PropertyValue(item.value, item.desc, null, propertyGroup.getId(), item.code);
                                propertyValue.setTrackInfo(item.trackInfo);
                                values.add(propertyValue);
                            }
                            propertyGroup.setValues(values);
                        }
                        groups.add(propertyGroup);
                    }
                    filter.setPropertyGroups(groups);
                    filterCollection.setCollectionFilter(filter);
                }
                // The sub-category is passed on, so the personal conditions match the same scope
                // as this request.
                requestPersonalCondition(conditionId, categoryId, subCategoryId);
            }
        });
    }

    /**
     * Last stage of both load paths. It replaces the collection's quick filters with the top
     * filters followed by the dynamic filters, in that order.
     */
    private void requestPersonalCondition(final String conditionId, final String categoryId, final String subCategoryId) {
        RequestCenter.getPersonalCondition(categoryId, subCategoryId, new RequestCenter.RequestListener<ZgcPersonalConditionDto>() {
            @Override
            public void onDataArrive(ZgcPersonalConditionDto result) {
                FilterCollection filterCollection = getFilterCache(conditionId);
                filterCollection.setCurrentSubCategoryId(subCategoryId);
                // A null result leaves the existing quick filters in place, but the collection is
                // still pushed if its category is selected.
                if (result != null) {
                    List<Filter> quickFilters = new ArrayList<>();
                    if (result.topFilter != null) {
                        Filter filter;
                        for (DtoModel topFilter : result.topFilter) {
                            filter = new Filter(topFilter.sourceCode, topFilter.desc, null);
                            filter.setImageUrl(topFilter.unSelectImg);
                            filter.setSelectedImageUrl(topFilter.selectImg);
                            // Icons are set here, unlike the top filters from
                            // requestSearchCondition, which get imgWidth instead.
                            filter.setIcon(topFilter.icon);
                            filter.setTrackInfo(topFilter.trackInfo);
                            filter.setShowType(0);
                            PropertyGroup propertyGroup = new PropertyGroup(topFilter.code, topFilter.desc, null);
                            List<PropertyValue> values = new ArrayList<>();
                            PropertyValue propertyValue = new PropertyValue(topFilter.value, topFilter.desc, null, propertyGroup.getId(), propertyGroup.getId());
                            values.add(propertyValue);
                            propertyGroup.setValues(values);
                            List<PropertyGroup> groups = new ArrayList<>();
                            groups.add(propertyGroup);
                            filter.setPropertyGroups(groups);
                            quickFilters.add(filter);
                        }
                    }

                    if (result.filter != null) {
                        Filter filter;
                        for (DtoModel dynamicFilter : result.filter) {
                            filter = new Filter(dynamicFilter.sourceCode, dynamicFilter.desc, null);
                            filter.setImageUrl(dynamicFilter.unSelectImg);
                            filter.setSelectedImageUrl(dynamicFilter.selectImg);
                            filter.setIcon(dynamicFilter.icon);
                            filter.setTrackInfo(dynamicFilter.trackInfo);

                            PropertyGroup propertyGroup = new PropertyGroup(dynamicFilter.code, dynamicFilter.desc, null);
                            List<PropertyValue> values = new ArrayList<>();
                            // A dynamic filter with items becomes showType 1 with one value per
                            // item, so three items give three values. Without items it becomes a
                            // single showType 0 value taken from the filter's own value.
                            if (dynamicFilter.items != null && dynamicFilter.items.size() > 0) {
                                filter.setShowType(1);
                                for (DtoModel g : dynamicFilter.items) {
                                    PropertyValue propertyValue = new PropertyValue(g.code, g.desc, null, propertyGroup.getId(), propertyGroup.getId());
                                    propertyValue.setTrackInfo(g.trackInfo);
                                    values.add(propertyValue);
                                }
                            } else {
                                filter.setShowType(0);
                                PropertyValue propertyValue = new PropertyValue(dynamicFilter.value, dynamicFilter.desc, null, propertyGroup.getId(), propertyGroup.getId());
                                values.add(propertyValue);
                            }
                            propertyGroup.setValues(values);
                            List<PropertyGroup> groups = new ArrayList<>();
                            groups.add(propertyGroup);
                            filter.setPropertyGroups(groups);
                            quickFilters.add(filter);
                        }
                    }
                    // Replaces the quick-filter list rather than appending to it, so repeated
                    // loads do not pile up duplicates.
                    filterCollection.setFilters(quickFilters);
                }
                // The tag lets partners insert these quick filters at the start of the bar. A
                // response for a category the user has left only fills that category's entry.
                if (mCurrentSelectedCategory != null && conditionId.equals(mCurrentSelectedCategory.getId())) {
                    updateFilter(filterCollection, "addFilterToStart");
                }
            }
        });
    }

    /**
     * Get-or-create: a miss stores a new empty collection, so later callbacks and cache checks for
     * that id share one object. A null id throws, because ConcurrentHashMap rejects null keys.
     */
    private FilterCollection getFilterCache(String categoryId) {
        FilterCollection filterCollection;
        if(mFilterConditionCacheMap.containsKey(categoryId)) {
            filterCollection = mFilterConditionCacheMap.get(categoryId);
        }else {
            filterCollection = new FilterCollection();
            mFilterConditionCacheMap.put(categoryId, filterCollection);
        }
        return filterCollection;
    }
}
