/*
 * Builds grid-style rows. Each offer is prepared with the "shopwindow" view type and wrapped by
 * POJOBuilder, with the grid item layout stored under "listitemLayout". The row is then appended
 * to the caller's list and counted in pointer.
 */
package com.alibaba.wireless.v5.search.searchmvvm.factory;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.v5.search.searchmvvm.pojo.SearchGetOfferResultOffers;
import com.alibaba.wireless.v5.search.searchmvvm.pojo.SearchGetOffersResponseData;

import java.util.List;

/**
 * @类描述 封装不同商品展示形式的业务逻辑
 */

public class GridSearchMvvmOrder extends BaseSearchMvvmOrder<SearchGetOffersResponseData> {


    @Override
    public void build(List itList, SearchGetOffersResponseData resultOffers) {
        // A null response or an empty offer list adds nothing. getOffers() itself must return
        // non-null here for the size check to run.
        if (resultOffers != null && resultOffers.getOffers().size() > 0) {
            /**
             * build视图类型
             */
            for (SearchGetOfferResultOffers offer :
                    resultOffers.getOffers()) {
                offer.build("shopwindow");
                itList.add(POJOBuilder.build(offer).addField("listitemLayout", R.layout.v5_search_mvvm_grid_item));
                // pointer is never reset inside build, so it grows across calls: two pages of 20
                // offers leave it at 40 unless setPointer is used.
                pointer ++;
            }
        }
    }

    /**
     * Does the same per-offer step without the response guard. resultOffers must be non-null, and
     * an empty list adds no rows.
     */
    @Override
    public void build(List itList, List<SearchGetOfferResultOffers> resultOffers) {
        for (SearchGetOfferResultOffers offer :
                resultOffers) {
            offer.build("shopwindow");
            itList.add(POJOBuilder.build(offer).addField("listitemLayout", R.layout.v5_search_mvvm_grid_item));
            pointer ++;
        }
    }
}
