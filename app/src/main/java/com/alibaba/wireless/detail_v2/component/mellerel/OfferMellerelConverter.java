package com.alibaba.wireless.detail_v2.component.mellerel;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

/**
 * Throws when OfferMellerelVM.init rejects the offer, so the store card is skipped.
 */
public class OfferMellerelConverter implements Converter<OfferModel, OfferMellerelVM> {
    @Override
    public OfferMellerelVM convert(OfferModel input) throws Exception {
        OfferMellerelVM vm = new OfferMellerelVM();
        if (!vm.init(input)) {
            throw new Exception();
        }
        return vm;
    }
}
