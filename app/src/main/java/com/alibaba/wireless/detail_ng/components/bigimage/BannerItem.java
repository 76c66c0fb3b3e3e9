/*
 * Describes one banner entry with an image URL, a video URL, ids, type, tag, width and height. It
 * compares by value, so two items built separately with the same data count as equal.
 */
package com.alibaba.wireless.detail_ng.components.bigimage;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.Objects;

public class BannerItem implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    public String imgUrl;
    public String videoUrl;
    public int type;
    public String videoId;
    public String contentId;
    public String videoType;
    public int tag;
    public int width;
    public int height;

    /**
     * Sets only the two URLs and the type. videoId, contentId and videoType stay null, and tag,
     * width and height stay 0 until assigned.
     */
    public BannerItem(String imgUrl, String videoUrl, int type) {
        this.imgUrl = imgUrl;
        this.videoUrl = videoUrl;
        this.type = type;
    }

    /**
     * Compares every field, with nulls treated as equal to each other. hashCode uses the same
     * fields, so equal items hash alike in a HashSet or HashMap.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
        }
        // Identity check first: an item always equals itself without any field comparison.
        if (this == obj) {
            return true;
        }
        // instanceof also returns false for null, and it accepts subclasses of BannerItem.
        if (!(obj instanceof BannerItem)) {
            return false;
        }
        BannerItem other = (BannerItem) obj;
        // Example: two items each built as ("a.jpg", null, 1) are equal, but setting width to 100
        // on only one of them makes them unequal.
        return (this.imgUrl != null ? this.imgUrl.equals(other.imgUrl) : other.imgUrl == null)
                && (this.videoUrl != null ? this.videoUrl.equals(other.videoUrl) : other.videoUrl == null)
                && (this.videoId != null ? this.videoId.equals(other.videoId) : other.videoId == null)
                && (this.contentId != null ? this.contentId.equals(other.contentId) : other.contentId == null)
                && (this.videoType != null ? this.videoType.equals(other.videoType) : other.videoType == null)
                && (this.type == other.type)
                && (this.tag == other.tag)
                && (this.width == other.width)
                && (this.height == other.height);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imgUrl, videoUrl, videoId, contentId, videoType, type, tag, width, height);
    }
}
