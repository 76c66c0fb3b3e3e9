/*
 * Extracts the link URL from an offer's process switch model into a FactoryVM.
 */
package com.alibaba.wireless.detail_v2.component.factory;

import android.text.TextUtils;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class FactoryConverter implements Converter<OfferModel, FactoryVM> {
    @Override
    public FactoryVM convert(OfferModel offerModel) throws Exception {
        if (offerModel == null || offerModel.getnProcessSwitchModel() == null) {
            throw new RuntimeException();
        }

        // A null or empty URL is rejected as well as a missing model, so every returned FactoryVM
        // has a non-empty linkUrl.
        if (TextUtils.isEmpty(offerModel.getnProcessSwitchModel().getLinkUrl())) {
            throw new RuntimeException();
        }

        FactoryVM vm = new FactoryVM();
        vm.linkUrl = offerModel.getnProcessSwitchModel().getLinkUrl();
        return vm;
    }
}
