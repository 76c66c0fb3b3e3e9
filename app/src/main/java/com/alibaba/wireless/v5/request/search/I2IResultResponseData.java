/*
 * Holds the payload of an item-to-item search result: a total count, a list of related words and a
 * page of offers. Both lists start empty, so their getters return non-null until a setter is
 * handed null.
 */
package com.alibaba.wireless.v5.request.search;

import com.pnf.dex2jar4;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class I2IResultResponseData implements IMTOPDataObject {

    private long count = 0;
    private List<String> relaviteWords = new ArrayList<String>();
    private List<WapOfferResultOffers> offers = new ArrayList<WapOfferResultOffers>();

    /**
     * 结果总数量
     */
    public long getCount() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    /**
     * 相关词
     */
    public List<String> getRelaviteWords() {
        return relaviteWords;
    }

    /**
     * Stores the given reference without copying, so later edits to that list show through the
     * getter; passing null makes getRelaviteWords return null instead of the initial empty list.
     */
    public void setRelaviteWords(List<String> relaviteWords) {
        this.relaviteWords = relaviteWords;
    }

    /**
     * offer数组
     */
    public List<WapOfferResultOffers> getOffers() {
        return offers;
    }

    public void setOffers(List<WapOfferResultOffers> offers) {
        this.offers = offers;
    }
}
