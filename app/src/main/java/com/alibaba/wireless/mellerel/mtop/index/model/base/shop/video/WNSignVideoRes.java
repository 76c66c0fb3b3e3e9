/*
 * Response holding a sign-video result as its data; getData is overridden to return that concrete
 * result type.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.shop.video;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNSignVideoRes extends BaseOutDo {

    private WNSignVideoResult data;

    public void setData(WNSignVideoResult signVideo) {
        this.data = signVideo;
    }

    @Override
    public WNSignVideoResult getData() {
        return this.data;
    }
}
