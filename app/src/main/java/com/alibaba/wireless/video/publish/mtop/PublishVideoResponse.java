/*
 * Extends mtopsdk's BaseOutDo so its payload is typed as PublishVideoResponseData; getData returns
 * null until setData assigns the payload.
 */
package com.alibaba.wireless.video.publish.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class PublishVideoResponse extends BaseOutDo{

    private PublishVideoResponseData data;

    @Override
    public PublishVideoResponseData getData() {
        return data;
    }

    public void setData(PublishVideoResponseData data) {
        this.data = data;
    }
}
