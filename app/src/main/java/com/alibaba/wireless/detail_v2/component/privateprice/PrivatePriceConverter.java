/*
 * Builds a PrivatePriceVM holding only the offer's private price description. It throws when the
 * price model is null or the description is null or empty, so any returned view model has
 * non-empty text.
 */
package com.alibaba.wireless.detail_v2.component.privateprice;

import android.text.TextUtils;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class PrivatePriceConverter implements Converter<OfferModel,PrivatePriceVM> {
    @Override
    public PrivatePriceVM convert(OfferModel data) throws Exception {
        if (data.getCbuOfferPriceModel() == null || TextUtils.isEmpty(data.getCbuOfferPriceModel().getPrivatePriceDesc())) {
            throw new Exception();
        }
        PrivatePriceVM privatePriceVM = new PrivatePriceVM();
        privatePriceVM.desc = data.getCbuOfferPriceModel().getPrivatePriceDesc();
        return privatePriceVM;
    }
}
