/*
 * Paging request for the music list query; pageSize defaults to 20 and clientVersion to 1, while
 * pageNo and channelCode start at 0.
 */
package com.taobao.taopai.business.music2.request.list;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class MusicListLikeParams implements Serializable {

    public int clientVersion = 1;

    public int pageSize = 20;

    public int pageNo;

    public int channelCode;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
