/*
 * Payload of the bellwether offer list reply: a count plus one page of BellwetherOffer items.
 */
package com.alibaba.wireless.v5.personal.mtop.data;

import com.alibaba.wireless.v5.personal.mtop.model.BellwetherOffer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetBellwetherOfferListResponseData implements IMTOPDataObject {

    /**
     * Primitive int, so it reads 0 when the reply omits it.
     */
    private int count;
    /**
     * Stays null, not empty, when never set.
     */
    private List<BellwetherOffer> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<BellwetherOffer> getList() {
        return list;
    }

    public void setList(List<BellwetherOffer> list) {
        this.list = list;
    }
}
