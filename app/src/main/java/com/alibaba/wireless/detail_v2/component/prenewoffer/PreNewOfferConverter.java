/*
 * Copies the on-sale description of an offer's new-offer info into a view model, throwing an
 * exception when that info is absent or its description is empty.
 */
package com.alibaba.wireless.detail_v2.component.prenewoffer;

import android.text.TextUtils;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class PreNewOfferConverter implements Converter<OfferModel, PreNewOfferVM> {
    @Override
    public PreNewOfferVM convert(OfferModel offerModel) throws Exception {
        // Expects a non-null offer.
        if (offerModel.getNewOfferInfoModel() == null || TextUtils.isEmpty(offerModel.getNewOfferInfoModel().getOnsaleDesc())) throw new Exception();
        PreNewOfferVM preNewOfferVM = new PreNewOfferVM();
        preNewOfferVM.onsaleDesc = offerModel.getNewOfferInfoModel().getOnsaleDesc();
        return preNewOfferVM;
    }
}
