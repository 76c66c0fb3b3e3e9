/*
 * Wraps SubAccountInfoData as an mtop response; getData overrides BaseOutDo's accessor with that
 * narrower return type.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SubAccountInfoResponse extends BaseOutDo {
    private SubAccountInfoData data;

    @Override
    public SubAccountInfoData getData() {
        return data;
    }

    public void setData(SubAccountInfoData data) {
        this.data = data;
    }
}
