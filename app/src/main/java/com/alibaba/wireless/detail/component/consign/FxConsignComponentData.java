/*
 * Prepares data for the distribution consign row. init stores the offer and its FxConsignModel,
 * and succeeds only when the model has non-empty description, button text and channel list. The
 * getters then derive ids and the activity URL from the stored offer.
 */
package com.alibaba.wireless.detail.component.consign;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.DxInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.consign.FxConsignModel;
import com.alibaba.wireless.user.LoginStorage;

public class FxConsignComponentData implements ComponentData<OfferModel> {

    private FxConsignModel mConsignModel;
    private OfferModel mOfferModel;
    @Override
    public boolean init(OfferModel offer) {
        // The offer is stored before validation, so it is kept even when init returns false. offer
        // must be non-null.
        mOfferModel = offer;
        mConsignModel = offer.getFxConsignModel();
        return checkData();
    }

    private boolean checkData() {
        return mConsignModel != null && !TextUtils.isEmpty(mConsignModel.getDesc()) && !TextUtils.isEmpty(mConsignModel.getBtnDesc())
                && mConsignModel.getChannelList() != null && mConsignModel.getChannelList().size() > 0;
    }

    public FxConsignModel getConsignModel() {
        return mConsignModel;
    }

    public String getOfferId() {
        return mOfferModel.getOfferId() + "";
    }

    public String getSellerId() {
        return mOfferModel.getUserId();
    }

    /**
     * Unlike getSellerId, this reads the logged-in user's id from LoginStorage, not from the
     * offer.
     */
    public String getUserId() {
        return LoginStorage.getInstance().getUserId();
    }

    public String getActivityUrl() {
        DxInfoModel dxInfoModel = mOfferModel.getDxInfoModel();
        // Yields an empty string when the offer has no DxInfoModel; otherwise it returns the
        // stored URL unchanged.
        return dxInfoModel == null ? "" : dxInfoModel.getApplyCouponUrl();
    }

}
