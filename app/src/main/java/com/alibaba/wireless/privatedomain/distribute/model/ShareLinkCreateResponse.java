/*
 * MTOP response envelope for link creation; getData overrides the base getter so callers get
 * ShareLinkCreateResponseData directly.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareLinkCreateResponse extends BaseOutDo {
    private ShareLinkCreateResponseData data;

    @Override
    public ShareLinkCreateResponseData getData() {
        return data;
    }

    public void setData(ShareLinkCreateResponseData data) {
        this.data = data;
    }

}
