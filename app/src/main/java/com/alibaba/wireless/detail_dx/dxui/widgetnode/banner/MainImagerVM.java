/*
 * Holds the image, video, tracking and display-flag data behind a main-image banner; callers fill
 * it through setters and read it back through getters. Every accessor first asks InstrumentAPI
 * whether the static ISurgeon hook supports that method's own string key. If it does, the call and
 * its arguments go to surgeon$dispatch and the local body is skipped. Only four methods do more
 * than read or write a field: hasVideo tests the video URL, getSafeOfferImgSize tolerates a
 * missing list, setOfferImgList ignores empty input and trims to nine images, and getSpm derives a
 * prefix from trackInfo.spmd and caches it.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryImageModel;
import com.alibaba.wireless.detail_ng.model.IndustryVideoModel;
import com.alibaba.wireless.detail_dx.model.industryod.Navigation;
import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.io.Serializable;
import java.util.List;

/**
 * There is no explicit constructor, so every field starts as null or false except spm, which
 * starts as an empty string so that getSpm can test it with TextUtils.isEmpty and fill it on first
 * use.
 */
public class MainImagerVM {
    /**
     * A single hook shared by all instances and checked at the top of every accessor; the key
     * strings run from "1" to "60" in declaration order, one per method, so a new accessor needs
     * an unused key.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Serializable pair of public fields, with no accessors and no dispatch check; this class
     * stores and returns lists of it as given.
     */
    public static class SkuImage implements Serializable {
        public String imgUrl;
        public String name;
    }

    private String expoTrackInfo;
    private String cateName;
    private String description;
    /**
     * Written only through setOfferImgList, which never stores an empty list or one longer than
     * nine; once set, it can't be cleared back to null through that setter.
     */
    private List<String> offerImgList;
    private List<SkuImage> skuImages;
    private String dpzh_Type;
    private String type;
    private String videoId;
    private ShowcaseTagModel showcaseTagModel;
    /**
     * Kept apart from the industryVideo list; nothing in this class sets one from the other.
     */
    private boolean isIndustryVideo;
    private List<IndustryVideoModel> industryVideo;
    private List<IndustryImageModel> offerImages;
    /**
     * The only field hasVideo looks at, so a videoId or industryVideo entries alone do not count
     * as having a video.
     */
    private String videoUrl;
    private boolean showLockIcon;
    private boolean hideAllImage;
    private String privateImgDesc;
    private PhotoPreviewOfferInfoModel offerInfoModel;
    private String additionComponentName;
    private String additionLabelName;
    private String contentId;//产品静态内容id
    private boolean hasAdditionComponent;
    private String coverImg;
    private List<Navigation> navigation;
    /**
     * Source of the derived spm prefix; replacing it later does not refresh a prefix already
     * cached in spm.
     */
    private TrackInfoDo trackInfo;
    /**
     * Acts as a cache with no setter; getSpm overwrites it once, and only while it is still empty.
     */
    private String spm = "";
    private String floatImage;

    private boolean iswlImage;

    private boolean isMenuModel;
    private String offerId;

