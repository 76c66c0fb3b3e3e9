/*
 * Turns an OfferModel into the PricePromotionVM read by PricePromotionComponent. It copies the
 * banner, start unit, price flags, price type and both price lists from the offer's price model,
 * and uses the offer's activity model as the countdown source. When the price model is missing or
 * has no current prices it throws instead of returning, so every returned view model carries at
 * least one current price.
 */
package com.alibaba.wireless.detail_v2.component.pricepromotion;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class PricePromotionConverter implements Converter<OfferModel,PricePromotionVM> {
    @Override
    public PricePromotionVM convert(OfferModel data) throws Exception {
        OfferPriceModel offerPriceModel = data.getCbuOfferPriceModel();
        OfferAcInfoModel offerAcInfoModel = data.getOfferAcInfoModel();
        if (offerPriceModel == null || offerPriceModel.getCurrentPrices() == null || offerPriceModel.getCurrentPrices().size() <= 0) {
            throw new Exception();
        }
        PricePromotionVM pricePromotionVM = new PricePromotionVM();
        pricePromotionVM.bannerImgUrl = offerPriceModel.getBannerImgUrl();
        pricePromotionVM.begainUnit = offerPriceModel.getBegainUnit();
        pricePromotionVM.hasPromPrice = offerPriceModel.isHasPromPrice();
        pricePromotionVM.memberPrice = offerPriceModel.isMemberPrice();
        pricePromotionVM.priceType = offerPriceModel.getPriceType();
        pricePromotionVM.currentPricesVMS = offerPriceModel.getCurrentPrices();
        pricePromotionVM.originalPricesVMS = offerPriceModel.getOriginalPrices();
        // The activity model is not null-checked, so countDownVM can be null; the component treats
        // null as no countdown.
        pricePromotionVM.countDownVM = offerAcInfoModel;
        return pricePromotionVM;
    }
}
