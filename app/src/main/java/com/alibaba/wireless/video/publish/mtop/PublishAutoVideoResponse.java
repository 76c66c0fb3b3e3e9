/*
 * Extends mtopsdk's BaseOutDo so its payload is typed as PublishAutoVideoData; getData returns
 * null until setData is called.
 */
package com.alibaba.wireless.video.publish.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class PublishAutoVideoResponse extends BaseOutDo{

    private PublishAutoVideoData data;

    @Override
    public PublishAutoVideoData getData() {
        return data;
    }

    public void setData(PublishAutoVideoData data) {
        this.data = data;
    }
}
