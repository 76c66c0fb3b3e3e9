/*
 * Builds the list of sort tabs for a search screen: setSearchType stores the type and at once
 * rebuilds the list through selectBuidl. Type 0 yields product tabs, type 1 company tabs, and any
 * other value leaves the list empty. getList hands out the same list object each time, so a caller
 * holding it sees every rebuild.
 */
package com.alibaba.wireless.v5.search.searchmvvm.builder;

import com.alibaba.wireless.search.v5search.model.SearchTabModel;

import java.util.ArrayList;
import java.util.List;

public class SearchTabModelBuilder {
    /**
     * Empty until setSearchType or selectBuidl is called, even though searchType starts at 0.
     */
    private List<SearchTabModel> list = new ArrayList<SearchTabModel>();

    private int searchType;

    public void selectBuidl() {
        // Clearing first means repeated calls replace the tabs rather than appending duplicates.
        list.clear();
        if (searchType == 0) {
            produceProduct(); //产品
        } else if (searchType == 1) {
            produceCompany(); //公司
        }
    }

    /**
     * tab选择
     */
    private void produceProduct() {

        // The loop runs for i = 0 and 1, so two tabs are built, with sort type "pop" then
        // "booked", both with hasOrder false.
        for (int i = 0; i < 2; i++) {//产品
            SearchTabModel searchFragmentModel = new SearchTabModel();
            if (i == 0) {
                searchFragmentModel.setTitle("综合");
                searchFragmentModel.setSortType("pop");
                searchFragmentModel.setCanDouble(false);
                searchFragmentModel.setOrderType(true);
                searchFragmentModel.setHasOrder(false);
                searchFragmentModel.setAways(false);
            } else if (i == 1) {
                searchFragmentModel.setTitle("销量");
                searchFragmentModel.setCanDouble(false);
                searchFragmentModel.setSortType("booked");
                searchFragmentModel.setOrderType(true);
                searchFragmentModel.setHasOrder(false);
                searchFragmentModel.setAways(false);
            } else if (i == 2) {
                searchFragmentModel.setTitle("价格");
                searchFragmentModel.setSortType("price");
                searchFragmentModel.setCanDouble(true);
                searchFragmentModel.setOrderType(false);
                searchFragmentModel.setHasOrder(true);
                searchFragmentModel.setAways(false);
            }

            // Each pass adds exactly one model, so list order matches tab position.
            list.add(searchFragmentModel);
        }
    }

    /**
     * tab选择
     */
    private void produceCompany() {
        // Three tabs result, with sort types "pop", "pmSort" and "distance" in that order; none
        // sets hasOrder or canDouble to true.
        for (int i = 0; i < 3; i++) {//公司
            SearchTabModel searchFragmentModel = new SearchTabModel();
            if (i == 0) {
                searchFragmentModel.setTitle("综合");
                searchFragmentModel.setSortType("pop");
                searchFragmentModel.setCanDouble(false);
                searchFragmentModel.setOrderType(true);
                searchFragmentModel.setHasOrder(false);
                searchFragmentModel.setAways(false);
            } else if (i == 1) {
                searchFragmentModel.setTitle("诚信通年份");
                searchFragmentModel.setCanDouble(false);
                searchFragmentModel.setSortType("pmSort");
                searchFragmentModel.setOrderType(true);
                searchFragmentModel.setHasOrder(false);
                searchFragmentModel.setAways(false);
            } else if (i == 2) {
                searchFragmentModel.setTitle("距离");
                searchFragmentModel.setSortType("distance");
                searchFragmentModel.setCanDouble(false);
                searchFragmentModel.setOrderType(false);
                searchFragmentModel.setHasOrder(false);
                searchFragmentModel.setAways(false);
            }

            list.add(searchFragmentModel);
        }
    }

    public void setSearchType(int searchType) {
        // For example, setSearchType(1) followed by getList() returns the three company tabs in
        // the order built above.
        this.searchType = searchType;
        selectBuidl();
    }

    public List<SearchTabModel> getList() {
        return list;
    }
}
