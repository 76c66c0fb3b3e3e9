/*
 * Builds an OfferImageBarVM from the offer's business image model and throws when there is no
 * image model or its image string is empty.
 */
package com.alibaba.wireless.detail_v2.component.offerimagebar;

import android.text.TextUtils;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class OfferImageBarConverter implements Converter<OfferModel,OfferImageBarVM> {
    @Override
    public OfferImageBarVM convert(OfferModel offerModel) throws Exception {
        OfferImageBarVM vm = new OfferImageBarVM();
        if (offerModel.getBizImageModel()==null|| TextUtils.isEmpty(offerModel.getBizImageModel().getImg())){
            throw new Exception();
        }
        vm.img = offerModel.getBizImageModel().getImg();

        // The link is copied as given and may be null or empty; only the image is required.
        vm.setLink(offerModel.getBizImageModel().getLink());
        return vm;
    }
}
