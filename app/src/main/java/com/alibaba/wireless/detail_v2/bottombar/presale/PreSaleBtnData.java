/*
 * Pulls the presale bar out of an offer for PreSaleBtnComponent. init stores the offer, then scans
 * its operate bars for the first one of type "presale", copying its name and clickability and
 * building a deposit price string. It returns true on the first match. With no bar list or no
 * match it returns false and leaves text empty, price null and clickable false.
 */
package com.alibaba.wireless.detail_v2.bottombar.presale;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.util.plugin.ODModelInterface;

import java.util.List;

public class PreSaleBtnData implements ComponentData<OfferModel>, ODModelInterface {

    public OfferModel offer;
    public String text = "";
    public String price;
    public boolean clickable = false;

    private OfferOperateBar mBarModel;

    @Override
    public boolean init(OfferModel offer) {
        this.offer = offer;
        List<OfferOperateBar> barModels = offer.getOfferOperateBar();
        if (barModels != null) {
            for (OfferOperateBar barModel : barModels) {
                if ("presale".equals(barModel.getType())) {
                    mBarModel = barModel;

                    text = barModel.getName();
                    // A grey bar makes the button non-clickable.
                    clickable = !barModel.isGrey();

                    // price is set only when presale info exists and has a non-empty deposit
                    // amount; otherwise it stays null.
                    if (offer.getPreSaleInfoModel() != null) {
                        String depositAmount = offer.getPreSaleInfoModel().getDepositAmount();
                        if (!TextUtils.isEmpty(depositAmount)) {
                            // The unit falls back to "件" when base data or its unit is missing.
                            // For example, a deposit of "50" with unit "个" gives "￥50/个", and with
                            // no unit gives "￥50/件".
                            String offerUnit = offer.getBaseDataModel() != null && !TextUtils.isEmpty(offer.getBaseDataModel().getOfferUnit()) ?
                                    offer.getBaseDataModel().getOfferUnit() :
                                    "件";
                            price = "￥" + depositAmount + "/" + offerUnit;
                        }
                    }
                    // Returning here means a second "presale" bar in the list is never read.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public OfferModel getOfferModel() {
        return offer;
    }

    public OfferOperateBar getBarModel() {
        return mBarModel;
    }
}
