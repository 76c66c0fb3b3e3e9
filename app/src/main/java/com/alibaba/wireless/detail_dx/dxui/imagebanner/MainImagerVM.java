/*
 * Holds the data for a main image banner: the video link and id, up to nine offer image URLs,
 * privacy flags with a description, an offer info model, a showcase tag model and tracking info.
 * It is a plain holder filled through setters. hasVideo and getSafeOfferImgSize derive their
 * answers from the stored video URL and image list.
 */
package com.alibaba.wireless.detail_dx.dxui.imagebanner;

import android.text.TextUtils;

import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;

public class MainImagerVM {
    private String videoUrl;
    private String videoId;
    private List<String> offerImgList;

    private boolean hideAllImage;// 图片全部展示隐私图片
    private boolean showLockIcon;// 是否显示隐藏锁头
    private String privateImgDesc;// 隐私图片描述

    private PhotoPreviewOfferInfoModel offerInfoModel;
    private ShowcaseTagModel showcaseTagModel;

    private TrackInfoDo trackInfo;

    /**
     * True only when the video URL is non-null and non-empty; videoId plays no part in the check.
     */
    public boolean hasVideo() {
        return !TextUtils.isEmpty(videoUrl);
    }

    public ShowcaseTagModel getShowcaseTagModel() {
        return showcaseTagModel;
    }

    public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel) {
        this.showcaseTagModel = showcaseTagModel;
    }

    /**
     * Returns the same list as getOfferImgList.
     */
    public List<String> getOfferImg() {
        return offerImgList;
    }

    /**
     * Returns 0 instead of throwing when no list has been set, because the NullPointerException
     * from size() is caught and logged.
     */
    public int getSafeOfferImgSize() {
        int size = 0;
        try {
            size = offerImgList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public List<String> getOfferImgList() {
        return offerImgList;
    }

    /**
     * Null or empty input is ignored, so an earlier list stays in place. A longer list is cut to a
     * subList view of its first nine entries; for example, 12 images keep indices 0 to 8. That
     * view is backed by the caller's list, so later changes to that list show through here.
     */
    public void setOfferImgList(List<String> offerImgList) {
        if (offerImgList == null || offerImgList.size() == 0) {
            return;
        }
        this.offerImgList = offerImgList;
        if (this.offerImgList.size() > 9) {
            this.offerImgList = this.offerImgList.subList(0, 9);
        }

    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isHideAllImage() {
        return hideAllImage;
    }

    public void setHideAllImage(boolean hideAllImage) {
        this.hideAllImage = hideAllImage;
    }

    public boolean isShowLockIcon() {
        return showLockIcon;
    }

    public void setShowLockIcon(boolean showLockIcon) {
        this.showLockIcon = showLockIcon;
    }

    public String getPrivateImgDesc() {
        return privateImgDesc;
    }

    public void setPrivateImgDesc(String privateImgDesc) {
        this.privateImgDesc = privateImgDesc;
    }

    public PhotoPreviewOfferInfoModel getOfferInfoModel() {
        return offerInfoModel;
    }

    public void setOfferInfoModel(PhotoPreviewOfferInfoModel offerInfoModel) {
        this.offerInfoModel = offerInfoModel;
    }

    public TrackInfoDo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfoDo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
