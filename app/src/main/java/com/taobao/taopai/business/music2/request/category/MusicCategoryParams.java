/*
 * Serializable parameter holder with a channel code and a clientVersion that starts at 1 unless
 * overwritten.
 */
package com.taobao.taopai.business.music2.request.category;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class MusicCategoryParams implements Serializable {
    public int channelCode;
    public int clientVersion = 1;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
