/*
 * Response type for the recommendation request, exposing its payload as a RecommendListPOJO
 * through a narrowed getData.
 */
package com.alibaba.wireless.home.component.recommend;

import com.alibaba.wireless.home.component.recommend.data.RecommendListPOJO;

import mtopsdk.mtop.domain.BaseOutDo;

public class RecommendResponse extends BaseOutDo{
    private RecommendListPOJO data;
    @Override
    public RecommendListPOJO getData() {
        return data;
    }

    public void setData(RecommendListPOJO data) {
        this.data = data;
    }
}
