/*
 * Wraps UserInfoData as an mtop response; getData overrides BaseOutDo's accessor with that
 * narrower return type.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 用户信息输出实体
 */
public class UserInfoResponse extends BaseOutDo {

    private UserInfoData data;


    @Override
    public UserInfoData getData() {
        return data;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }
}
