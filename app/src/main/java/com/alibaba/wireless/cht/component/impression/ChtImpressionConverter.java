/*
 * Builds the impression view model from an offer by copying only the offer id, as a string; a null
 * offer or base data model throws a RuntimeException instead of returning a partial model.
 */
package com.alibaba.wireless.cht.component.impression;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class ChtImpressionConverter implements Converter<OfferModel, ChtImpressionVM> {
    @Override
    public ChtImpressionVM convert(OfferModel data) throws Exception {
        if (data == null || data.getBaseDataModel() == null) {
            throw new RuntimeException();
        }
        ChtImpressionVM vm = new ChtImpressionVM();
        vm.offerId = String.valueOf(data.getBaseDataModel().getOfferId());
        return vm;
    }
}
