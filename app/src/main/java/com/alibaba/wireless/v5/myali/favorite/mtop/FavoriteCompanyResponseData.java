/*
 * A typed page of favorited companies built by FavoriteCompanyResponse: paging counters plus a
 * list whose elements fastjson creates as FavoriteCompany items.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteCompanyResponseData implements IMTOPDataObject {

    private int totalCount;
    private int pageIndex;
    private int count;

    @UIField
    private List<FavoriteCompany> modelList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A missing list yields a fresh empty ArrayList on each call, so callers can iterate without a
     * null check, but items added to that list are not kept.
     */
    public List<FavoriteCompany> getModelList() {
        return modelList == null ? new ArrayList<>() : modelList;
    }

    public void setModelList(List<FavoriteCompany> modelList) {
        this.modelList = modelList;
    }
}
