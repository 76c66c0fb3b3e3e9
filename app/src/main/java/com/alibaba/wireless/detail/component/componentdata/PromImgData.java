/*
 * Reads the promotion banner's image and link URLs from an offer's big promotion model for an
 * image component.
 */
package com.alibaba.wireless.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.PromBannerModel;

public class PromImgData implements ComponentData<OfferModel> {
    private String mImgUrl;
    private String mLinkUrl;

    @Override
    public boolean init(OfferModel offerModel) {
        // Both the big promotion model and its banner model must exist.
        if (offerModel.getBigPromModel() == null ||
                offerModel.getBigPromModel().getBpBannerModel() == null) {
            return false;
        }
        PromBannerModel mPromBannerModel = offerModel.getBigPromModel().getBpBannerModel();
        mImgUrl = mPromBannerModel.getImgUrl();
        mLinkUrl = mPromBannerModel.getLinkUrl();
        // Only the image URL is required; the link URL may be empty. Both URLs are stored before
        // this check.
        if (TextUtils.isEmpty(mImgUrl)) {
            return false;
        }
        return true;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

}
