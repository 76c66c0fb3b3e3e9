/*
 * Wraps the follow factory payload as an mtop response; getData overrides BaseOutDo's accessor and
 * returns it as FollowFactoryResponseData.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 *
 * 关注工厂
 *
 */
public class FollowFactoryResponse extends BaseOutDo {
    private FollowFactoryResponseData data;

    @Override
    public FollowFactoryResponseData getData() {
        return data;
    }

    public void setData(FollowFactoryResponseData data) {
        this.data = data;
    }
}
