/*
 * Page of music entries with a success flag and paging counters; the list is held in module, where
 * MusicListLikeModel calls it model.
 */
package com.taobao.taopai.business.music2.request.list;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

public class MusicListTagModel implements Serializable {

    public boolean success;

    public int currentPage;

    public int pageSize;

    public int totalPage;

    public int totalCount;

    public List<MusicInfo> module;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
