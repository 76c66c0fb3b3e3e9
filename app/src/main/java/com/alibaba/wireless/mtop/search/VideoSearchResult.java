/*
 * Carries one page of video search output: a list of video items and a page indicator. Both are
 * stored and returned by reference without copying. toString prints each through its own toString,
 * under the label TBSearchResult rather than the class name.
 */
package com.alibaba.wireless.mtop.search;

import com.taobao.video.vcp.impl.TBPageIndicator;
import com.taobao.video.vcp.TBVideoItem;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class VideoSearchResult implements IMTOPDataObject{

    private List<TBVideoItem> videoItems;

    private TBPageIndicator paginator;

    public List<TBVideoItem> getVideoItems() {
        Exist.b(Exist.a() ? 1 : 0);
        return videoItems;
    }

    public void setVideoItems(List<TBVideoItem> videoItems) {
        Exist.b(Exist.a() ? 1 : 0);
        this.videoItems = videoItems;
    }

    public TBPageIndicator getPaginator() {
        Exist.b(Exist.a() ? 1 : 0);
        return paginator;
    }

    public void setPaginator(TBPageIndicator paginator) {
        Exist.b(Exist.a() ? 1 : 0);
        this.paginator = paginator;
    }

    /**
     * A null list or paginator prints as the text null instead of throwing, since string
     * concatenation converts null references that way.
     */
    @Override
    public String toString() {
        Exist.b(Exist.a() ? 1 : 0);
        return "TBSearchResult{" +
                "videoItems=" + videoItems +
                ", paginator=" + paginator +
                '}';
    }
}
