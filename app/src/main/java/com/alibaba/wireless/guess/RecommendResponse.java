/*
 * Holds the recommendation list payload of an mtop response. It overrides the base getter so
 * callers get the data typed as RecommendListPOJO.
 */
package com.alibaba.wireless.guess;

import com.alibaba.wireless.guess.data.RecommendListPOJO;

import mtopsdk.mtop.domain.BaseOutDo;

public class RecommendResponse extends BaseOutDo {

    private RecommendListPOJO data;

    /**
     * Returns null until setData has been called.
     */
    @Override
    public RecommendListPOJO getData() {
        return data;
    }

    public void setData(RecommendListPOJO data) {
        this.data = data;
    }
}
