/*
 * Holds the images, optional video and showcase tag for an offer's image banner. The image list is
 * capped at nine entries by both setOfferImg and addOfferImgToNine. init loads the images, reads
 * video info only when the offer supports video, and puts in one empty image when none exist, so
 * the list is never empty afterwards.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferSign;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.video.WirelessVideoInfo;
import com.pnf.dex2jar4;

import java.util.ArrayList;
import java.util.List;

public class ImageBannerData implements ComponentData<OfferModel> {
    private List<OfferImg> mOfferImg;
    private ShowcaseTagModel mShowcaseTagModel;
    private String mVideoId;
    private String mVideoUrl;

    /**
     * True only when a non-empty video URL was set.
     */
    public boolean hasVideo() {
        return !TextUtils.isEmpty(this.mVideoUrl);
    }

    public ShowcaseTagModel getShowcaseTagModel() {
        return this.mShowcaseTagModel;
    }

    public List<OfferImg> getOfferImg() {
        return this.mOfferImg;
    }

    /**
     * Appends images until the list holds nine; for example, with 7 stored and 5 given, only the
     * first 2 are added. A list already at nine or more is left unchanged, and null or empty input
     * does nothing.
     */
    public void addOfferImgToNine(List<OfferImg> offerImgs) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        if (offerImgs != null && offerImgs.size() != 0) {
            if (this.mOfferImg == null) {
                this.mOfferImg = new ArrayList();
            }
            if (this.mOfferImg.size() < 9) {
                for (int i = 0; i < offerImgs.size(); i++) {
                    this.mOfferImg.add(offerImgs.get(i));
                    if (this.mOfferImg.size() >= 9) {
                        return;
                    }
                }
            }
        }
    }

    public void setOfferImg(List<OfferImg> offerImgs) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        // Null or empty input keeps the current list; a longer list is kept as a subList view of
        // its first nine entries, not a copy.
        if (offerImgs != null && offerImgs.size() != 0) {
            this.mOfferImg = offerImgs;
            if (this.mOfferImg.size() > 9) {
                this.mOfferImg = this.mOfferImg.subList(0, 9);
            }
        }
    }

    public String getVideoUrl() {
        return this.mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.mVideoUrl = videoUrl;
    }

    public String getVideoId() {
        return this.mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    public boolean init(OfferModel offerModel) {
        setOfferImg(offerModel.getOfferImg());
        OfferSign sign = offerModel.getOfferSign();
        // Video is taken only when the sign supports it, the info state equals 6 and a URL object
        // exists; the Android URL and video id are then stored together.
        if (sign != null && sign.isSupportVideo()) {
            WirelessVideoInfo videoInfo = offerModel.getWirelessVideoInfo();
            if (videoInfo != null && videoInfo.getState() == 6 && videoInfo.getVideoUrl() != null) {
                setVideoUrl(videoInfo.getVideoUrl().getAndroid());
                setVideoId(videoInfo.getVideoId());
            }
        }
        // A single blank OfferImg stands in when no images arrived, so callers always get at least
        // one entry.
        if (this.mOfferImg == null || this.mOfferImg.size() == 0) {
            this.mOfferImg = new ArrayList();
            this.mOfferImg.add(new OfferImg());
        }
        this.mShowcaseTagModel = offerModel.getShowcaseTagModel();
        // The banner is always valid, even with no images or video.
        return true;
    }
}
