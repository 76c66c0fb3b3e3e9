package com.alibaba.wireless.privatedomain.distributev2.bean;

/**
 * One picture (or video) of a material share in the pick grids: its url, whether it is picked,
 * and its place in the order of the picked ones.
 */
public class DistributeBean {
    private boolean select;
    private boolean video;
    private String applyimageUrl;
    private String videoThum;
    private String videoUrl;
    private int position;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getApplyimageUrl() {
        return applyimageUrl;
    }

    public void setApplyimageUrl(String applyimageUrl) {
        this.applyimageUrl = applyimageUrl;
    }

    /** The cover picture of a video. */
    public String getVideoThum() {
        return videoThum;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
