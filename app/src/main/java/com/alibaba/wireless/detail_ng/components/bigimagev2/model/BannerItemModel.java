/*
 * Describes one slide in the big-image album; AlbumItemModel collects these in its contents list.
 * The type string selects the slide kind through isVideo, isImage and isDX, each of which compares
 * it with one of the three public constants. The other fields carry image, video, title, blur
 * image, template name, tag list and tracking data. equals and hashCode both use the same seven
 * fields, so separately built slides with matching media, titles and type compare equal, collapse
 * to one entry in sets and make AlbumItemModel.equals succeed. Accessors and equals first offer
 * the call to the static ISurgeon hook under a fixed string key and use the field only when the
 * hook declines.
 */
package com.alibaba.wireless.detail_ng.components.bigimagev2.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 *
 * BigImageV2 相册Model
 *
 **/
public class BannerItemModel implements Serializable {

    /**
     * One hook per class, shared by all instances here; key strings repeat across the model
     * classes, for example "1" is setBigImage here but isHotSku in AlbumItemModel.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Matched against type with a case-sensitive equals; any other value, including null, makes
     * all three is-checks return false.
     */
    public static final String BANNER_TYPE_VIDEO = "video";
    public static final String BANNER_TYPE_IMAGE = "image";
    public static final String BANNER_TYPE_DX = "dx";

    /**
     * Public, read and written directly with no hook check, and left out of equals and hashCode,
     * so two slides at different positions can still be equal.
     */
    public int index;

    String imageUrl;

    /**是否是长图**/
    boolean bigImage;
    /**
     * These three JSONObject maps are excluded from equals and hashCode, so different tracking or
     * ext data never makes two slides unequal.
     */
    JSONObject trackInfo;
    JSONObject utCustomMap;
    JSONObject ext;

    /**标记集合模型**/
    List<ImageTagModel> imageTagList;

    String videoUrl;
    String videoId;
    String skuName;

    String displayTitle;
    /**
     * Along with templateName, excluded from equality and hashing.
     */
    String blurImage;

    String type;
    String templateName;

    /**
     * Dispatched under key "30" with the other object as the second argument; a handled call must
     * return a non-null Boolean because of the unboxing cast.
     */
    @Override
    public boolean equals(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return ((Boolean) surgeon.surgeon$dispatch("30", new Object[]{this, obj})).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BannerItemModel)) {
            return false;
        }
        BannerItemModel bannerItemModel = (BannerItemModel) obj;
        // Objects.equals treats two nulls as equal and a null against a value as unequal. Example:
        // two slides with imageUrl "a.jpg", type "image", bigImage false and the other compared
        // fields null are equal even if one has index 0 and the other index 3. One mismatch, such
        // as bigImage true against false, returns false.
        if (bigImage != bannerItemModel.bigImage || !Objects.equals(imageUrl, bannerItemModel.imageUrl) || !Objects.equals(skuName, bannerItemModel.skuName) || !Objects.equals(displayTitle, bannerItemModel.displayTitle) || !Objects.equals(videoId, bannerItemModel.videoId) || !Objects.equals(videoUrl, bannerItemModel.videoUrl) || !Objects.equals(type, bannerItemModel.type)) {
            return false;
        }
        return true;
    }

    /**
     * Not routed through the hook. It hashes exactly the fields that equals compares, with
     * bigImage boxed, so equal slides always share a hash. Changing any of those seven fields
     * after the slide goes into a hash set or map changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(bigImage, imageUrl, skuName, displayTitle, videoId, videoUrl, type);
    }

    public boolean isVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return ((Boolean) surgeon.surgeon$dispatch("24", new Object[]{this})).booleanValue();
        }
        // The constant is on the left, so a null type returns false instead of throwing.
        return BANNER_TYPE_VIDEO.equals(type);
    }

    public boolean isImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return ((Boolean) surgeon.surgeon$dispatch("25", new Object[]{this})).booleanValue();
        }
        return BANNER_TYPE_IMAGE.equals(type);
    }

    public boolean isDX() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return ((Boolean) surgeon.surgeon$dispatch("26", new Object[]{this})).booleanValue();
        }
        return BANNER_TYPE_DX.equals(type);
    }

    /**
     * Named with get rather than is; reads the long-image flag, which also counts toward equality.
     */
    public boolean getBigImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return ((Boolean) surgeon.surgeon$dispatch("27", new Object[]{this})).booleanValue();
        }
        return bigImage;
    }

    /**
     * Keys do not follow member order: this setter uses "1" while its getter uses "27", so a hook
     * has to map each key to its own method.
     */
    public void setBigImage(boolean bigImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(bigImage)});
        } else {
            this.bigImage = bigImage;
        }
    }

    public String getImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, imageUrl});
        } else {
            this.imageUrl = imageUrl;
        }
    }

    public JSONObject getTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (JSONObject) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return trackInfo;
    }

    public void setTrackInfo(JSONObject trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, trackInfo});
        } else {
            this.trackInfo = trackInfo;
        }
    }

    public JSONObject getUtCustomMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (JSONObject) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return utCustomMap;
    }

    public void setUtCustomMap(JSONObject utCustomMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, utCustomMap});
        } else {
            this.utCustomMap = utCustomMap;
        }
    }

    public JSONObject getExt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (JSONObject) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return ext;
    }

    public void setExt(JSONObject ext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, ext});
        } else {
            this.ext = ext;
        }
    }

    /**
     * Returns the stored list itself; tags are not part of equality, so editing them never changes
     * equals or hashCode.
     */
    public List<ImageTagModel> getImageTagList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (List) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return imageTagList;
    }

    public void setImageTagList(List<ImageTagModel> imageTagList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, imageTagList});
        } else {
            this.imageTagList = imageTagList;
        }
    }

    public String getVideoUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, videoUrl});
        } else {
            this.videoUrl = videoUrl;
        }
    }

    public String getSkuName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return skuName;
    }

    public void setSkuName(String skuName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, skuName});
        } else {
            this.skuName = skuName;
        }
    }

    public String getDisplayTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (String) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, displayTitle});
        } else {
            this.displayTitle = displayTitle;
        }
    }

    public String getBlurImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (String) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return blurImage;
    }

    public void setBlurImage(String blurImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, blurImage});
        } else {
            this.blurImage = blurImage;
        }
    }

    public String getVideoId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (String) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return videoId;
    }

    public void setVideoId(String videoId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, videoId});
        } else {
            this.videoId = videoId;
        }
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (String) surgeon.surgeon$dispatch("22", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    /**
     * The is-checks read only type and never this name.
     */
    public String getTemplateName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (String) surgeon.surgeon$dispatch("28", new Object[]{this});
        }
        return templateName;
    }

    public void setTemplateName(String templateName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, templateName});
        } else {
            this.templateName = templateName;
        }
    }

}
