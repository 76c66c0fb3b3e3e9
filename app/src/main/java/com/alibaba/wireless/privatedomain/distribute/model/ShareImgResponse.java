/*
 * MTOP response envelope whose getData override returns the typed ShareImgResponseData payload
 * stored by setData.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareImgResponse extends BaseOutDo {
    private ShareImgResponseData data;

    @Override
    public ShareImgResponseData getData() {
        return data;
    }

    public void setData(ShareImgResponseData data) {
        this.data = data;
    }

}
