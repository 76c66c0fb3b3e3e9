/*
 * Pairs one page of video items with the TBPageIndicator that places that page within the full
 * result set. Both fields start null and are replaced wholesale by their setters.
 */
package com.taobao.video.vcp.impl;

import com.taobao.video.vcp.TBVideoItem;

import java.util.List;

public class TBSearchResult {
    private List<TBVideoItem> videoItems;
    private TBPageIndicator paginator;

    public List<TBVideoItem> getVideoItems() {
        return videoItems;
    }

    public void setVideoItems(List<TBVideoItem> videoItems) {
        this.videoItems = videoItems;
    }

    public TBPageIndicator getPaginator() {
        return paginator;
    }

    public void setPaginator(TBPageIndicator paginator) {
        this.paginator = paginator;
    }

    @Override
    public String toString() {
        // Uses the list's and the paginator's own toString and prints null for any field that is
        // unset.
        return "TBSearchResult{" +
                "videoItems=" + videoItems +
                ", paginator=" + paginator +
                '}';
    }
}
