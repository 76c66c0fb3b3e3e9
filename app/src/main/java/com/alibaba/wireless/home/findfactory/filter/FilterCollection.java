/*
 * Keeps one category filter per instance and, for each sub-category id, a separate set of origin,
 * sort, collection, top shop, top factory and quick filters. Most getters and setters resolve that
 * set through getCurrentSubFilterCollection, so setCurrentSubCategoryId decides which set later
 * calls read and write. syncFilter copies selections by value name between the collection filter
 * and the standalone filters of the current set. getParams flattens the category, the current set
 * and the two static maps shared by all instances into one request map, and it empties the temp
 * map. isFilterReady should be true before getParams is called.
 */
package com.alibaba.wireless.home.findfactory.filter;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.locate.LocateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the category filter plus, per sub-category id, a separate set of origin, sort, collection
 * and quick filters.
 */
public class FilterCollection {

    /**
     * getParams uses this category's id when the category filter has no selected value, so it must
     * be set before then.
     */
    private Category category;
    // 分类筛选
    private Filter categoryFilter;

    // 所在地、排序、收藏管理器、其他筛选按二级分类分别保存
    private String currentSubCategoryId;

    /**
     * This set is used while the sub-category id is empty. getCurrentSubFilterCollection can
     * replace it with a newly created set.
     */
    private SubFilterCollection defaultSubFilterCollection = new SubFilterCollection();
    /**
     * Entries are created on first access for each id, and the shown code never removes them.
     */
    private Map<String, SubFilterCollection> subFilterCollectionMap = new HashMap<>();

    /**
     * Static maps are shared by every instance; the temp map is emptied each time getParams runs.
     */
    private static Map<String, String> sExtendFilterMap = new HashMap<>();
    private static Map<String, String> sTempFilterMap = new HashMap<>();

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * Returns the static map itself, so entries put by callers last across instances and requests
     * until clearExtendFilterMap runs.
     */
    public static Map<String, String> getExtendFilterMap() {
        return sExtendFilterMap;
    }

    public static void clearExtendFilterMap() {
        sExtendFilterMap.clear();
    }

