/*
 * Holds the banner's images, capped at nine, plus an optional video URL and id and a showcase tag
 * for an offer. init fills the images from the offer and adds the video only when the offer is
 * signed for video and its video info qualifies. It also makes sure at least one image entry
 * exists.
 */
package com.alibaba.wireless.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSign;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.video.WirelessVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageBannerData implements ComponentData<OfferModel> {
    private List<OfferImg> mOfferImg;
    private String mVideoUrl;
    private String mVideoId;
    private ShowcaseTagModel mShowcaseTagModel;

    public boolean hasVideo() {
        return !TextUtils.isEmpty(mVideoUrl);
    }

    public ShowcaseTagModel getShowcaseTagModel() {
        return mShowcaseTagModel;
    }

    public List<OfferImg> getOfferImg() {
        return mOfferImg;
    }

    /**
     * Appends images until the list holds nine: with 7 stored and 5 given, 2 are added, and with 9
     * already stored none are. A null or empty argument changes nothing.
     */
    public void addOfferImgToNine(List<OfferImg> mOfferImg) {
        if (mOfferImg == null || mOfferImg.size() == 0){
            return ;
        }
        if (this.mOfferImg == null){
            this.mOfferImg = new ArrayList<>();
        }
        if (this.mOfferImg.size() >=9){
            return;
        }else {
            for (int i=0;i<mOfferImg.size();i++){
                this.mOfferImg.add(mOfferImg.get(i));
                if (this.mOfferImg.size() >= 9){
                    break;
                }
            }
        }
    }


    public void setOfferImg(List<OfferImg> mOfferImg) {
        if (mOfferImg == null || mOfferImg.size() == 0){
            return ;
        }
        this.mOfferImg = mOfferImg;
        if (this.mOfferImg.size() > 9){
            // subList keeps the first nine as a view of the passed list, not a copy. A null or
            // empty argument keeps whatever list was stored before.
            this.mOfferImg = this.mOfferImg.subList(0,9);
        }
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    @Override
    public boolean init(OfferModel offerModel) {
        setOfferImg(offerModel.getOfferImg());
        OfferSign sign = offerModel.getOfferSign();
        if (sign != null && sign.isSupportVideo()) {
            WirelessVideoInfo viedoInfo = offerModel.getWirelessVideoInfo();
            // Requires state 6 and a video URL object. The stored URL is its Android one, and
            // hasVideo is true only if that URL is non-empty.
            if (viedoInfo != null && viedoInfo.getState() == 6 && viedoInfo.getVideoUrl() != null) {
                setVideoUrl(viedoInfo.getVideoUrl().getAndroid());

                setVideoId(viedoInfo.getVideoId());
            }
        }
        if(mOfferImg == null || mOfferImg.size() == 0) {
            // A single empty OfferImg is added when there are no images, so the list is never
            // empty after init, and init always returns true.
            mOfferImg = new ArrayList<OfferImg>();
            mOfferImg.add(new OfferImg());
        }
        mShowcaseTagModel = offerModel.getShowcaseTagModel();
        return true;
    }
}
