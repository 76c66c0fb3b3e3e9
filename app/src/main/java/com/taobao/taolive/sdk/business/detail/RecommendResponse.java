/*
 * Holds the recommendation reply as a Recommend object, read through the overridden getData.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.taolive.sdk.model.common.Recommend;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 推荐
 *
 */
public class RecommendResponse extends BaseOutDo {
    private Recommend data;

    @Override
	public Recommend getData() {
		return data;
	}

    public void setData(Recommend data) {
        this.data = data;
    }

}
