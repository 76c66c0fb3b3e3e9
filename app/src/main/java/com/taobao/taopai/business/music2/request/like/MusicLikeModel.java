/*
 * Holds the result flag returned by both the like and the unlike calls, which share this model.
 */
package com.taobao.taopai.business.music2.request.like;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class MusicLikeModel implements Serializable {

    public boolean result;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
