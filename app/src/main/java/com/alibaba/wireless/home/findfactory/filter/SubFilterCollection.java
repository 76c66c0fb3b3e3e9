/*
 * Plain holder for the filters of one filtering context: five individually named filter slots, a
 * general list of further filters, and location info. It has no logic, every field starts as null
 * and changes only through its setter, so readers must handle null.
 */
package com.alibaba.wireless.home.findfactory.filter;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.locate.LocateInfo;

import java.util.List;

public class SubFilterCollection {
    private Filter topFactoryFilter;

    private Filter topShopFilter;
    private Filter originFilter;
    private Filter sortFilter;
    private Filter collectionFilter;
    /**
     * The setter stores the caller's list reference and the getter returns it, so later changes to
     * that list show through here. Nothing keeps a filter from also sitting in one of the named
     * slots.
     */
    private List<Filter> filters;

    // 定位
    private LocateInfo locateInfo;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public Filter getTopFactoryFilter() {
        return topFactoryFilter;
    }

    public void setTopFactoryFilter(Filter topFactoryFilter) {
        this.topFactoryFilter = topFactoryFilter;
    }

    public Filter getTopShopFilter() {
        return topShopFilter;
    }

    public void setTopShopFilter(Filter topShopFilter) {
        this.topShopFilter = topShopFilter;
    }

    public Filter getOriginFilter() {
        return originFilter;
    }

    public void setOriginFilter(Filter originFilter) {
        this.originFilter = originFilter;
    }

    public Filter getSortFilter() {
        return sortFilter;
    }

    public void setSortFilter(Filter sortFilter) {
        this.sortFilter = sortFilter;
    }

    public Filter getCollectionFilter() {
        return collectionFilter;
    }

    public void setCollectionFilter(Filter collectionFilter) {
        this.collectionFilter = collectionFilter;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public LocateInfo getLocateInfo() {
        return locateInfo;
    }

    public void setLocateInfo(LocateInfo locateInfo) {
        this.locateInfo = locateInfo;
    }
}