    /**
     * Returns the live static map; entries put here go into the next getParams call only, which
     * then empties it.
     */
    public static Map<String, String> getTempFilterMap() {
        return sTempFilterMap;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * These may be null; syncFilter skips a null top shop or top factory filter.
     */
    public Filter getTopShopFilters() {
        return getCurrentSubFilterCollection().getTopShopFilter();
    }
    public void setTopShopFilters(Filter topFilters) {
        getCurrentSubFilterCollection().setTopShopFilter(topFilters);
    }

    public Filter getTopFactoryFilters() {
        return getCurrentSubFilterCollection().getTopFactoryFilter();
    }
    public void setTopFactoryFilters(Filter factoryTopFilter) {
        getCurrentSubFilterCollection().setTopFactoryFilter(factoryTopFilter);
    }

    public Filter getCategoryFilter() {
        return categoryFilter;
    }
    public void setCategoryFilter(Filter categoryFilter) {
        this.categoryFilter = categoryFilter;
    }

    // 当前二级分类 id
    public String getCurrentSubCategoryId() {
        return currentSubCategoryId;
    }
    /**
     * Changing the id sends every later delegated call to another set; the new set is created on
     * its first access, not here.
     */
    public void setCurrentSubCategoryId(String currentSubCategoryId) {
        this.currentSubCategoryId = currentSubCategoryId;
    }

    // 所在地
    public Filter getOriginFilter() {
        return getCurrentSubFilterCollection().getOriginFilter();
    }
    public void setOriginFilter(Filter originFilter) {
        getCurrentSubFilterCollection().setOriginFilter(originFilter);
    }

    // 排序
    public Filter getSortFilter() {
        return getCurrentSubFilterCollection().getSortFilter();
    }
    public void setSortFilter(Filter sortFilter) {
        getCurrentSubFilterCollection().setSortFilter(sortFilter);
    }

    // 收藏管理器，它是混合的
    public Filter getCollectionFilter() {
        return getCurrentSubFilterCollection().getCollectionFilter();
    }
    public void setCollectionFilter(Filter collectionFilter) {
        getCurrentSubFilterCollection().setCollectionFilter(collectionFilter);
    }

    public List<Filter> getFilters() {
        return getCurrentSubFilterCollection().getFilters();
    }
    public void setFilters(List<Filter> filters) {
        getCurrentSubFilterCollection().setFilters(filters);
    }

    public LocateInfo getLocateInfo() {
        return getCurrentSubFilterCollection().getLocateInfo();
    }
    public void setLocateInfo(LocateInfo locateInfo) {
        getCurrentSubFilterCollection().setLocateInfo(locateInfo);
    }

    /**
     * An empty sub-category id uses the default set; a new id is created on first access.
     */
    private SubFilterCollection getCurrentSubFilterCollection() {
        if (!TextUtils.isEmpty(currentSubCategoryId)) {
            if (subFilterCollectionMap.containsKey(currentSubCategoryId)) {
                return subFilterCollectionMap.get(currentSubCategoryId);
            } else {
                SubFilterCollection subFilterCollection = new SubFilterCollection();
                // A new set inherits origin and sort from the default only if both exist;
                // otherwise the new set becomes the default, so later ids share its filters once
                // they are filled.
                if (defaultSubFilterCollection.getOriginFilter() != null && defaultSubFilterCollection.getSortFilter() != null) {
                    // Example: the default set has origin O and sort S. The first access for id
                    // "A" gives A's set O and S, while A's collection and quick filters start
                    // empty.
                    subFilterCollection.setOriginFilter(defaultSubFilterCollection.getOriginFilter());
                    subFilterCollection.setSortFilter(defaultSubFilterCollection.getSortFilter());
                } else {
                    // Example: the default set is empty and id "A" is accessed. A's set becomes
                    // the default, and once O and S are set on it, the first access for id "B"
                    // gives B's set those same two. Anything set on the old default while the id
                    // was empty can no longer be reached.
                    defaultSubFilterCollection = subFilterCollection;
                }
                subFilterCollectionMap.put(currentSubCategoryId, subFilterCollection);
                return subFilterCollection;
            }
        }
        return  defaultSubFilterCollection;
    }

    /**
     * All four must be present before getParams can run without a null dereference.
     */
    public boolean isFilterReady() {
        return categoryFilter != null &&
                getOriginFilter() != null &&
                getSortFilter() != null &&
                getCollectionFilter() != null;
    }

    /**
     * Each getFilters call resolves the current set again, so the id must not change between the
     * two calls.
     */
    public boolean isQuickFilterReady() {
        return getFilters() != null && getFilters().size() > 0;
    }

    /**
     * Mirrors selections by value name between the collection filter and the standalone filters;
     * values are matched by name, so equal names in different groups sync together.
     */
    public void syncFilter(Filter syncFilter){
        // A null argument does nothing. Otherwise the selected and unselected value lists of
        // syncFilter are read and must not be null.
        if (syncFilter != null) {
            Set<String> setSelected = new HashSet<>();
            Set<String> setUnselected = new HashSet<>();
            // Only names are kept. For example, a selected value named "Verified" in syncFilter
            // selects every value named "Verified" in the target filters.
            for(PropertyValue porValue : syncFilter.getSelectedPropertyValues()){
                setSelected.add(porValue.getName());
            }
            for(PropertyValue porValue : syncFilter.getUnselectedPropertyValues()) {
                setUnselected.add(porValue.getName());
            }
            // A change in the collection filter is pushed to top shop, top factory and quick
            // filters; getFilters must not be null here.
            if(syncFilter.getId().equals(getCollectionFilter().getId())){
                // Targets are collected in this order: top shop, top factory, then every quick
                // filter of the current set.
                List<Filter> list = new ArrayList<>();
                Filter topShop = getTopShopFilters();
                Filter topFactory = getTopFactoryFilters();
                if(null != topShop){
                    list.add(topShop);
                }
                if(null != topFactory){
                    list.add(topFactory);
                }
                list.addAll(getFilters());
                for(Filter filter : list){
                    for(PropertyGroup propertyGroup : filter.getPropertyGroups()){
                        for(PropertyValue propertyValue : propertyGroup.getValues()){
                            if(setSelected.contains(propertyValue.getName())){
                                propertyValue.setSelect(true);
                                // The flag on the value and the filter's selected list are updated
                                // together. Values whose name is in neither set are left as they
                                // were.
                                filter.getSelectedPropertyValues().add(propertyValue);
                            }else if (setUnselected.contains(propertyValue.getName())){
                                propertyValue.setSelect(false);
                                filter.getSelectedPropertyValues().remove(propertyValue);
                            }
                        }
                    }
                }
            }else{
                // A check-box filter syncs with the collection group holding a value whose key id
                // equals its id; values not selected there are cleared.
                if (syncFilter.getShowType() == Filter.SHOW_TYPE.CHECK_BOX) {
                    // This finds the first collection group that holds a value whose key id equals
                    // syncFilter's id. The inner break ends the value loop, and the check below
                    // ends the group loop.
                    PropertyGroup propertyGroup = null;
                    for (PropertyGroup pg : getCollectionFilter().getPropertyGroups()) {
                        for(PropertyValue pv : pg.getValues()){
                            if(syncFilter.getId().equals(pv.getKeyId())){
                                propertyGroup = pg;
                                break;
                            }
                        }
                        if(null != propertyGroup){
                            break;
                        }
                    }
                    // If no group matches, the collection filter is left unchanged.
                    if (propertyGroup != null) {
                        for(PropertyValue propertyValue : propertyGroup.getValues()){
                            if(setSelected.contains(propertyValue.getName())){
                                propertyValue.setSelect(true);
                                getCollectionFilter().getSelectedPropertyValues().add(propertyValue);
                            }else{
                                propertyValue.setSelect(false);
                                getCollectionFilter().getSelectedPropertyValues().remove(propertyValue);
                            }
                        }
                    }
                } else if (syncFilter.getShowType() == Filter.SHOW_TYPE.EXPAND) {
                    // Expand filters match a collection group by its own id, not by a value's key
                    // id. Show types other than check box and expand change nothing.
                    for (PropertyGroup propertyGroup : getCollectionFilter().getPropertyGroups()) {
                        if (propertyGroup.getId().equals(syncFilter.getId())) {
                            for(PropertyValue propertyValue : propertyGroup.getValues()){
                                if(setSelected.contains(propertyValue.getName())){
                                    propertyValue.setSelect(true);
                                    getCollectionFilter().getSelectedPropertyValues().add(propertyValue);
                                }else if(setUnselected.contains(propertyValue.getName())){
                                    propertyValue.setSelect(false);
                                    getCollectionFilter().getSelectedPropertyValues().remove(propertyValue);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds request parameters. Later puts override earlier ones, so the order is category,
     * extend overrides, origin, sort, collection values, quick filters, extend extras, then temp
     * entries.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        // 类目
        if("mainCate".equals(categoryFilter.getId())){
            if(categoryFilter.getSelectedPropertyValue() != null){
                // The cast assumes the selected category value is a PropertySubValue. Both the
                // parent tree value's key and the sub value's key are written.
                PropertySubValue mPropertySubValue = (PropertySubValue)categoryFilter.getSelectedPropertyValue();
                params.put(mPropertySubValue.getPropertyTreeValue().getKeyId(), mPropertySubValue.getPropertyTreeValue().getId());
                params.put(mPropertySubValue.getKeyId(), mPropertySubValue.getId());
            } else {
                // With no selection the key is the filter id "mainCate" and the value is the
                // category's id.
                params.put(categoryFilter.getId(), category.getId());
            }
        }else if("leafCategory".equals(categoryFilter.getId())){
            // For a leaf category filter, "mainCate" always comes from the category, and the
            // selected leaf value adds its own key.
            params.put("mainCate", category.getId());
            PropertyValue mPropertyValue = categoryFilter.getSelectedPropertyValue();
            if(mPropertyValue != null){
                params.put(mPropertyValue.getKeyId(), mPropertyValue.getId());
            }
        }

        // 筛选点击的热门子类目 mainCate、leafCate
        if (sExtendFilterMap.containsKey("mainCate") && null != sExtendFilterMap.get("mainCate")) {
            // An extend entry replaces the "mainCate" or "leafCate" value set by the category step
            // above.
            params.put("mainCate", sExtendFilterMap.get("mainCate"));
        }
        if (sExtendFilterMap.containsKey("leafCate") && null != sExtendFilterMap.get("leafCate")) {
            params.put("leafCate", sExtendFilterMap.get("leafCate"));
        }

        // 所在地
        PropertyValue selectdPropertyValue = getOriginFilter().getSelectedPropertyValue();
        // Only a two-level origin selection writes keys: the tree value's key and id, then the sub
        // value's key and id.
        if(selectdPropertyValue instanceof PropertySubValue){
            PropertySubValue propertySubValue = (PropertySubValue)selectdPropertyValue;
            PropertyTreeValue propertyTreeValue = propertySubValue.getPropertyTreeValue();
            params.put(propertyTreeValue.getKeyId(), propertyTreeValue.getId());
            params.put(propertySubValue.getKeyId(), propertySubValue.getId());
        }else{
            // With no sub-level origin, both keys are sent empty so earlier values are cleared.
            params.put("province", "");
            params.put("city", "");
        }
        // 自定义选择省市
        if (sExtendFilterMap.containsKey("province") && null != sExtendFilterMap.get("province")) {
            // Custom province and city from the extend map override both the origin selection and
            // the empty defaults.
            params.put("province", sExtendFilterMap.get("province"));
        }
        if (sExtendFilterMap.containsKey("city") && null != sExtendFilterMap.get("city")) {
            params.put("city", sExtendFilterMap.get("city"));
        }

        // 排序
        if(getSortFilter().getSelectedPropertyValue() != null){
            params.put(getSortFilter().getSelectedPropertyValue().getKeyId(), getSortFilter().getSelectedPropertyValue().getId());
        }else{
            // With no sort selected, the sort filter's own id is sent with an empty value.
            params.put(getSortFilter().getId(), "");
        }

        // 收藏管理存储选中状态
        // 收藏管理器的formatData
        if(getCollectionFilter().getSelectedPropertyValues() != null){
            // Values are keyed by key id, so if two selected values share a key id, the one
            // iterated last wins.
            for(PropertyValue propertyValue : getCollectionFilter().getSelectedPropertyValues()){
                params.put(propertyValue.getKeyId(), propertyValue.getId());
            }
        }

        if(getFilters() != null){
            for(Filter mFilter : getFilters()){
                if(mFilter.getSelectedPropertyValues() != null){
                    for(PropertyValue propertyValue : mFilter.getSelectedPropertyValues()){
                        // Quick filters never override: a value is skipped if its key is already
                        // present or its id appears under any key.
                        if(!params.containsKey(propertyValue.getKeyId()) && !params.containsValue(propertyValue.getId())){
                            // Example: params already maps "sort" to "price", so a quick-filter
                            // value with id "price" is skipped even under a new key.
                            params.put(propertyValue.getKeyId(), propertyValue.getId());
                        }
                    }
                }
            }
        }

        // 扩展筛选项
        if (sExtendFilterMap != null) {
            // Extend entries other than the four handled above override every earlier value,
            // including collection and quick filter values.
            for(String key : sExtendFilterMap.keySet()){
                // These four keys were already applied above.
                if(!key.equals("mainCate")  // 在 category 和 leafCategory 已经选择
                        && !key.equals("leafCate")
                        && !key.equals("province") // 在所在地已经选过
                        && !key.equals("city")){
                    if (sExtendFilterMap.get(key) != null) {
                        params.put(key, sExtendFilterMap.get(key));
                    }
                }
            }
        }
        if (sTempFilterMap != null) {
            // Temp entries come last, so they override everything before them, extend entries
            // included.
            for (String key : sTempFilterMap.keySet()) {
                if (sTempFilterMap.containsKey(key)) {
                    if (sTempFilterMap.get(key) != null) {
                        params.put(key, sTempFilterMap.get(key));
                    }
                }
            }
            // Temp entries apply to a single request only.
            sTempFilterMap.clear();
        }

        // A new map is built on every call, so callers may change it without touching the filters.
        return params;
    }
}
