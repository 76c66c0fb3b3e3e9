/*
 * MTOP response envelope for a content rebuild call; getData overrides the base getter to return
 * the typed payload.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareContentRebuildResponse extends BaseOutDo {
    private ShareContentRebuildResponseData data;

    @Override
    public ShareContentRebuildResponseData getData() {
        return data;
    }

    public void setData(ShareContentRebuildResponseData data) {
        this.data = data;
    }

}
