/*
 * Builds the tab view model from an offer and throws when TabDataVM.init rejects it, so only
 * offers with at least two scenes get a tab bar.
 */
package com.alibaba.wireless.detail_v2.component.tab;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class TabDataConverter implements Converter<OfferModel, TabDataVM> {

    @Override
    public TabDataVM convert(OfferModel offerModel) throws Exception {
        TabDataVM tabDataVM = new TabDataVM();
        if (tabDataVM.init(offerModel)) {
            return tabDataVM;
        }
        throw new Exception();
    }
}
