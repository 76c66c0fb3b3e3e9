/*
 * MTOP response envelope wrapping ShareDataResponseData; the covariant getData override lets
 * callers read the model without casting.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareDataResponse extends BaseOutDo {
    private ShareDataResponseData data;


    @Override
    public ShareDataResponseData getData() {
        return data;
    }

    public void setData(ShareDataResponseData data) {
        this.data = data;
    }
}
