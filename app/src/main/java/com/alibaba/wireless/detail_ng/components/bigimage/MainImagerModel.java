/*
 * Holds main-image data (videos, offer images, a combination image, sku entries, material images
 * and tracking) and turns it into ordered PageItem lists. Every getter and setter first calls
 * InstrumentAPI.support with $surgeonFlag and a key; when that returns true, the call goes to
 * surgeon$dispatch instead of the field. buildBasePageItemList lays down the shared base list.
 * buildMediaPageItemList and buildSkuPageItemList each add sku-name items to that base, call
 * appendCreationImageList for material images, and then renumber every item by its position. The
 * base and sku builders also write initPosition, the index of an item flagged as a hot spot.
 */
package com.alibaba.wireless.detail_ng.components.bigimage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.model.CombinationBuyModel;
import com.alibaba.wireless.detail_ng.model.ExtraButtonModel;
import com.alibaba.wireless.detail_ng.model.IndustryVideoModel;
import com.alibaba.wireless.detail_ng.model.OfferTitleModel;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainImagerModel implements Serializable {
    /**
     * Static, so it is shared by every instance and is not part of serialized state. When support
     * reports a key as covered, a setter forwards its argument to surgeon$dispatch and never
     * assigns its own field, and a getter returns the dispatched value, cast to the field's type.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts as "" so that getSpm can fill it from trackInfo on first read; once it is non-empty
     * it is returned as is.
     */
    private String spm = "";

    private boolean supportTitleFold;

    // 隐藏全规格按钮
    private boolean hideSku;

    public boolean isSupportTitleFold() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return supportTitleFold;
    }

    public void setSupportTitleFold(boolean supportTitleFold) {
        if (!InstrumentAPI.support($surgeonFlag, "10")) {
            this.supportTitleFold = supportTitleFold;
        } else {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(supportTitleFold)});
        }
    }

    public boolean isHideSku() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        return hideSku;
    }

    public void setHideSku(boolean hideSku) {
        if (!InstrumentAPI.support($surgeonFlag, "12")) {
            this.hideSku = hideSku;
        } else {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, Boolean.valueOf(hideSku)});
        }
    }

    public static class CreationImageInfo implements Serializable {
        public String creationId;
        public String mainPicUrl;
        public String skuPicUrl;
        /**
         * 素材图片
         */
        public String materialPicUrl;
        public String tag;
        public String tagBgImg;
        public String skuLink;
        /**
         * These two ratios become the tag's coordinates in appendCreationImageList, with the
         * vertical one passed first.
         */
        public double horizontalRatio;
        public double verticalRatio;
        /**
         * 单个疲劳点埋点
         */
        public JSONObject trackInfo;
        /**
         * 整体一套埋点
         */
        public JSONObject utCustomMap;
    }

    /**
     * A null list means appendCreationImageList adds no material items.
     */
    private List<CreationImageInfo> creationImageList;

    public List<CreationImageInfo> getCreationImageList() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (List) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return creationImageList;
    }

    public void setCreationImageList(List<CreationImageInfo> creationImageList) {
        if (!InstrumentAPI.support($surgeonFlag, "14")) {
            this.creationImageList = creationImageList;
        } else {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, creationImageList});
        }
    }

    private boolean closeBlur;

    public boolean isCloseBlur() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("16", new Object[]{this})).booleanValue();
        }
        return closeBlur;
    }

    public void setCloseBlur(boolean closeBlur) {
        if (!InstrumentAPI.support($surgeonFlag, "17")) {
            this.closeBlur = closeBlur;
        } else {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, Boolean.valueOf(closeBlur)});
        }
    }

    private String expoTrackInfo;

    public String getExpoTrackInfo() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return expoTrackInfo;
    }

    public void setExpoTrackInfo(String expoTrackInfo) {
        if (!InstrumentAPI.support($surgeonFlag, "18")) {
            this.expoTrackInfo = expoTrackInfo;
        } else {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, expoTrackInfo});
        }
    }

    private List<ExtraButtonModel> extraButton;

    public List<ExtraButtonModel> getExtraButton() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (List) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return extraButton;
    }

    public void setExtraButton(List<ExtraButtonModel> extraButton) {
        if (!InstrumentAPI.support($surgeonFlag, "15")) {
            this.extraButton = extraButton;
        } else {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, extraButton});
        }
    }

    private String creationText;
    private String videoUrl;
    private String videoId;
    private String type;

    public String getCreationText() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return creationText;
    }

    public void setCreationText(String creationText) {
        if (!InstrumentAPI.support($surgeonFlag, "6")) {
            this.creationText = creationText;
        } else {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, creationText});
        }
    }

    public CombinationBuyModel getCombinationTemplate() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (CombinationBuyModel) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return combinationTemplate;
    }

    public void setCombinationTemplate(CombinationBuyModel combinationTemplate) {
        if (!InstrumentAPI.support($surgeonFlag, "8")) {
            this.combinationTemplate = combinationTemplate;
        } else {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, combinationTemplate});
        }
    }

    private CombinationBuyModel combinationTemplate;

    public OfferTitleModel getOfferTitleInfo() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (OfferTitleModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return offerTitleInfo;
    }

    public void setOfferTitleInfo(OfferTitleModel offerTitleInfo) {
        if (!InstrumentAPI.support($surgeonFlag, "2")) {
            this.offerTitleInfo = offerTitleInfo;
        } else {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, offerTitleInfo});
        }
    }

    private OfferTitleModel offerTitleInfo;

    /**
     * Besides adding industry video items, a non-null list here, even an empty one, stops a
     * videoId-only main video from being added in buildBasePageItemList.
     */
    private List<IndustryVideoModel> industryVideo;

    /**
     * 后端下发的图片列表，限定最大为 9个，第一个默认作为视频封面展示
     */
    private List<String> offerImgList;

    /**
     * Read only when skuNames is null or empty. When skuNames has entries, the builders use those
     * entries instead.
     */
    private List<SkuImage> skuImages;

    private List<IndustrySkuInfo> skuNames;

    public List<SkuImage> getSkuImages() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (List) $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
        }
        return skuImages;
    }

    public List<String> getOfferImgList() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return (List) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        }
        return offerImgList;
    }

    public void setOfferImgList(List<String> offerImgList) {
        if (!InstrumentAPI.support($surgeonFlag, "23")) {
            // A null or empty argument leaves the previously stored list unchanged rather than
            // clearing it.
            if (offerImgList != null && offerImgList.size() != 0) {
                this.offerImgList = offerImgList;
                if (offerImgList.size() > 9) {
                    // Keeps only the first nine images. subList returns a view backed by the
                    // caller's list, not a copy. For example, 12 URLs are stored as a view of
                    // indexes 0 to 8.
                    this.offerImgList = offerImgList.subList(0, 9);
                }
            }
        } else {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, offerImgList});
        }
    }

    public void setSkuImages(List<SkuImage> skuImages) {
        if (!InstrumentAPI.support($surgeonFlag, "25")) {
            this.skuImages = skuImages;
        } else {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this, skuImages});
        }
    }

    public List<IndustrySkuInfo> getSkuNames() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (List) $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
        }
        return skuNames;
    }

    public void setSkuNames(List<IndustrySkuInfo> skuNames) {
        if (!InstrumentAPI.support($surgeonFlag, "27")) {
            this.skuNames = skuNames;
        } else {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this, skuNames});
        }
    }

    public List<IndustryVideoModel> getIndustryVideo() {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            return (List) $surgeonFlag.surgeon$dispatch("28", new Object[]{this});
        }
        return industryVideo;
    }

    public void setIndustryVideo(List<IndustryVideoModel> industryVideo) {
        if (!InstrumentAPI.support($surgeonFlag, "29")) {
            this.industryVideo = industryVideo;
        } else {
            $surgeonFlag.surgeon$dispatch("29", new Object[]{this, industryVideo});
        }
    }

    public String getVideoUrl() {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            return (String) $surgeonFlag.surgeon$dispatch("30", new Object[]{this});
        }
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        if (!InstrumentAPI.support($surgeonFlag, "31")) {
            this.videoUrl = videoUrl;
        } else {
            $surgeonFlag.surgeon$dispatch("31", new Object[]{this, videoUrl});
        }
    }

    public String getVideoId() {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            return (String) $surgeonFlag.surgeon$dispatch("32", new Object[]{this});
        }
        return videoId;
    }

    public void setVideoId(String videoId) {
        if (!InstrumentAPI.support($surgeonFlag, "33")) {
            this.videoId = videoId;
        } else {
            $surgeonFlag.surgeon$dispatch("33", new Object[]{this, videoId});
        }
    }

    public boolean isPrivacy() {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("34", new Object[]{this})).booleanValue();
        }
        return isPrivacy;
    }

    public void setPrivacy(boolean isPrivacy) {
        if (!InstrumentAPI.support($surgeonFlag, "35")) {
            this.isPrivacy = isPrivacy;
        } else {
            $surgeonFlag.surgeon$dispatch("35", new Object[]{this, Boolean.valueOf(isPrivacy)});
        }
    }

    private boolean isPrivacy;

    public TrackInfoDo getTrackInfo() {
        if (InstrumentAPI.support($surgeonFlag, "36")) {
            return (TrackInfoDo) $surgeonFlag.surgeon$dispatch("36", new Object[]{this});
        }
        return trackInfo;
    }

    public void setTrackInfo(TrackInfoDo trackInfo) {
        if (!InstrumentAPI.support($surgeonFlag, "37")) {
            this.trackInfo = trackInfo;
        } else {
            $surgeonFlag.surgeon$dispatch("37", new Object[]{this, trackInfo});
        }
    }

    private TrackInfoDo trackInfo;

    public boolean isIswlImage() {
        if (InstrumentAPI.support($surgeonFlag, "38")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("38", new Object[]{this})).booleanValue();
        }
        return iswlImage;
    }

    public void setIswlImage(boolean iswlImage) {
        if (!InstrumentAPI.support($surgeonFlag, "39")) {
            this.iswlImage = iswlImage;
        } else {
            $surgeonFlag.surgeon$dispatch("39", new Object[]{this, Boolean.valueOf(iswlImage)});
        }
    }

    /**
     * This is separate from combinationTemplate's own isIswlImage, which is what sets
     * forceBigImage on the combination item in buildBasePageItemList.
     */
    private boolean iswlImage = false;

    public String getOfferId() {
        if (InstrumentAPI.support($surgeonFlag, "40")) {
            return (String) $surgeonFlag.surgeon$dispatch("40", new Object[]{this});
        }
        return offerId;
    }

    public void setOfferId(String offerId) {
        if (!InstrumentAPI.support($surgeonFlag, "41")) {
            this.offerId = offerId;
        } else {
            $surgeonFlag.surgeon$dispatch("41", new Object[]{this, offerId});
        }
    }

    private String offerId;

    /**
     * 构造主图媒体列表（基础列表 + 带图规格 + 素材图）
     */
    public List<PageItem> buildMediaPageItemList(MainImagerModel model) {
        if (InstrumentAPI.support($surgeonFlag, "43")) {
            return (List) $surgeonFlag.surgeon$dispatch("43", new Object[]{this, model});
        }
        // The base list comes first. If skuNames has entries, the base holds no plain sku images,
        // so sku images and sku-name items never both appear in one list.
        List<PageItem> itemList = buildBasePageItemList(model);

        // 颜色分类数据 图片&文字
        if (model.getSkuNames() != null) {
            for (IndustrySkuInfo skuInfo : model.getSkuNames()) {
                PageItem pageItem = new PageItem(skuInfo.imgUrl, true, skuInfo.name, skuInfo.SkuId, skuInfo.isHotSku);
                // Entries with an empty imgUrl are dropped here, while buildSkuPageItemList keeps
                // them. The same data can therefore give lists of different lengths and indexes.
                if (!TextUtils.isEmpty(skuInfo.imgUrl)) {
                    itemList.add(pageItem);
                }
            }
        }

        //素材图列表
        appendCreationImageList(itemList, model);
        // Renumbering happens only after every append, because the main video is inserted at index
        // 0 and later appends extend the list. Each item's index then equals its list position.
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).index = i;
        }
        return itemList;
    }

    public List<PageItem> buildSkuPageItemList(MainImagerModel model) {
        if (InstrumentAPI.support($surgeonFlag, "44")) {
            return (List) $surgeonFlag.surgeon$dispatch("44", new Object[]{this, model});
        }

        List<PageItem> itemList = buildBasePageItemList(model);

        // 颜色分类数据 图片&文字
        if (model.getSkuNames() != null) {
            for (IndustrySkuInfo skuInfo : model.getSkuNames()) {
                PageItem pageItem = new PageItem(skuInfo.imgUrl, true, skuInfo.name, skuInfo.SkuId, skuInfo.isHotSku);
                // Only this builder records the original sku combination name on the item.
                pageItem.setOriginSkuName(skuInfo.originName);

                if (skuInfo.imageHotSpot) {
                    // The item is appended right after this line, so the current size is its
                    // future index. With a base of five items, a hot spot on the second sku name
                    // gives initPosition 6. If several entries are flagged, the last one wins.
                    this.initPosition = itemList.size();
                }

                itemList.add(pageItem);
            }
        }

        //素材图列表
        appendCreationImageList(itemList, model);
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).index = i;
        }
        return itemList;
    }

    /**
     * 构造素材图列表
     */
    public void appendCreationImageList(List<PageItem> itemList, MainImagerModel model) {
        // Appends one item per material image to the caller's list in place; it returns nothing
        // and does not renumber.
        if (InstrumentAPI.support($surgeonFlag, "45")) {
            $surgeonFlag.surgeon$dispatch("45", new Object[]{this, itemList, model});
        } else if (model.getCreationImageList() != null) {
            for (CreationImageInfo creationInfo : model.getCreationImageList()) {
                // The item uses mainPicUrl as its image. It is marked non-sku with an empty name
                // and gets the bizType "design" plus an args map with creationId and type.
                PageItem pageItem = new PageItem(creationInfo.mainPicUrl, false, "");
                //设置素材角标
                ArrayList<MediaItemBean.TagInfo> tagInfoList = new ArrayList<>();
                HashMap<String, String> args = new HashMap<>();
                args.put("creationId", creationInfo.creationId);
                args.put("type", "design");
                pageItem.setArgs(args);
                pageItem.setBizType("design");
                pageItem.setCreationId(creationInfo.creationId);
                // The constructor takes the vertical ratio first, then the horizontal ratio, then
                // the tag text. The combination tags in buildBasePageItemList use the same
                // Y-then-X order.
                MediaItemBean.TagInfo tagInfo = new MediaItemBean.TagInfo(creationInfo.verticalRatio, creationInfo.horizontalRatio, creationInfo.tag);
                if (creationInfo.trackInfo != null) {
                    tagInfo.trackInfo = creationInfo.trackInfo;
                }
                if (creationInfo.utCustomMap != null) {
                    tagInfo.utCustomMap = creationInfo.utCustomMap;
                }
                // linkUrl is copied even when skuLink is null, while trackInfo and utCustomMap are
                // set only when they are present.
                tagInfo.linkUrl = creationInfo.skuLink;
                // Each material item carries exactly one tag, held in a fresh list.
                tagInfoList.add(tagInfo);
                pageItem.setTagInfoList(tagInfoList);
                itemList.add(pageItem);
            }
        }
    }

    /**
     * 构造基础列表：行业视频、图片、搭配图、视频和规格图
     */
    public List<PageItem> buildBasePageItemList(MainImagerModel model) {
        if (InstrumentAPI.support($surgeonFlag, "42")) {
            return (List) $surgeonFlag.surgeon$dispatch("42", new Object[]{this, model});
        }
        // The order is industry videos, offer images, the combination image, the main video (which
        // moves to the front), then plain sku images.
        List<PageItem> itemList = new ArrayList<>();

        // 1.行业视频
        if (model.getIndustryVideo() != null) {
            for (IndustryVideoModel videoModel : model.getIndustryVideo()) {
                // Each industry video becomes a "video" item. It carries its video id, content id
                // and cover image.
                PageItem pageItem = new PageItem(videoModel.getVideoUrl(), false, "");
                pageItem.mediaId = videoModel.getTbVideoId();
                pageItem.type = "video";
                pageItem.contentId = videoModel.getContentId();
                pageItem.setCoverImage(videoModel.getCoverImg());
                itemList.add(pageItem);
            }
        }

        // 2.图片
        if (model.getOfferImgList() != null) {
            for (String imgUrl : model.getOfferImgList()) {
                PageItem pageItem = new PageItem(imgUrl, false, "");
                itemList.add(pageItem);
            }
        }
        // 3.轻质变大图
        if (model.combinationTemplate != null && !TextUtils.isEmpty(model.combinationTemplate.getMergeImage())) {
            // The combination item is added only when a merged image URL exists. Its bizType
            // "collocation" is copied onto each of its tags below.
            PageItem pageItem = new PageItem(model.combinationTemplate.getMergeImage(), false, "");
            pageItem.setBizType("collocation");

            // The flag is a Boolean that may be null. Null leaves forceBigImage unset, true sets 1
            // and false sets -1.
            if (model.combinationTemplate.isIswlImage() != null) {
                if (model.combinationTemplate.isIswlImage()) {
                    // 轻质变大图
                    pageItem.setForceBigImage(1);
                } else {
                    // 一屏一图
                    pageItem.setForceBigImage(-1);
                }
            }

            if (model.combinationTemplate.getCombinationInfos() != null) {
                ArrayList<MediaItemBean.TagInfo> tagList = new ArrayList<>();
                for (CombinationBuyModel.CombinationBuyItemModel item : model.combinationTemplate.getCombinationInfos()) {
                    // Each combination entry becomes one tag at (pointY, pointX). It carries the
                    // message, tracking, jump URL, price and the parent's bizType.
                    MediaItemBean.TagInfo tagInfo = new MediaItemBean.TagInfo(item.getPointY(), item.getPointX(), item.getPointMessage());
                    tagInfo.trackInfo = item.getTrackInfo();
                    tagInfo.linkUrl = item.getJumpUrl();
                    tagInfo.utCustomMap = item.getUtCustomMap();
                    tagInfo.price = item.getPrice();
                    tagInfo.bizType = pageItem.getBizType();
                    tagList.add(tagInfo);
                }
                pageItem.setTagInfoList(tagList);
            }
            itemList.add(pageItem);
        }
        // 4.视频
        if (!TextUtils.isEmpty(model.videoUrl) || (model.videoId != null && !model.videoId.equals("0") && model.industryVideo == null)) {
            // This is reached when videoUrl is non-empty, or when videoId is non-null, not "0" and
            // industryVideo is null. The check reads the fields directly, not through the
            // dispatching getters. asVideo attaches the videoId.
            PageItem pageItem = new PageItem(model.getVideoUrl(), false, "").asVideo(model.getVideoId());
            pageItem.type = "video";
            // The cover comes from the first offer image, if there is one.
            if (model.getOfferImgList() != null && model.getOfferImgList().size() > 0) {
                // 视频封面以第一张图片作为封面
                pageItem.setCoverImage(model.getOfferImgList().get(0));
            }
            // Inserting at index 0 shifts every earlier item by one. Hot-spot positions are
            // recorded later, after this insertion, so they still match final indexes.
            itemList.add(0, pageItem);
        }

        // 普通规格数据 图片
        if ((model.getSkuNames() == null || model.getSkuNames().isEmpty()) && model.getSkuImages() != null) {
            // Plain sku images are used only when there are no sku names. Each one is marked as a
            // sku item and carries its hot flag.
            for (SkuImage skuImage : model.getSkuImages()) {
                PageItem pageItem = new PageItem(skuImage.imgUrl, true, skuImage.name, skuImage.isHotSku);

                if (skuImage.imageHotSpot) {
                    // The item is appended right after, so the current size becomes its index. For
                    // example, a main video plus three images gives size 4, and a flagged first
                    // sku image sets initPosition 4.
                    this.initPosition = itemList.size();
                }

                pageItem.setImageHotSpot(skuImage.imageHotSpot);

                itemList.add(pageItem);
            }
            return itemList;
        }
        return itemList;
    }

    /**
     * This is written on this instance, not on the model passed to the builders, and only when a
     * hot-spot item is found. A build without one leaves the earlier value, which defaults to 0.
     */
    public int initPosition = 0;

    /**
     * Plain sku image entry. imageHotSpot marks the item whose index is stored in initPosition.
     */
    public static class SkuImage implements Serializable {
        public String name;
        public String imgUrl;
        public String type;
        public boolean isHotSku;
        public boolean imageHotSpot;
    }

    /**
     * Sku entry used by both sku builders. It carries a platform id, hot flag and original name.
     */
    public static class IndustrySkuInfo implements Serializable {
        public String name;
        public String imgUrl;
        public String SkuId;     //平台侧生成的id
        public boolean isHotSku;
        public String originName;  //原sku属性组合
        public boolean imageHotSpot;  //是否默认展示
    }

    public String getSpm() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (String) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        // Derives spm only while it is still empty and trackInfo has a non-empty spmd. A derived
        // value is stored and not recomputed later.
        if (TextUtils.isEmpty(spm) && trackInfo != null && !TextUtils.isEmpty(trackInfo.spmd)) {
            String spmd = trackInfo.spmd;
            // The prefix is kept up to and including the last dot. For example, "a.b.c.d" gives
            // "a.b.c.".
            int last = spmd.lastIndexOf(".");
            // With no dot (last is -1) or a dot only at index 0, spm stays empty, and the next
            // call tries again.
            if (last > 0) {
                spm = spmd.substring(0, last + 1);
            }
        }
        return spm;
    }

    public void setType(String type) {
        if (!InstrumentAPI.support($surgeonFlag, "20")) {
            this.type = type;
        } else {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, type});
        }
    }

    public String getType() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return type;
    }
}
