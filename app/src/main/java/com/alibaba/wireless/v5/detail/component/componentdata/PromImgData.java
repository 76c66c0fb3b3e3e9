/*
 * Pulls a big-promotion banner's image and link URLs from an offer, valid only when the image URL
 * is non-empty.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.PromBannerModel;

public class PromImgData implements ComponentData<OfferModel> {
    private String mImgUrl;
    private String mLinkUrl;

    public boolean init(OfferModel offerModel) {
        // Either a missing promotion model or a missing banner model makes the component invalid
        // before any field is set.
        if (offerModel.getBigPromModel() == null || offerModel.getBigPromModel().getBpBannerModel() == null) {
            return false;
        }
        PromBannerModel data = offerModel.getBigPromModel().getBpBannerModel();
        this.mImgUrl = data.getImgUrl();
        this.mLinkUrl = data.getLinkUrl();
        // Only the image URL is required; the link URL may be empty or null.
        if (TextUtils.isEmpty(this.mImgUrl)) {
            return false;
        }
        return true;
    }

    public String getImgUrl() {
        return this.mImgUrl;
    }

    public String getLinkUrl() {
        return this.mLinkUrl;
    }
}
