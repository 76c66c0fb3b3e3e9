/*
 * Converts search offers into grid-layout view-model items. Each offer is prepared with the
 * "shopwindow" mode, wrapped by POJOBuilder with the grid item layout stored under
 * "listitemLayout", appended to the caller's list and counted in pointer. Both overloads share
 * these steps; only the first checks its input for null or empty.
 */
package com.alibaba.wireless.search.searchmvvm.factory;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOfferResultOffers;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOffersResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class GridSearchMvvmOrder extends BaseSearchMvvmOrder<SearchGetOffersResponseData> {
    static {
        ReportUtil.addClassCallTime(752260523);
    }

    @Override
    public void build(List vm, SearchGetOffersResponseData data) {
        // A null response or an empty offer list adds nothing; getOffers must not return null when
        // data is present, because size is read straight from it.
        if(data!=null&&data.getOffers().size()>0){
            for (SearchGetOfferResultOffers offers:data.getOffers()){
                offers.build("shopwindow");
                vm.add(POJOBuilder.build(offers).addField("listitemLayout", Integer.valueOf(R.layout.v5_search_mvvm_grid_item)));
                pointer++;
            }
        }

    }

    @Override
    public void build(List vm, List<SearchGetOfferResultOffers> datas) {
        // No null check here, so datas must be non-null; an empty list adds nothing and leaves
        // pointer unchanged.
        for (SearchGetOfferResultOffers offers:datas){
            offers.build("shopwindow");
            vm.add(POJOBuilder.build(offers).addField("listitemLayout", Integer.valueOf(R.layout.v5_search_mvvm_grid_item)));
            pointer++;
        }
    }
}
