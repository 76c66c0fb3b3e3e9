/*
 * Holds one banner entry: image and video URLs, ids, size, tag, video type, and the view type the
 * adapter uses to pick a card layout. Equality compares all nine fields, and the hash mixes those
 * same fields, so equal items always hash alike.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2;

import java.io.Serializable;

public class BannerItem implements Serializable {

    public String imgUrl;
    public String videoUrl;
    public String videoId;
    public String contentId;
    public int   tag;
    public int width;
    public int height;
    public String videoType;
    public int type ;

    /**
     * Only the two URLs and the type are set here; the other fields stay null or 0 until assigned
     * directly.
     */
    public BannerItem(String imgUrl, String videoUrl, int type) {
        this.imgUrl = imgUrl;
        this.videoUrl = videoUrl;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BannerItem)) return false;
        BannerItem that = (BannerItem) o;
        if (imgUrl != null ? !imgUrl.equals(that.imgUrl) : that.imgUrl != null) return false;
        if (videoUrl != null ? !videoUrl.equals(that.videoUrl) : that.videoUrl != null) return false;
        if (videoId != null ? !videoId.equals(that.videoId) : that.videoId != null) return false;
        if (contentId != null ? !contentId.equals(that.contentId) : that.contentId != null) return false;
        if (videoType != null ? !videoType.equals(that.videoType) : that.videoType != null) return false;

        if (type != that.type) {
            return false;
        }
        if (tag != that.tag) {
            return false;
        }
        if (width != that.width) {
            return false;
        }
        if (height != that.height) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the image URL's hash, or 0 when it is null, and folds in each later field
        // with result = 31 * result + value.
        int result = imgUrl != null ? imgUrl.hashCode() : 0;
        result = 31 * result + (videoUrl != null ? videoUrl.hashCode() : 0);
        result = 31 * result + (videoId != null ? videoId.hashCode() : 0);
        result = 31 * result + (contentId != null ? contentId.hashCode() : 0);
        result = 31 * result + (videoType != null ? videoType.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + tag;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

}
