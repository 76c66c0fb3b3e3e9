package com.alibaba.wireless.detail_v2.netdata.offer;

/**
 * The playback URLs of the offer video; the Android one is played.
 */
public class VideoUrl {

    private String android;

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }
}
