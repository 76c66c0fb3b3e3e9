/*
 * Wraps SellerInfoData as an mtop response; getData overrides BaseOutDo's accessor with that
 * narrower return type.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 查询卖家信息接口数据
 */
public class SellerInfoResponse extends BaseOutDo {

    private SellerInfoData data;


    @Override
    public SellerInfoData getData() {
        return data;
    }

    public void setData(SellerInfoData data) {
        this.data = data;
    }
}
