/*
 * Request parameters for the like and unlike calls: the music id and a type whose default of 0 is
 * replaced by the only constructor.
 */
package com.taobao.taopai.business.music2.request.like;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class MusicLikeParams implements Serializable {

    public String musicId;

    public int type = 0;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public MusicLikeParams(String musicId, int type) {
        this.musicId = musicId;
        this.type = type;
    }
}