    /**
     * Representative of every accessor here: with key "1" supported, the hook's result is cast and
     * unboxed and the field is not read; otherwise the field is returned.
     */
    public boolean isHasAdditionComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return hasAdditionComponent;
    }

    /**
     * The boolean is boxed with Boolean.valueOf because the dispatch arguments travel as an Object
     * array, with this always first.
     */
    public void setHasAdditionComponent(boolean hasAdditionComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(hasAdditionComponent)});
            return;
        }
        this.hasAdditionComponent = hasAdditionComponent;
    }

    public String getAdditionComponentName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return additionComponentName;
    }

    public void setAdditionComponentName(String additionComponentName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, additionComponentName});
            return;
        }
        this.additionComponentName = additionComponentName;
    }

    public String getExpoTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return expoTrackInfo;
    }

    public void setExpoTrackInfo(String expoTrackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, expoTrackInfo});
            return;
        }
        this.expoTrackInfo = expoTrackInfo;
    }

    public String getAdditionLabelName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return additionLabelName;
    }

    public void setAdditionLabelName(String additionLabelName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, additionLabelName});
            return;
        }
        this.additionLabelName = additionLabelName;
    }

    public String getFloatImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return floatImage;
    }

    public void setFloatImage(String floatImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, floatImage});
            return;
        }
        this.floatImage = floatImage;
    }

    public String getDpzh_Type() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return dpzh_Type;
    }

    public void setDpzh_Type(String dpzh_Type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, dpzh_Type});
            return;
        }
        this.dpzh_Type = dpzh_Type;
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    /**
     * Returns false when videoUrl is null or an empty string, and true for any other value,
     * including whitespace.
     */
    public boolean hasVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return ((Boolean) surgeon.surgeon$dispatch("15", new Object[]{this})).booleanValue();
        }
        return !TextUtils.isEmpty(videoUrl);
    }

    /**
     * The result can differ between calls: it stays empty until trackInfo with a usable spmd is
     * present, then stays fixed even if trackInfo changes.
     */
    public String getSpm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (String) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // Derive the spm prefix from the track info's spmd, keeping the trailing dot
        if (TextUtils.isEmpty(spm) && trackInfo != null && !TextUtils.isEmpty(trackInfo.spmd)) {
            String spmd = trackInfo.spmd;
            int lastDot = spmd.lastIndexOf(".");
            // For spmd "a.b.c.d", lastIndexOf gives 5 and spm becomes "a.b.c."; for ".x" lastDot
            // is 0 and for "abc" it is -1, so spm stays empty in both cases.
            if (lastDot > 0) {
                spm = spmd.substring(0, lastDot + 1);
            }
        }
        return spm;
    }

    public String getContentId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return contentId;
    }

    public void setContentId(String contentId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, contentId});
            return;
        }
        this.contentId = contentId;
    }

    public ShowcaseTagModel getShowcaseTagModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (ShowcaseTagModel) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return showcaseTagModel;
    }

    public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, showcaseTagModel});
            return;
        }
        this.showcaseTagModel = showcaseTagModel;
    }

    /**
     * Returns the same list as getOfferImgList; the two differ only in their dispatch keys, "21"
     * and "29".
     */
    public List<String> getOfferImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (List) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return offerImgList;
    }

    /**
     * Gives callers a count without a null check of their own: with no list ever stored the size
     * call throws, the exception is caught, and 0 is returned.
     */
    public int getSafeOfferImgSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return ((Integer) surgeon.surgeon$dispatch("22", new Object[]{this})).intValue();
        }
        int size = 0;
        try {
            size = offerImgList.size();
        } catch (Exception e) {
            // Only logs the failure; the method still returns the 0 set above.
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Reads only the flag and does not look at whether the industryVideo list is empty.
     */
    public boolean getIsIndustryVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return ((Boolean) surgeon.surgeon$dispatch("23", new Object[]{this})).booleanValue();
        }
        return isIndustryVideo;
    }

    public void setIsIndustryVideo(boolean isIndustryVideo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, Boolean.valueOf(isIndustryVideo)});
            return;
        }
        this.isIndustryVideo = isIndustryVideo;
    }

    public String getCateName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (String) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return cateName;
    }

    public void setCateName(String cateName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, cateName});
            return;
        }
        this.cateName = cateName;
    }

    public String getDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (String) surgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return description;
    }

    public void setDescription(String description) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, description});
            return;
        }
        this.description = description;
    }

    /**
     * Returns the stored reference, which after trimming is a subList view, not a separate copy.
     */
    public List<String> getOfferImgList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (List) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return offerImgList;
    }

    /**
     * Input rules: null or an empty list leaves any earlier list in place, one to nine items are
     * stored as given, and more than nine are cut to the first nine.
     */
    public void setOfferImgList(List<String> offerImgList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, offerImgList});
            return;
        }
        // Returning early here means a later empty list can't wipe out images that were set
        // before.
        if (offerImgList == null || offerImgList.size() == 0) {
            return;
        }
        // The caller's list is stored by reference, so its later edits show up through the
        // getters.
        this.offerImgList = offerImgList;
        // Keep at most the first 9 images
        if (offerImgList.size() > 9) {
            // For a list of 12 images, subList(0, 9) keeps indexes 0 to 8 as a view backed by the
            // caller's list.
            this.offerImgList = this.offerImgList.subList(0, 9);
        }
    }

    public List<SkuImage> getSkuImages() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (List) surgeon.surgeon$dispatch("31", new Object[]{this});
        }
        return skuImages;
    }

    public void setSkuImages(List<SkuImage> skuImages) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, skuImages});
            return;
        }
        // Stored as given, with no null, empty or size check, unlike offer images.
        this.skuImages = skuImages;
    }

    public List<IndustryVideoModel> getIndustryVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            return (List) surgeon.surgeon$dispatch("33", new Object[]{this});
        }
        return industryVideo;
    }

    /**
     * No trimming or copying is done; the caller's list is kept as is.
     */
    public void setIndustryVideo(List<IndustryVideoModel> industryVideo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this, industryVideo});
            return;
        }
        this.industryVideo = industryVideo;
    }

    public List<IndustryImageModel> getOfferImages() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            return (List) surgeon.surgeon$dispatch("35", new Object[]{this});
        }
        return offerImages;
    }

    public void setOfferImages(List<IndustryImageModel> offerImages) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this, offerImages});
            return;
        }
        // Separate from offerImgList: the nine-image cap does not apply to these models.
        this.offerImages = offerImages;
    }

    public String getVideoUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            return (String) surgeon.surgeon$dispatch("37", new Object[]{this});
        }
        return videoUrl;
    }

    /**
     * Setting null or "" here makes hasVideo return false; any other value makes it true.
     */
    public void setVideoUrl(String videoUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this, videoUrl});
            return;
        }
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            return (String) surgeon.surgeon$dispatch("39", new Object[]{this});
        }
        return videoId;
    }

    /**
     * The ID is stored apart from videoUrl and has no effect on hasVideo.
     */
    public void setVideoId(String videoId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon.surgeon$dispatch("40", new Object[]{this, videoId});
            return;
        }
        this.videoId = videoId;
    }

    public boolean isHideAllImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            return ((Boolean) surgeon.surgeon$dispatch("41", new Object[]{this})).booleanValue();
        }
        return hideAllImage;
    }

    /**
     * Only stored; no logic in this class reads this flag or clears the image lists because of it.
     */
    public void setHideAllImage(boolean hideAllImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this, Boolean.valueOf(hideAllImage)});
            return;
        }
        this.hideAllImage = hideAllImage;
    }

    public boolean isShowLockIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            return ((Boolean) surgeon.surgeon$dispatch("43", new Object[]{this})).booleanValue();
        }
        return showLockIcon;
    }

    /**
     * Plain flag with no link to privateImgDesc; each is set on its own.
     */
    public void setShowLockIcon(boolean showLockIcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44", new Object[]{this, Boolean.valueOf(showLockIcon)});
            return;
        }
        this.showLockIcon = showLockIcon;
    }

    public String getPrivateImgDesc() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            return (String) surgeon.surgeon$dispatch("45", new Object[]{this});
        }
        return privateImgDesc;
    }

    public void setPrivateImgDesc(String privateImgDesc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46", new Object[]{this, privateImgDesc});
            return;
        }
        this.privateImgDesc = privateImgDesc;
    }

    /**
     * Returns the stored model object itself, with no copy made.
     */
    public PhotoPreviewOfferInfoModel getOfferInfoModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
            return (PhotoPreviewOfferInfoModel) surgeon.surgeon$dispatch("47", new Object[]{this});
        }
        return offerInfoModel;
    }

    public void setOfferInfoModel(PhotoPreviewOfferInfoModel offerInfoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
            surgeon.surgeon$dispatch("48", new Object[]{this, offerInfoModel});
            return;
        }
        // Stored by reference as passed, null included.
        this.offerInfoModel = offerInfoModel;
    }

    public String getCoverImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            return (String) surgeon.surgeon$dispatch("49", new Object[]{this});
        }
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50")) {
            surgeon.surgeon$dispatch("50", new Object[]{this, coverImg});
            return;
        }
        this.coverImg = coverImg;
    }

    public List<Navigation> getNavigation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "51")) {
            return (List) surgeon.surgeon$dispatch("51", new Object[]{this});
        }
        return navigation;
    }

    public void setNavigation(List<Navigation> navigation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "52")) {
            surgeon.surgeon$dispatch("52", new Object[]{this, navigation});
            return;
        }
        // Stored as given, with no check for null or empty.
        this.navigation = navigation;
    }

    public TrackInfoDo getTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
            return (TrackInfoDo) surgeon.surgeon$dispatch("53", new Object[]{this});
        }
        return trackInfo;
    }

    /**
     * Does not reset spm, so a prefix already derived from an earlier trackInfo is kept.
     */
    public void setTrackInfo(TrackInfoDo trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "54")) {
            surgeon.surgeon$dispatch("54", new Object[]{this, trackInfo});
            return;
        }
        this.trackInfo = trackInfo;
    }

    /**
     * Boolean getter on key "55"; the hook's result is unboxed just as in the other boolean
     * getters.
     */
    public boolean isIswlImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "55")) {
            return ((Boolean) surgeon.surgeon$dispatch("55", new Object[]{this})).booleanValue();
        }
        return iswlImage;
    }

    public void setIswlImage(boolean iswlImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "56")) {
            surgeon.surgeon$dispatch("56", new Object[]{this, Boolean.valueOf(iswlImage)});
            return;
        }
        this.iswlImage = iswlImage;
    }

    /**
     * The getter name matches the field name, and the matching setter is setMenuModel, not
     * setIsMenuModel.
     */
    public boolean isMenuModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "57")) {
            return ((Boolean) surgeon.surgeon$dispatch("57", new Object[]{this})).booleanValue();
        }
        return isMenuModel;
    }

    /**
     * Boxed with Boolean.valueOf before dispatch under key "58", like the other boolean setters.
     */
    public void setMenuModel(boolean isMenuModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "58")) {
            surgeon.surgeon$dispatch("58", new Object[]{this, Boolean.valueOf(isMenuModel)});
            return;
        }
        this.isMenuModel = isMenuModel;
    }

    public String getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "59")) {
            return (String) surgeon.surgeon$dispatch("59", new Object[]{this});
        }
        return offerId;
    }

    /**
     * Last accessor, on key "60"; it stores the ID without validation, and nothing else in this
     * class uses offerId.
     */
    public void setOfferId(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "60")) {
            surgeon.surgeon$dispatch("60", new Object[]{this, offerId});
            return;
        }
        this.offerId = offerId;
    }
}
