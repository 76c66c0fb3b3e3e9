/*
 * Maps an offer's logistics and detail data to the logistics view model: ship-from location, a
 * freight line, and an optional product description. A missing logistics model throws. Missing
 * fare or detail data only leaves those fields unset.
 */
package com.alibaba.wireless.cht.component.logistics;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_v2.netdata.offer.cht.ChtDetailInfoModel;
import com.alibaba.wireless.detail_v2.netdata.offer.FareCost;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferLogisticsModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.text.NumberFormat;

public class ChtLogisticsConverter implements Converter<OfferModel, ChtLogisticsVM> {
    @Override
    public ChtLogisticsVM convert(OfferModel data) throws Exception {
        ChtLogisticsVM chtLogisticsVM = new ChtLogisticsVM();

        OfferLogisticsModel logisticsModel = data.getOfferLogisticsModel();

        if (logisticsModel == null) {
            throw new Exception();
        }
        chtLogisticsVM.location = logisticsModel.getLocation();

        if (logisticsModel.getOfferFareModel() != null) {
            if (logisticsModel.getOfferFareModel().isHasFare()) {
                FareCost fareCost = logisticsModel.getOfferFareModel().getFareCost();
                if (fareCost != null) {
                    // A missing type becomes empty, so the text then starts with a space; with
                    // cost "1234.5", an English default locale gives " ¥1,234.5".
                    String type = TextUtils.isEmpty(fareCost.getType()) ? "" : fareCost.getType();
                    try {
                        // A cost that cannot be parsed as a double is caught here and leaves
                        // fareDesc unset.
                        chtLogisticsVM.fareDesc = type + " ¥" + NumberFormat.getInstance().format(Double.parseDouble(fareCost.getCost()));
                    } catch (Exception e) {
                    }
                }
            } else {
                // No fare: the model's own description is used, and the fixed free-shipping text
                // when that is empty.
                chtLogisticsVM.fareDesc = TextUtils.isEmpty(logisticsModel.getOfferFareModel().getFareDesc()) ? "卖家包邮" : logisticsModel.getOfferFareModel().getFareDesc();
            }
        }

        ChtDetailInfoModel chtDetailInfoModel = data.getChtDetailInfoModel();
        if (chtDetailInfoModel != null) {
            chtLogisticsVM.desc = chtDetailInfoModel.getProductDescription();
            // descShow is changed only here, so an empty or missing description keeps the view
            // model's initial value.
            if (!TextUtils.isEmpty(chtLogisticsVM.desc)) {
                chtLogisticsVM.descShow = View.VISIBLE;
            }
        }

        return chtLogisticsVM;
    }
}
