/*
 * Holds the list of video items returned by the batch query, and it is null until set. The getter
 * returns the same list the setter stored, so changes made through either reference are seen by
 * both.
 */
package com.alibaba.wireless.mtop.info;

import com.taobao.video.vcp.TBVideoItem;

import java.io.Serializable;
import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 * <p>功能描述:com.taobao.video.queryByList对应的MTOP数据实体中的data字段</p>
 */
public class VideoQueryListResult implements Serializable {
    private List<TBVideoItem> videoItems;

    public List<TBVideoItem> getVideoItems() {
        Exist.b(Exist.a() ? 1 : 0);
        return videoItems;
    }

    public void setVideoItems(List<TBVideoItem> videoItems) {
        Exist.b(Exist.a() ? 1 : 0);
        this.videoItems = videoItems;
    }
}
