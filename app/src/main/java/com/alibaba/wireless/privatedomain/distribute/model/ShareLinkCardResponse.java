/*
 * MTOP response envelope for link card data; getData narrows the base return type to
 * ShareLinkCardResponseData.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareLinkCardResponse extends BaseOutDo {
    private ShareLinkCardResponseData data;


    @Override
    public ShareLinkCardResponseData getData() {
        return data;
    }

    public void setData(ShareLinkCardResponseData data) {
        this.data = data;
    }
}
