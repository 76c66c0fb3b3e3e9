/*
 * Wraps the factory videos payload as an mtop response; getData overrides BaseOutDo's accessor and
 * returns it typed as FactoryVideosResponseData.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 *
 * 工厂公播查询实体
 *
 */
public class FactoryVideosResponse extends BaseOutDo {

    private FactoryVideosResponseData data;


    @Override
    public FactoryVideosResponseData getData() {
        return data;
    }

    public void setData(FactoryVideosResponseData data) {
        this.data = data;
    }
}
