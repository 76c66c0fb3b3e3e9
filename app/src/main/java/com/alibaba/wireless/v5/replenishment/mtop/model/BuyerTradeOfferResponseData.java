/*
 * One page of offers for a buyer-trade query, with a total count and a page index kept next to
 * that page's BaseOfferData list so callers can place the page within the whole result.
 */
package com.alibaba.wireless.v5.replenishment.mtop.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class BuyerTradeOfferResponseData implements IMTOPDataObject {
    private int totalCount;

    private int pageIndex;

    /**
     * Starts null and stays null until setOfferList is called, so readers must check it before
     * iterating; its size is not compared with totalCount here.
     */
    private List<BaseOfferData> offerList;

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

    public List<BaseOfferData> getOfferList() {
        Exist.b(Exist.a() ? 1 : 0);
        return offerList;
    }

    public void setOfferList(List<BaseOfferData> offerList) {
        Exist.b(Exist.a() ? 1 : 0);
        this.offerList = offerList;
    }
}
