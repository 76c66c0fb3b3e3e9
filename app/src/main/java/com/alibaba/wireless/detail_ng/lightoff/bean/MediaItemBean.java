/*
 * Serializable holder for one media entry, with public fields that callers set directly after
 * building it from a URL. Items are compared by value over their identifying fields. The video
 * check needs both the type and an ID. A nested serializable type carries a tag placed by two
 * ratios, plus optional price, link and tracking JSON.
 */
package com.alibaba.wireless.detail_ng.lightoff.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 暗灯弹层组件 描述媒体数据的类
 */
public class MediaItemBean implements Serializable {

    public String mediaUrl;
    public String mediaId;
    public String contentId;

    public String mediaTitle;
    public String mediaDesc;

    public int width;
    public int height;

    public String type;
    public String videoType;

    public int index;

    public boolean reviewsLightOff;

    public boolean skuLightOff;

    // Whether the effective-play event of this video was sent in the current play; reset on
    // completion. Not part of equals.
    public boolean hasExposeVideoEffective;

    /**
     * Compares URL, IDs, title, description, content ID, video type and size. The type, index and
     * both lightOff flags are left out, so items that differ only in those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        // The instanceof check rejects null and accepts subclasses.
        if (!(o instanceof MediaItemBean)) {
            return false;
        }

        MediaItemBean that = (MediaItemBean) o;
        // Each field check treats two nulls as equal and exactly one null as unequal, so no field
        // can throw here.
        if (mediaUrl != null ? !mediaUrl.equals(that.mediaUrl) : that.mediaUrl != null){
            return false;
        }
        if (mediaId != null ? !mediaId.equals(that.mediaId) : that.mediaId != null){
            return false;
        }
        if (mediaTitle != null ? !mediaTitle.equals(that.mediaTitle) : that.mediaTitle != null){
            return false;
        }
        if (mediaDesc != null ? !mediaDesc.equals(that.mediaDesc) : that.mediaDesc != null){
            return false;
        }
        if (contentId != null ? !contentId.equals(that.contentId) : that.contentId != null){
            return false;
        }
        if (videoType != null ? !videoType.equals(that.videoType) : that.videoType != null){
            return false;
        }
        if (width != that.width){
            return false;
        }
        return height == that.height;
    }

    /**
     * Only the URL is set. The other fields stay null, 0 or false, so isVideo returns false until
     * type and mediaId are assigned.
     */
    public MediaItemBean(String url) {
        mediaUrl = url;
    }

    //当前资源是否是视频类型
    public boolean isVideo() {
        // The literal is the receiver, so a null type gives false without a NullPointerException.
        // For example, type "video" with an empty mediaId still gives false.
        return "video".equals(type) && !TextUtils.isEmpty(mediaId);
    }

    /**
     * 热区
     */
    public static class TagInfo implements Serializable {

        /**
         * bizType stays at its empty-string default rather than null. Price, link and both JSON
         * fields stay null until assigned.
         */
        public TagInfo(double verticalRatio, double horizontalRatio, String tagName) {
            this.verticalRatio = verticalRatio;
            this.horizontalRatio = horizontalRatio;
            this.tagName = tagName;
        }

        public String bizType = "";
        public double verticalRatio;
        public double horizontalRatio;
        public String tagName;
        public String price;
        public String linkUrl;
        public JSONObject trackInfo;
        public JSONObject utCustomMap;
    }
}
