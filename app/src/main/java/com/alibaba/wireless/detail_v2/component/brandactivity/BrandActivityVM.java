/*
 * Holds the price model, activity info and unit text that BrandActivityComponent renders, filled
 * from an OfferModel by init. init succeeds only when the price data passes initPrice's checks and
 * PracticeUtil.isBrandPractice accepts the activity info. Because of the &&, isBrandPractice is
 * evaluated only after initPrice returns true.
 */
package com.alibaba.wireless.detail_v2.component.brandactivity;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.util.PracticeUtil;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.data.ComponentData;

public class BrandActivityVM implements ComponentData {

    // 价格相关
    protected OfferPriceModel mOfferPriceModel;
    // 活动信息
    protected OfferAcInfoModel mOfferAcInfoModel;
    // 单位
    protected String mUnit;

    public boolean init(OfferModel offerModel) {
        return initPrice(offerModel) && PracticeUtil.isBrandPractice(mOfferAcInfoModel);
    }

    /**
     * All three fields are stored before validating, so they are set even when this returns false.
     * mUnit becomes an empty string when the base data or its unit is null. Returns false when the
     * price model is missing, its price type is empty, or its current prices are null or empty,
     * which is what lets refreshUI read the first current price.
     */
    private boolean initPrice(OfferModel offerModel) {
        // 价格相关
        mOfferPriceModel = offerModel.getCbuOfferPriceModel();
        if (offerModel.getBaseDataModel() != null) {
            String offerUnit = offerModel.getBaseDataModel().getOfferUnit();
            mUnit = offerUnit != null ? offerUnit : "";
        } else {
            mUnit = "";
        }
        // 活动信息
        mOfferAcInfoModel = offerModel.getOfferAcInfoModel();

        boolean result = true;
        if (mOfferPriceModel == null
                || TextUtils.isEmpty(mOfferPriceModel.getPriceType())
                || mOfferPriceModel.getCurrentPrices() == null
                || mOfferPriceModel.getCurrentPrices().size() == 0) {
            result = false;
        }
        return result;
    }

    public OfferPriceModel getOfferPriceModel() {
        return this.mOfferPriceModel;
    }

    public OfferAcInfoModel getOfferAcInfoModel() {
        return mOfferAcInfoModel;
    }

    public void setOfferAcInfoModel(OfferAcInfoModel offerAcInfoModel) {
        this.mOfferAcInfoModel = offerAcInfoModel;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String mUnit) {
        this.mUnit = mUnit;
    }
}
