/*
 * Response wrapper for the chat list extras call in RequestService.queryUserInfo; getData returns
 * the typed ConvUserInfoResponseData.
 */
package com.alibaba.wireless.im.service.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ConvUserInfoResponse extends BaseOutDo {

    private ConvUserInfoResponseData data;


    @Override
    public ConvUserInfoResponseData getData() {
        return data;
    }

    public void setData(ConvUserInfoResponseData data) {
        this.data = data;
    }
}
