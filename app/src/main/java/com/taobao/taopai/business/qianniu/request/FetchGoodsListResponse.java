/*
 * MTOP response envelope whose data field holds one goods page. getData narrows the base return
 * type to FetchGoodsResultModel, so callers need no cast.
 */
package com.taobao.taopai.business.qianniu.request;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 业务执行返回
 */
public class FetchGoodsListResponse extends BaseOutDo {

    public FetchGoodsResultModel data;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public FetchGoodsResultModel getData() {
        return data;
    }

    public void setData(FetchGoodsResultModel data) {
        this.data = data;
    }
}
