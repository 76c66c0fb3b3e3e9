/*
 * View model for the image banner, filled by ImageBannerConverter and read by the banner view. It
 * holds the image list, video URL, id and play arguments, privacy flags, showcase tag, preview
 * info and a floating icon. The image setter limits the list to 9 and ignores empty input, and
 * setVideoCover then prepends to that stored list.
 */
package com.alibaba.wireless.detail_v2.component.imagebanner;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class ImageBannerVM implements ComponentData {
    private BaseDataModel baseDataModel;

    public void setBaseDataModel(BaseDataModel model) {
        // A null model is replaced by an empty BaseDataModel, so after this call the getter never
        // returns null.
        baseDataModel =  (model != null) ? model : new BaseDataModel();
    }

    public BaseDataModel getBaseDataModel() {
        return baseDataModel;
    }

    /**
     * A video counts as present only when the URL is non-empty; the id and play arguments are not
     * checked.
     */
    public boolean hasVideo() {
        return !TextUtils.isEmpty(mVideoUrl);
    }

    private ShowcaseTagModel mShowcaseTagModel;

    public ShowcaseTagModel getShowcaseTagModel() {
        return mShowcaseTagModel;
    }

    public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel) {
        this.mShowcaseTagModel = showcaseTagModel;
    }

    private List<OfferImg> mOfferImg;

    public List<OfferImg> getOfferImg() {
        return mOfferImg;
    }

    /**
     * Returns 0 instead of throwing when no image list has been stored; the NullPointerException
     * from size() is caught.
     */
    public int getSafeOfferImgSize() {
        int result = 0;
        try {
            result = mOfferImg.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null or empty input is ignored, so any list stored earlier stays in place. Longer lists are
     * cut to their first 9 entries through a subList view, which still writes through to the list
     * passed in.
     */
    public void setOfferImg(List<OfferImg> mOfferImg) {
        if (mOfferImg != null && mOfferImg.size() != 0) {
            this.mOfferImg = mOfferImg;
            if (this.mOfferImg.size() > 9) {
                this.mOfferImg = this.mOfferImg.subList(0, 9);
            }
        }
    }

    /**
     * Does nothing until setOfferImg has stored a list, so it must run after that call; the stored
     * list must support add, and its size can reach 10.
     */
    public void setVideoCover(OfferImg cover) {
        if(mOfferImg != null && cover != null){
            mOfferImg.add(0, cover);
        }
    }

    private String mVideoUrl;

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    private String mVideoId;

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    private boolean hideAllImage = false;

    public boolean isHideAllImage() {
        return hideAllImage;
    }

    public void setHideAllImage(boolean hideAllImage) {
        this.hideAllImage = hideAllImage;
    }

    private boolean showLockIcon = false;

    public boolean isShowLockIcon() {
        return showLockIcon;
    }

    public void setShowLockIcon(boolean showLockIcon) {
        this.showLockIcon = showLockIcon;
    }

    private String privateImgDesc = null;

    public String getPrivateImgDesc() {
        return privateImgDesc;
    }

    public void setPrivateImgDesc(String privateImgDesc) {
        this.privateImgDesc = privateImgDesc;
    }

    private PhotoPreviewOfferInfoModel offerInfoModel;

    public PhotoPreviewOfferInfoModel getOfferInfoModel() {
        return offerInfoModel;
    }

    public void setOfferInfoModel(PhotoPreviewOfferInfoModel offerInfoModel) {
        this.offerInfoModel = offerInfoModel;
    }

    private String videoPlayArgs;

    public String getVideoPlayArgs() {
        return videoPlayArgs;
    }


    public void setVideoPlayArgs(String videoPlayArgs) {
        this.videoPlayArgs = videoPlayArgs;
    }

    /**
     * These public fields are assigned directly by the converter from the live-house model and
     * have no accessors.
     */
    public String floatIconUrl;
    public String floatIconLinkUrl;

}
