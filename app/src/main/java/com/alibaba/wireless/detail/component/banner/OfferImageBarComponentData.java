/*
 * Builds the image bar's BannerPOJO from an OfferModel's BizImageModel. init stores a POJO and
 * returns true only when the model and its BizImageModel exist and the image value is non-empty.
 * Otherwise it returns false and leaves mPojo as it was.
 */
package com.alibaba.wireless.detail.component.banner;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.banner.BizImageModel;

public class OfferImageBarComponentData implements ComponentData<OfferModel> {
    private BannerPOJO mPojo;
    @Override
    public boolean init(OfferModel model) {
        boolean ret = false;
        if(model != null && model.getBizImageModel() != null && TextUtils.isEmpty(model.getBizImageModel().getImg()) == false) {
            ret = true;
            BizImageModel img = model.getBizImageModel();
            mPojo = transferPOJO(img);
        }
        return ret;
    }

    /**
     * Copies only the image and link; a null model gives a null POJO.
     */
    private BannerPOJO transferPOJO(BizImageModel model) {
        BannerPOJO pojo = null;
        if(model != null) {
            pojo = new BannerPOJO();
            pojo.setImg(model.getImg());
            pojo.setLink(model.getLink());
        }
        return pojo;
    }

    public BannerPOJO getBannerPOJO() {
        return mPojo;
    }
}
