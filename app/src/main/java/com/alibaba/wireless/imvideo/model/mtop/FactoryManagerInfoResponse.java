/*
 * Wraps the factory manager info payload as an mtop response, with getData overriding BaseOutDo's
 * accessor to return FactoryManagerInfoResponseData.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 *
 * 总经理信息查询实体
 *
 */
public class FactoryManagerInfoResponse extends BaseOutDo {
    private FactoryManagerInfoResponseData data;

    @Override
    public FactoryManagerInfoResponseData getData() {
        return data;
    }

    public void setData(FactoryManagerInfoResponseData data) {
        this.data = data;
    }
}
