/*
 * Builds a GroupBuyPriceVM from an OfferModel for GroupBuyPriceComponent. It starts from the base
 * converter's VM. It then fills the current price, the minimum-order rule and the struck-through
 * original price from the price model, and the counts and texts from the collect info. Finally it
 * picks the progress-description color from the promotion phase and sold-out state. It throws when
 * the offer or its price model is missing.
 */
package com.alibaba.wireless.cht.component.price.groupbuy;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.component.price.AbsPriceConverter;
import com.alibaba.wireless.detail_v2.netdata.offer.cht.ChtCollectInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;

import java.util.List;

public class GroupBuyPriceConverter extends AbsPriceConverter<GroupBuyPriceVM> {

    @Override
    protected GroupBuyPriceVM createVM() {
        return new GroupBuyPriceVM();
    }

    @Override
    public GroupBuyPriceVM convert(OfferModel offerModel) throws Exception {
        // The base converter creates the VM through createVM. isBeforePro is read below exactly as
        // this call leaves it.
        GroupBuyPriceVM pricePromotionVM = super.convert(offerModel);
        if (offerModel == null) {
            throw new RuntimeException();
        }
        OfferPriceModel offerPriceModel = offerModel.getCbuOfferPriceModel();
        if (offerPriceModel == null) {
            throw new RuntimeException();
        }
        // Without base data, price, rule and singlePrice keep whatever the base conversion set.
        if (offerModel.getBaseDataModel() != null) {
            String offerUnit = offerModel.getBaseDataModel().getOfferUnit();
            if (TextUtils.isEmpty(offerUnit)) {
                // Defaults the unit so the rule always reads "一…起采", for example "一件起采" when no
                // unit is given.
                offerUnit = "件";
            }
            List<PriceModel> prices = offerPriceModel.getCurrentPrices();
            if (prices != null && prices.size() > 0) {
                // Only the first current price is shown, formatted through PriceUtil. The original
                // price below is only prefixed with "¥".
                pricePromotionVM.price = PriceUtil.getStandardString(offerPriceModel.getCurrentPrices().get(0));
            }
            pricePromotionVM.rule = "一" + offerUnit + "起采";

            List<PriceModel> originPrices = offerPriceModel.getOriginalPrices();
            if (originPrices != null && originPrices.size() > 0) {
                pricePromotionVM.singlePrice = "¥" + originPrices.get(0).getPrice();
            }
        }

        ChtCollectInfoModel chtCollectInfoModel = offerModel.getChtCollectInfoModel();
        if (chtCollectInfoModel != null) {
            pricePromotionVM.curCount = chtCollectInfoModel.getCurCount();
            pricePromotionVM.totalCount = chtCollectInfoModel.getConditionCount();
            pricePromotionVM.processingDesc = chtCollectInfoModel.getProcessingBarTxt();
            pricePromotionVM.progressBarDesc = chtCollectInfoModel.getProcessingBarDesc();
        }
        // Three fixed colors are used: one before the promotion, one when sold out, and one for an
        // ongoing promotion.
        if (pricePromotionVM.isBeforePro) {
            pricePromotionVM.progressBarDescColor = "#FF7237";
        } else {
            if (chtCollectInfoModel != null && chtCollectInfoModel.isSaledOut()) {
                // Sold out forces curCount to totalCount so the component draws a full bar. With a
                // total of 10 the progress becomes 10 * (0.5 + 1 / 2) = 10.
                pricePromotionVM.curCount = pricePromotionVM.totalCount;
                pricePromotionVM.progressBarDescColor = "#999999";
            } else {
                pricePromotionVM.progressBarDescColor = "#FD2E11";
            }
        }
        pricePromotionVM.atyTagBgRes = R.drawable.bg_ff2a24_radius;
        return pricePromotionVM;
    }
}
