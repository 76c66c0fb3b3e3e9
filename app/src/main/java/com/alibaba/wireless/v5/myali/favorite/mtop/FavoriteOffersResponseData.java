/*
 * One page of favorite offers with its page index, total and count fields and the list of offers
 * itself.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOffersResponseData implements IMTOPDataObject {

    private int pageIndex;
    private int totalCount;
    private int count;
    private List<FavoriteOffer> modelList;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<FavoriteOffer> getModelList() {
        // A null list yields a new empty list on each call, so items added to that returned list
        // are not kept; setModelList is how a list gets stored.
        return modelList == null ? new ArrayList<FavoriteOffer>() : modelList;
    }

    public void setModelList(List<FavoriteOffer> modelList) {
        this.modelList = modelList;
    }
}
