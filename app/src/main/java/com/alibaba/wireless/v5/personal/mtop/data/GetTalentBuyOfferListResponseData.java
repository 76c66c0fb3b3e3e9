/*
 * Payload of the talent purchase list reply: a count plus one page of TalentBuyerOffer items.
 */
package com.alibaba.wireless.v5.personal.mtop.data;

import com.alibaba.wireless.v5.personal.mtop.model.TalentBuyerOffer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetTalentBuyOfferListResponseData implements IMTOPDataObject {

    /**
     * Primitive int, so it reads 0 when the reply omits it.
     */
    private int count;
    /**
     * Stays null, not empty, when never set.
     */
    private List<TalentBuyerOffer> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TalentBuyerOffer> getList() {
        return list;
    }

    public void setList(List<TalentBuyerOffer> list) {
        this.list = list;
    }
}
