/*
 * Builds and keeps two observable item lists from offers-search responses, itemlist for list mode
 * and itemgrid for grid mode, using order objects that SearchMvvmFactory produces for the keys
 * "img" and "shopwindow". The caller sets the page and stores the response first, then calls
 * listMethod or gridMethod; page 1 replaces the target list and resets the order's pointer, later
 * pages append. Stored offers accumulate across pages, so a mode switch can fill the other list
 * either from the whole response or from the offers at and after the order's pointer.
 */
package com.alibaba.wireless.search.searchmvvm.state;

import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.search.searchmvvm.factory.SearchMvvmFactory;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOfferResultOffers;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOffersResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchStateView extends SearchBaseStateView<SearchGetOffersResponseData> {
    protected OBListField itemlist = new OBListField();
    protected OBListField itemgrid = new OBListField();
    protected SearchGetOffersResponseData searchGetOffersResponseData;
    protected SearchMvvmFactory searchMvvmFactory = new SearchMvvmFactory();

    static {
        ReportUtil.addClassCallTime(-1552041312);
    }

    @Override
    public void gridMethod(SearchGetOffersResponseData searchGetOffersResponseData) {
        // Fetched from the factory on every call; a null result leaves itemgrid untouched.
        baseSearchMvvmOrder = searchMvvmFactory.produce("shopwindow");
        if (baseSearchMvvmOrder != null) {
            // Page 1 starts a fresh result set, so the pointer goes back to 0 before building.
            if (currentPage == 1) {
                baseSearchMvvmOrder.setPointer(0);
            }
            ArrayList listList = new ArrayList<>();
            baseSearchMvvmOrder.build(listList, searchGetOffersResponseData);
            // Page 1 replaces the grid contents; any later page appends the newly built items
            // after those already shown.
            if (currentPage == 1) {
                itemgrid.set(listList);
            } else {
                itemgrid.addAll(listList);
            }
        }

    }

    @Override
    public void listMethod(SearchGetOffersResponseData searchGetOffersResponseData) {
        baseSearchMvvmOrder = searchMvvmFactory.produce("img");
        if (baseSearchMvvmOrder != null) {
            if (currentPage == 1) {
                baseSearchMvvmOrder.setPointer(0);
            }
            ArrayList listList = new ArrayList<>();
            baseSearchMvvmOrder.build(listList, searchGetOffersResponseData);
            if (currentPage == 1) {
                itemlist.set(listList);
            } else {
                itemlist.addAll(listList);
            }
        }

    }

    @Override
    public void changeListMethod() {
        baseSearchMvvmOrder = searchMvvmFactory.produce("img");
        // An empty or unset itemlist means list mode has not been built yet, so it is filled from
        // the whole stored response.
        if (itemlist.get() == null || itemlist.get().size() <= 0) {
            ArrayList listList = new ArrayList<>();
            baseSearchMvvmOrder.build(listList, searchGetOffersResponseData);
            itemlist.set(listList);
        } else {
            // Otherwise only later pages add items, built from the stored offers between the
            // pointer and the end; with 40 offers and pointer 20, offers 20 to 39 are appended. On
            // page 1 a non-empty list is left as is.
            if (currentPage > 1)
                if (baseSearchMvvmOrder.getPointer() < searchGetOffersResponseData.getOffers().size()) {
                    ArrayList listList = new ArrayList<>();
                    baseSearchMvvmOrder.build(listList, searchGetOffersResponseData.getOffers().subList(baseSearchMvvmOrder.getPointer(), searchGetOffersResponseData.getOffers().size()));
                    itemlist.addAll(listList);
                }
        }
    }

    @Override
    public void changeGridMethod() {
        baseSearchMvvmOrder = searchMvvmFactory.produce("shopwindow");
        if (itemgrid.get() == null || itemgrid.get().size() <= 0) {
            ArrayList listList = new ArrayList<>();
            baseSearchMvvmOrder.build(listList, searchGetOffersResponseData);
            itemgrid.set(listList);
        } else {
            if (currentPage > 1) {
                // Same rule as the list switch, with an extra null check on the stored offers.
                if (searchGetOffersResponseData.getOffers() != null && baseSearchMvvmOrder.getPointer() < searchGetOffersResponseData.getOffers().size()) {
                    ArrayList listList = new ArrayList<>();
                    List<SearchGetOfferResultOffers> pointList = searchGetOffersResponseData.getOffers().subList(baseSearchMvvmOrder.getPointer(), searchGetOffersResponseData.getOffers().size());
                    baseSearchMvvmOrder.build(listList, pointList);
                    itemgrid.addAll(listList);
                }
            }
        }
    }

    @Override
    public void setSearchGetOffersResponseData(SearchGetOffersResponseData searchGetOffersResponseData) {
        // Page 1 keeps the given response object itself; every later page copies its offers into
        // that object's list, so the other fields stay those of page 1, and nothing merges if
        // either side or its offers is null.
        if (currentPage == 1) {
            this.searchGetOffersResponseData = searchGetOffersResponseData;
        } else {
            if (this.searchGetOffersResponseData != null && this.searchGetOffersResponseData.getOffers() != null && searchGetOffersResponseData != null && searchGetOffersResponseData.getOffers() != null) {
                this.searchGetOffersResponseData.getOffers().addAll(searchGetOffersResponseData.getOffers());
            }
        }
    }
}
