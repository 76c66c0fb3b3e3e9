/*
 * Plain data holder for one V2 hint item: the text the switcher shows, an optional link opened on
 * tap, and tracking data sent with click and close events.
 */
package com.alibaba.wireless.detail.netdata;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

public class FloatHintTextList {
    private String hintText;

    /**
     * When empty or null, a tap on this item neither sends tracking nor navigates.
     */
    private String linkUrl;

    private TrackInfoDo trackInfo;

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public TrackInfoDo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfoDo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
