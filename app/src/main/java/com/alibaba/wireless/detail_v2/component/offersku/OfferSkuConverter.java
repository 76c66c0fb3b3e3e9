/*
 * Builds the SKU view model by handing the offer model, even a null one, to OfferSkuVM.init.
 */
package com.alibaba.wireless.detail_v2.component.offersku;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class OfferSkuConverter implements Converter<OfferModel, OfferSkuVM> {
    @Override
    public OfferSkuVM convert(OfferModel offerModel) throws Exception {
        OfferSkuVM vm = new OfferSkuVM();
        vm.init(offerModel);
        return vm;
    }
}
