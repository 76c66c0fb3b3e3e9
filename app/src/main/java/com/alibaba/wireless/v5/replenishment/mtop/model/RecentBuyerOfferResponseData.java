/*
 * One page of RecentBuyerOfferData groups with a total count and a page index, shaped like
 * BuyerTradeOfferResponseData but holding per-company groups in voList instead of flat offers.
 */
package com.alibaba.wireless.v5.replenishment.mtop.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class RecentBuyerOfferResponseData implements IMTOPDataObject {

    private int totalCount;

    private int pageIndex;

    /**
     * Null until setVoList is called; each element nests its own offer list, so reaching every
     * offer needs two levels of iteration.
     */
    private List<RecentBuyerOfferData> voList;

    public int getTotalCount() {
        Exist.b(Exist.a() ? 1 : 0);
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        Exist.b(Exist.a() ? 1 : 0);
        this.totalCount = totalCount;
    }

    public int getPageIndex() {
        Exist.b(Exist.a() ? 1 : 0);
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        Exist.b(Exist.a() ? 1 : 0);
        this.pageIndex = pageIndex;
    }

    public List<RecentBuyerOfferData> getVoList() {
        Exist.b(Exist.a() ? 1 : 0);
        return voList;
    }

    public void setVoList(List<RecentBuyerOfferData> voList) {
        Exist.b(Exist.a() ? 1 : 0);
        this.voList = voList;
    }
}
