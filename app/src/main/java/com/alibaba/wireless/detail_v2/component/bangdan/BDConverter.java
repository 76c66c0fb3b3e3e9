/*
 * Builds the ranking view model by copying the offer id from the offer's base data as a string;
 * missing base data makes convert throw.
 */
package com.alibaba.wireless.detail_v2.component.bangdan;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class BDConverter implements Converter<OfferModel, BDVM> {
    @Override
    public BDVM convert(OfferModel offerModel) throws Exception {
        BDVM vm = new BDVM();
        vm.offerId = String.valueOf(offerModel.getBaseDataModel().getOfferId());
        return vm;
    }
}
