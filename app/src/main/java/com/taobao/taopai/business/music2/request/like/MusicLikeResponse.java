/*
 * Response type that both the like and unlike calls decode into; getData returns the data field as
 * is, which may be null.
 */
package com.taobao.taopai.business.music2.request.like;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicLikeResponse extends BaseOutDo {

    public MusicLikeModel data;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public MusicLikeModel getData() {
        return data;
    }
}
