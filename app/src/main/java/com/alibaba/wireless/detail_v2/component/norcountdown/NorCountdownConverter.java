/*
 * Turns an OfferModel into a NorCountdownVM and throws when init reports that there is no positive
 * countdown, so no view model is produced for it.
 */
package com.alibaba.wireless.detail_v2.component.norcountdown;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class NorCountdownConverter implements Converter<OfferModel,NorCountdownVM> {
    @Override
    public NorCountdownVM convert(OfferModel offerModel) throws Exception {
        NorCountdownVM norCountdownVM = new NorCountdownVM();
        if (norCountdownVM.init(offerModel)){
            return norCountdownVM;
        }else {
            throw new Exception();
        }
    }
}
