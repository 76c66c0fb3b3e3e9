/*
 * Builds a PriceDataVM from the raw offer object, which must be an OfferModel or the cast throws
 * ClassCastException.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent.common;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class PriceDataConverter implements Converter<Object,PriceDataVM> {
    @Override
    public PriceDataVM convert(Object data) throws Exception {
        PriceDataVM vm = new PriceDataVM();
        vm.init((OfferModel) data);
        return vm;
    }
}
