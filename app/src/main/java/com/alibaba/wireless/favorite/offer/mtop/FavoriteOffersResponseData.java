/*
 * Holds one page of favorite offers from an MTOP response, together with the paging numbers
 * pageIndex, totalCount and count. All three ints default to 0 when the response omits them.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOffersResponseData implements IMTOPDataObject {

    private int pageIndex;
    private int totalCount;
    private int count;
    private List<FavoriteOffer> modelList;


    public int getCount() {
        return count;
    }

    /**
     * Never returns null: when no list is set, it returns a new empty ArrayList on each call.
     * Items added to that returned list are not kept, so use setModelList to store a list.
     */
    public List<FavoriteOffer> getModelList() {
        return modelList == null?new ArrayList<FavoriteOffer>():modelList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setModelList(List<FavoriteOffer> modelList) {
        this.modelList = modelList;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
