/*
 * Payload of the hot-selling offer list reply: a count plus one page of SaleGoodOffer items.
 */
package com.alibaba.wireless.v5.personal.mtop.data;

import com.alibaba.wireless.v5.personal.mtop.model.SaleGoodOffer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetSaleGoodOfferListResponseData implements IMTOPDataObject {

    /**
     * Primitive int, so it reads 0 when the reply omits it.
     */
    private int count;
    /**
     * Stays null, not empty, when never set.
     */
    private List<SaleGoodOffer> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SaleGoodOffer> getList() {
        return list;
    }

    public void setList(List<SaleGoodOffer> list) {
        this.list = list;
    }
}
