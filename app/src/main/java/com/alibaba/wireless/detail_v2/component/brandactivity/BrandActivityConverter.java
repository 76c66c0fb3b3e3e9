/*
 * Builds a BrandActivityVM from an OfferModel and throws a plain Exception when init rejects the
 * offer, so no view model is returned for unusable data.
 */
package com.alibaba.wireless.detail_v2.component.brandactivity;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class BrandActivityConverter implements Converter<OfferModel, BrandActivityVM> {
    @Override
    public BrandActivityVM convert(OfferModel data) throws Exception {
        BrandActivityVM vm = new BrandActivityVM();

        boolean reason = vm.init(data);
        if (!reason) {
            throw new Exception();
        }
        return vm;
    }
}
