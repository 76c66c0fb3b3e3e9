/*
 * Turns an OfferModel into an OfferTitleVM, throwing a bare Exception whenever init rejects the
 * model for missing base data, missing title data or an empty subject.
 */
package com.alibaba.wireless.detail_v2.component.offertitle;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class OfferTitleConverter implements Converter<OfferModel, OfferTitleVM> {

    @Override
    public OfferTitleVM convert(OfferModel offerModel) throws Exception {
        OfferTitleVM offerTitleVM = new OfferTitleVM();
        if(offerTitleVM.init(offerModel)){
            return offerTitleVM;
        } else {
            throw new Exception();
        }
    }
}
