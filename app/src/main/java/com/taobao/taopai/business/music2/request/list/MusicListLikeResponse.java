/*
 * Response type the list query decodes into; getData returns the page model held in data, or null
 * if data was never set.
 */
package com.taobao.taopai.business.music2.request.list;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicListLikeResponse extends BaseOutDo {

    public MusicListLikeModel data;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public MusicListLikeModel getData() {
        return data;
    }
}
