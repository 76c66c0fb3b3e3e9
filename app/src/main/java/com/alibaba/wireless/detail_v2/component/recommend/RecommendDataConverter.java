/*
 * Turns an offer model into a RecommendComponentVM; it throws a bare Exception when init reports
 * missing ids, so no view model is produced for incomplete offers.
 */
package com.alibaba.wireless.detail_v2.component.recommend;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class RecommendDataConverter implements Converter<OfferModel, RecommendComponentVM> {

    @Override
    public RecommendComponentVM convert(OfferModel data) throws Exception {
        RecommendComponentVM recommendComponentVM = new RecommendComponentVM();
        if (!recommendComponentVM.init(data)) {
            throw new Exception();
        }
        return recommendComponentVM;
    }

}
