/*
 * Response wrapper for the music-detail call; getData narrows BaseOutDo's result to MusicItemBean,
 * which is null until set.
 */
package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai2.material.business.musicdetail.MusicItemBean;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicUrlResponse extends BaseOutDo {
    private MusicItemBean data;

    @Override
    public MusicItemBean getData() {
        return data;
    }

    public void setData(MusicItemBean data) {
        this.data = data;
    }
}
