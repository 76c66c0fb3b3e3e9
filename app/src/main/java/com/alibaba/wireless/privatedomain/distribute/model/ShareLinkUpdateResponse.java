/*
 * MTOP response envelope for link update; the covariant getData returns the
 * ShareLinkUpdateResponseData set through setData.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareLinkUpdateResponse extends BaseOutDo {
    private ShareLinkUpdateResponseData data;

    @Override
    public ShareLinkUpdateResponseData getData() {
        return data;
    }

    public void setData(ShareLinkUpdateResponseData data) {
        this.data = data;
    }

}
