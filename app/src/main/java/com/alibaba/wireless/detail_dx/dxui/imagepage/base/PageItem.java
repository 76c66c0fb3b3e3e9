/*
 * Media entry for the image page that extends MediaItemBean with SKU, component, cover, billboard
 * and custom flags. One constructor builds a media item from an id plus SKU data; the other builds
 * a component entry with an empty id and no SKU. The chainable setters asVideo and setBillboardUrl
 * return the same instance. Each method first checks the static surgeon flag with its own key and,
 * when that key is supported, returns what surgeon$dispatch gives instead of running its body.
 * equals and hashCode let items be compared by their SKU and media fields.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage.base;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;

import java.util.Objects;

public class PageItem extends MediaItemBean {
    private static transient ISurgeon $surgeonFlag;

    /**
     * mSku and skuName are final and set only here or in the other constructor; componentName
     * stays null, so under that field's own rule this is a plain image item.
     */
    public PageItem(String id, boolean sku, String skuName) {
        super(id);
        this.mSku = sku;
        this.skuName = skuName;
    }

    /**
     * Passes an empty id to the parent and clears the SKU data, leaving the entry identified only
     * by componentName and isAdditional.
     */
    public PageItem(String componentName, boolean isAdditional) {
        super("");
        this.mSku = false;
        this.skuName = "";
        this.componentName = componentName;
        this.isAdditional = isAdditional;
    }

    /**
     * Stores videoId in the inherited mediaId; isVideo also needs the inherited type to be "video"
     * before the item counts as a video.
     */
    public PageItem asVideo(String videoId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PageItem) surgeon.surgeon$dispatch("1", new Object[]{this, videoId});
        }
        this.mediaId = videoId;
        return this;
    }

    public String getCoverImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, coverImage});
            return;
        }
        this.coverImage = coverImage;
    }


    public boolean isVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Both conditions must hold: type "video" with a null or empty mediaId gives false, and a
        // mediaId alone does not make an image a video.
        return "video".equals(type) && !TextUtils.isEmpty(mediaId);
    }

    public boolean isAdditional() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return isAdditional;
    }

    public void setAdditional(boolean additional) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, additional});
            return;
        }
        isAdditional = additional;
    }

    /**
     * 有值则是组件Item，否则是普通ImageItem
     */
    private String componentName;

    public String getComponentName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return componentName;
    }

    public void setComponentName(String componentName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, componentName});
            return;
        }
        this.componentName = componentName;
    }

    /**
     * 额外
     */
    private boolean isAdditional = false;

    /**
     * 封面图
     */
    private String coverImage;

    /**
     * @return 媒体ID
     */
    public String getMediaId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return mediaId;
    }


    /**
     * 是否是Sku
     */
    private final boolean mSku;

    public boolean isSku() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return mSku;
    }


    private final String skuName;

    public String getSkuName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Maps a null skuName to an empty string, so callers need no null check.
        return skuName == null ? "" : skuName;
    }


    /**
     * sku 对应的billboardUrl
     */
    private String billboardUrl;

    public String getBillboardUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return billboardUrl;
    }

    /**
     * Returns this so the URL can be set in the same expression that builds the item.
     */
    public PageItem setBillboardUrl(String billboardUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (PageItem) surgeon.surgeon$dispatch("13", new Object[]{this, billboardUrl});
        }
        this.billboardUrl = billboardUrl;
        return this;
    }

    /**
     * Set only through setCustom; it takes part in equals but not in hashCode.
     */
    private boolean isCustom = false;

    public boolean isCustom() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return isCustom;
    }

    public void setCustom(boolean custom) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, custom});
            return;
        }
        isCustom = custom;
    }

    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, o});
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof PageItem)) {
            return false;
        }

        PageItem item = (PageItem) o;
        // Compares skuName and billboardUrl null-safely, then mSku, isCustom and the parent's
        // equality; componentName, isAdditional and coverImage are ignored, so items differing
        // only in those fields are equal when the parent says so.
        if (this.skuName != null ? !this.skuName.equals(item.skuName) : item.skuName != null) {
            return false;
        }
        if (this.billboardUrl != null ? !this.billboardUrl.equals(item.billboardUrl) : item.billboardUrl != null) {
            return false;
        }
        return mSku == item.mSku && isCustom == item.isCustom && super.equals(item);
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Integer) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // Hashes mSku, the null-mapped skuName, and the inherited mediaId and mediaUrl; a null
        // skuName and an empty one hash alike here, while equals keeps them apart.
        return Objects.hash(mSku, getSkuName(), mediaId, mediaUrl);
    }
}
