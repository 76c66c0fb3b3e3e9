/*
 * Copies the big-promotion banner's image URL and link from the offer into a view model.
 */
package com.alibaba.wireless.detail_v2.component.bigprom;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class BigPromBannerConverter implements Converter<OfferModel, BigPromBannerVM> {


    @Override
    public BigPromBannerVM convert(OfferModel offerModel) throws Exception {
        BigPromBannerVM vm = new BigPromBannerVM();
        // Throws when the promotion model or its banner is absent; null URLs inside a present
        // banner are still passed through.
        if (offerModel.getBigPromModel() == null || offerModel.getBigPromModel().getBpBannerModel() == null) {
            throw new Exception();
        }
        vm.img = offerModel.getBigPromModel().getBpBannerModel().getImgUrl();
        vm.setLink(offerModel.getBigPromModel().getBpBannerModel().getLinkUrl());
        return vm;
    }
}
