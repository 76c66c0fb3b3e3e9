/*
 * Builds the logistics row's view model from an OfferModel's logistics data. It copies the
 * location and delivery limit, each with a visibility that follows whether it is empty. It also
 * builds a fare text: a typed, formatted cost when a fare applies, or a free-shipping text when
 * none does.
 */
package com.alibaba.wireless.detail_v2.component.logistics;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_v2.netdata.offer.FareCost;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferLogisticsModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.text.NumberFormat;

public class LogisticsConverter implements Converter<OfferModel, LogisticsVM> {

    @Override
    public LogisticsVM convert(OfferModel offerModel) throws Exception {
        LogisticsVM vm = new LogisticsVM();

        OfferLogisticsModel offerLogisticsModel = offerModel.getOfferLogisticsModel();
        // Without logistics data the conversion throws and returns no view model.
        if (offerLogisticsModel == null) {
            throw new Exception();
        }

        vm.location = offerLogisticsModel.getLocation();
        if (TextUtils.isEmpty(vm.location)) {
            vm.locationVisiable = View.GONE;
        } else {
            vm.locationVisiable = View.VISIBLE;
        }
        if(TextUtils.isEmpty(offerLogisticsModel.getDeliveryLimit())){
            vm.deliveryVisibility = View.GONE;
        }else{
            vm.deliveryVisibility = View.VISIBLE;
            // deliveryDesc is only assigned when the limit is non-empty, and stays null otherwise.
            vm.deliveryDesc = offerLogisticsModel.getDeliveryLimit();
        }

        // Without a fare model, fareDesc stays null.
        if (offerLogisticsModel.getOfferFareModel() != null) {
            if (offerLogisticsModel.getOfferFareModel().isHasFare()) {
                FareCost fareCost = offerLogisticsModel.getOfferFareModel().getFareCost();
                if (fareCost != null) {
                    String type = TextUtils.isEmpty(fareCost.getType()) ? "" : fareCost.getType();
                    // The cost is parsed and reformatted with the default-locale NumberFormat; for
                    // example, type "快递" with cost "10.50" gives "快递 ¥10.5". A null or unparseable
                    // cost throws inside the try, which leaves fareDesc null.
                    try {
                        String cost = NumberFormat.getInstance().format(Double.parseDouble(fareCost.getCost()));
                        vm.fareDesc = type + " ¥" + cost;
                    } catch (Exception e) {
                    }
                }
            } else {
                // With no fare charged, the seller's own description is used, or "卖家包邮" when it is
                // empty.
                vm.fareDesc = TextUtils.isEmpty(offerLogisticsModel.getOfferFareModel().getFareDesc()) ? "卖家包邮" : offerLogisticsModel.getOfferFareModel().getFareDesc();
            }
        }

        return vm;
    }
}
