/*
 * Builds the list of sort-tab models for a search screen, chosen by an integer search type.
 * setSearchType stores the type and rebuilds the list at once, so getList always reflects the
 * latest type. The same list instance is cleared and refilled on each build, so a caller that
 * already holds it sees the change. Type 0 gives product tabs, type 1 gives company tabs, and any
 * other value leaves the list empty.
 */
package com.alibaba.wireless.search.searchmvvm.builder;

import com.alibaba.wireless.search.v5search.model.SearchTabModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchTabModelBuilder {
    /**
     * Defaults to 0, but the list stays empty until setSearchType or selectBuidl is called.
     */
    private int searchType;
    private List<SearchTabModel> list=new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(2055621691);
    }

    public  void selectBuidl(){
        // Clearing first keeps repeated builds from appending duplicate tabs, and an unknown type
        // ends with an empty list.
        list.clear();
        if(searchType==0){
            produceProduct();
        }else if(searchType==1){
            produceCompany();
        }
    }

    private void produceProduct() {
        // The loop runs for i = 0 and 1, adding a "pop" tab and then a "booked" tab, both with
        // canDouble and hasOrder false and orderType true.
        for(int i=0;i<2;i++){
            SearchTabModel model=new SearchTabModel();
            if(i==0){
                model.setTitle("综合");
                model.setSortType("pop");
                model.setCanDouble(false);
                model.setOrderType(true);
                model.setHasOrder(false);
                model.setAways(false);
            }else if(i==1){
                model.setTitle("销量");
                model.setCanDouble(false);
                model.setSortType("booked");
                model.setOrderType(true);
                model.setHasOrder(false);
                model.setAways(false);
            }else if(i==2){
                model.setTitle("价格");
                model.setSortType("price");
                model.setCanDouble(true);
                model.setOrderType(false);
                model.setHasOrder(true);
                model.setAways(false);
            }
            list.add(model);
        }
    }

    private void produceCompany() {
        // Three passes add the tabs in display order, "pop", "pmSort" and "distance"; only the
        // first two set orderType true, and none sets hasOrder.
        for(int i=0;i<3;i++){
            SearchTabModel model=new SearchTabModel();
            if(i==0){
                model.setTitle("综合");
                model.setSortType("pop");
                model.setCanDouble(false);
                model.setOrderType(true);
                model.setHasOrder(false);
                model.setAways(false);
            }else if(i==1){
                model.setTitle("诚信通年份");
                model.setCanDouble(false);
                model.setSortType("pmSort");
                model.setOrderType(true);
                model.setHasOrder(false);
                model.setAways(false);
            }else if(i==2){
                model.setTitle("距离");
                model.setSortType("distance");
                model.setCanDouble(false);
                model.setOrderType(false);
                model.setHasOrder(false);
                model.setAways(false);
            }
            list.add(model);
        }
    }
    /**
     * Setting the type rebuilds the list immediately, so no separate build call is needed before
     * getList.
     */
    public  void setSearchType(int type){
        this.searchType=type;
        selectBuidl();
    }
    public List<SearchTabModel> getList() {
        return  list;
    }
}
