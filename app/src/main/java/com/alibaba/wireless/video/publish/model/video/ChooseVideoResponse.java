/*
 * Wraps an MTOP response around ChooseVideoData, narrowing getData's return type so callers get
 * the typed payload without casting.
 */
package com.alibaba.wireless.video.publish.model.video;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChooseVideoResponse extends BaseOutDo {
    private ChooseVideoData data;

    @Override
    public ChooseVideoData getData() {
        return data;
    }

    public void setData(ChooseVideoData data) {
        this.data = data;
    }
}
