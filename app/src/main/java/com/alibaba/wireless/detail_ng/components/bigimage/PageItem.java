package com.alibaba.wireless.detail_ng.components.bigimage;

import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;

import java.util.List;
import java.util.Map;

/**
 * A page of the main image pager: the base page entry, plus the SKU id and hot flag, the
 * big-image mode, the hot-zone tags and the tracking args of the page.
 */
public class PageItem extends com.alibaba.wireless.detail_dx.dxui.imagepage.base.PageItem {

    private String skuId;

    private boolean isHotSku;

    /**
     * 1: shown as a big image; -1: one image per screen; 0: as the page decides.
     */
    private int forceBigImage;

    private List<MediaItemBean.TagInfo> tagInfoList;

    private Map<String, String> args;

    private String bizType;

    private String creationId;

    /**
     * The SKU's name as the offer gives it, before it is shortened for the page.
     */
    private String originSkuName;

    /**
     * Whether this SKU image is the one shown first.
     */
    private boolean imageHotSpot;

    public PageItem(String id, boolean sku, String skuName) {
        super(id, sku, skuName);
    }

    public PageItem(String id, boolean sku, String skuName, String skuId, boolean isHotSku) {
        super(id, sku, skuName);
        this.skuId = skuId;
        this.isHotSku = isHotSku;
    }

    public PageItem(String id, boolean sku, String skuName, boolean isHotSku) {
        super(id, sku, skuName);
        this.isHotSku = isHotSku;
    }

    public PageItem(String componentName, boolean isAdditional) {
        super(componentName, isAdditional);
    }

    @Override
    public PageItem asVideo(String videoId) {
        super.asVideo(videoId);
        return this;
    }

    public String getSkuId() {
        return skuId;
    }

    public boolean isHotSku() {
        return isHotSku;
    }

    public int getForceBigImage() {
        return forceBigImage;
    }

    public boolean isForceBigImage() {
        return forceBigImage == 1;
    }

    public void setForceBigImage(int forceBigImage) {
        this.forceBigImage = forceBigImage;
    }

    public List<MediaItemBean.TagInfo> getTagInfoList() {
        return tagInfoList;
    }

    public void setTagInfoList(List<MediaItemBean.TagInfo> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    public Map<String, String> getArgs() {
        return args;
    }

    public void setArgs(Map<String, String> args) {
        this.args = args;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getCreationId() {
        return creationId;
    }

    public void setCreationId(String creationId) {
        this.creationId = creationId;
    }

    public String getOriginSkuName() {
        return originSkuName;
    }

    public void setOriginSkuName(String originSkuName) {
        this.originSkuName = originSkuName;
    }

    public boolean isImageHotSpot() {
        return imageHotSpot;
    }

    public void setImageHotSpot(boolean imageHotSpot) {
        this.imageHotSpot = imageHotSpot;
    }
}
