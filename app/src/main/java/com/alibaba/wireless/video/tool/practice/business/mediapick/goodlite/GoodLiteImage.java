package com.alibaba.wireless.video.tool.practice.business.mediapick.goodlite;

import java.io.Serializable;

/**
 * One image slot of the "upload good lite" scene, parsed from the image_info_list query
 * parameter: what to shoot (desc), the sample shown over the camera, the placeholder of the empty
 * slot and the image the slot holds now.
 */
public class GoodLiteImage implements Serializable {
    private String desc;
    private String attachImgUrl;
    private String placeholderUrl;
    private String imageUrl;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAttachImgUrl() {
        return attachImgUrl;
    }

    public void setAttachImgUrl(String attachImgUrl) {
        this.attachImgUrl = attachImgUrl;
    }

    public String getPlaceholderUrl() {
        return placeholderUrl;
    }

    public void setPlaceholderUrl(String placeholderUrl) {
        this.placeholderUrl = placeholderUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
