/*
 * Copies an offer's industry super buyer info into the view model used by the dredge component,
 * including the URL opened on click and the text for it.
 */
package com.alibaba.wireless.detail_v2.component.superbuyer;

import com.alibaba.wireless.detail_v2.netdata.offer.IndustrySuperBuyerInfoModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class IndustrySuperBuyerConverter implements Converter<OfferModel, IndustrySuperBuyerVM> {

    @Override
    public IndustrySuperBuyerVM convert(OfferModel offerModel) throws Exception {
        // A null offer or a missing super buyer info throws an unchecked exception, so no view
        // model is built for it.
        if (offerModel == null) {
            throw new RuntimeException();
        }
        IndustrySuperBuyerInfoModel industrySuperBuyerInfo = offerModel.getIndustrySuperBuyerInfo();
        if (industrySuperBuyerInfo == null) {
            throw new RuntimeException();
        }
        IndustrySuperBuyerVM vm = new IndustrySuperBuyerVM();
        vm.icon = industrySuperBuyerInfo.getIndustrySuperBuyerIcon();
        // price takes the minimum industry buy price exactly as the info model returns it.
        vm.price = industrySuperBuyerInfo.getIndustryBuyMinPrice();
        vm.desc = industrySuperBuyerInfo.getIndustrySuperBuyerText();
        vm.url = industrySuperBuyerInfo.getIndustrySuperBuyerOpenUrl();
        vm.dredge = industrySuperBuyerInfo.getIndustrySuperBuyerOpenText();
        return vm;
    }
}
