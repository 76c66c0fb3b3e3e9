/*
 * Maps the offer's best-offer activity to a view model that holds only its banner URL.
 */
package com.alibaba.wireless.detail_v2.component.bestoffer;

import android.text.TextUtils;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class BestOfferConverter implements Converter<OfferModel, BestOfferVM> {
    /**
     * 最优惠商品只有在数据有的时候展示，没有的时候不展示
     */
    @Override
    public BestOfferVM convert(OfferModel offerModel) throws Exception {
        // A missing activity model, a missing best-offer activity or an empty banner URL throws a
        // bare Exception, so no view model is returned.
        if (offerModel.getTempActivityModel() == null || offerModel.getTempActivityModel().getBestOfferActivity() ==null
                || TextUtils.isEmpty(offerModel.getTempActivityModel().getBestOfferActivity().getBannerUrl())
                ){
            throw new Exception();
        }
        BestOfferVM vm = new BestOfferVM();
        vm.img = offerModel.getTempActivityModel().getBestOfferActivity().getBannerUrl();
        return vm;
    }
}
