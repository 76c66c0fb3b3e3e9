/*
 * Describes one video for the offer page: a cover image url, a VideoUrl object, a video id, a
 * numeric state, a title and an exposure data string.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class VideoInfoModel {
    private String coverUrl;
    private VideoUrl videoUrl;
    private String videoId;

    /**
     * The state is a plain int with no named values here. An unset model reports 0, so an explicit
     * 0 looks the same as a missing value.
     */
    private int state;
    private String title;
    private String expoData;

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setVideoUrl(VideoUrl videoUrl) {
        this.videoUrl = videoUrl;
    }

    public VideoUrl getVideoUrl() {
        return videoUrl;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getExpoData() {
        return expoData;
    }

    public void setExpoData(String expoData) {
        this.expoData = expoData;
    }
}
