/*
 * Builds an OfferAttributesVM from an OfferModel: it stores the offer id, the full feature list
 * and a one-line summary of the features. Offers with no base data or no features are rejected
 * with an exception.
 */
package com.alibaba.wireless.detail_v2.component.offerattributes;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.List;

public class OfferAttributesConverter implements Converter<OfferModel,OfferAttributesVM> {
    @Override
    public OfferAttributesVM convert(OfferModel offerModel) throws Exception {
        // Throws when base data is missing or the feature list is null or empty, so the view model
        // always has an offer id source and at least one feature.
        if (offerModel.getBaseDataModel()==null ||offerModel.getProductFeatureList()==null||offerModel.getProductFeatureList().isEmpty()){
            throw new Exception();
        }
        OfferAttributesVM vm = new OfferAttributesVM();
        vm.setOfferId(offerModel.getBaseDataModel().getOfferId());
        vm.setOfferFeatures(offerModel.getProductFeatureList());
        vm.attributesText = getAttributesText(offerModel.getProductFeatureList());
        return vm;

    }

    /**
     * Joins each feature as "name:value" followed by two spaces, and skips any feature whose name
     * or value is empty. For example, [(color, red), (size, ""), (weight, 1kg)] gives "color:red
     * weight:1kg  " with the trailing spaces kept. If every feature is skipped, the result is an
     * empty string.
     */
    private String getAttributesText(@NonNull List<OfferFeature> list){
        StringBuilder builder = new StringBuilder();
        for (OfferFeature feature: list){
            if (TextUtils.isEmpty(feature.getName())||TextUtils.isEmpty(feature.getValue())){
                continue;
            }
            builder.append(feature.getName()).append(":").append(feature.getValue()).append("  ");
        }
        return builder.toString();

    }
}
