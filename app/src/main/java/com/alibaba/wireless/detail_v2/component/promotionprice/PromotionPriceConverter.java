/*
 * Creates a PromotionPriceVM and lets its init method read the offer; a false result from init
 * becomes an exception, so only initialised view models are returned.
 */
package com.alibaba.wireless.detail_v2.component.promotionprice;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class PromotionPriceConverter implements Converter<OfferModel,PromotionPriceVM> {
    @Override
    public PromotionPriceVM convert(OfferModel data) throws Exception {
        PromotionPriceVM promotionVM = new PromotionPriceVM();
        if (!promotionVM.init(data)) {
            throw new Exception();
        } else {
            return promotionVM;
        }
    }
}
