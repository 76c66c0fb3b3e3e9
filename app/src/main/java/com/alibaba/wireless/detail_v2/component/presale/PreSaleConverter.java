/*
 * Passes an offer's pre-sale info through unchanged as the component's data, throwing a
 * RuntimeException when the offer or its pre-sale info is null.
 */
package com.alibaba.wireless.detail_v2.component.presale;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.PreSaleInfoModel;
import com.alibaba.wireless.roc.converter.Converter;

public class PreSaleConverter implements Converter<OfferModel, PreSaleInfoModel> {
    @Override
    public PreSaleInfoModel convert(OfferModel input) throws Exception {
        if (input != null && input.getPreSaleInfoModel() != null) {
            return input.getPreSaleInfoModel();
        } else {
            throw new RuntimeException();
        }
    }
}
