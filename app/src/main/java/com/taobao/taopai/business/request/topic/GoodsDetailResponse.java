/*
 * Response type that the goods-detail request is parsed into. getData narrows BaseOutDo's data
 * accessor to return the GoodsDetailModel field.
 */
package com.taobao.taopai.business.request.topic;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class GoodsDetailResponse extends BaseOutDo {
    public GoodsDetailModel data;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public GoodsDetailModel getData() {
        return data;
    }
}
