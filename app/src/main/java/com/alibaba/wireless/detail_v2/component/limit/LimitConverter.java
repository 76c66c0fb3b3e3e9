/*
 * Builds a LimitVM from the offer and throws a plain Exception when LimitVM.init rejects it, so
 * offers without limit text produce no view model.
 */
package com.alibaba.wireless.detail_v2.component.limit;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class LimitConverter implements Converter<OfferModel, LimitVM> {
    @Override
    public LimitVM convert(OfferModel source) throws Exception {
        LimitVM vm = new LimitVM();
        if(!vm.init(source)){
            throw new Exception();
        }
        return vm;
    }
}
