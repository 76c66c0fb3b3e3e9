/*
 * Paging parameters like MusicListLikeParams plus a type field; pageSize defaults to 20,
 * clientVersion to 1, and the other ints to 0.
 */
package com.taobao.taopai.business.music2.request.list;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class MusicListTagParams implements Serializable {


    public int clientVersion = 1;

    public int pageSize = 20;

    public int pageNo;

    public int channelCode;

    public int type;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
