/*
 * One page of music entries from the list query, with the counters totalCount, pageSize, maxPage
 * and pageNo beside the list held in model.
 */
package com.taobao.taopai.business.music2.request.list;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

public class MusicListLikeModel implements Serializable {


    public int totalCount;

    public int pageSize;

    public int maxPage;

    public int pageNo;

    public List<MusicInfo> model;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
