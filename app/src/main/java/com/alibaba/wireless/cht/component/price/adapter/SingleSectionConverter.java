/*
 * Fills a single-price view on top of the shared promotion fields from AbsPriceConverter. For the
 * two sku price types, the price and original price show a low–high range from the first two
 * entries; other types show only the first entry. Below the price, the distribution scene shows a
 * minimum resale price, and any other scene shows the starting order quantity.
 */
package com.alibaba.wireless.cht.component.price.adapter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.cht.component.price.AbsPriceConverter;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;

import java.util.List;

public class SingleSectionConverter extends AbsPriceConverter<SingleSectionVM> {

    @Override
    public SingleSectionVM convert(OfferModel data) throws Exception {
        SingleSectionVM singleSectionVM = super.convert(data);
        if (data == null) {
            throw new RuntimeException();
        }
        OfferPriceModel cbuOfferPriceModel = data.getCbuOfferPriceModel();
        if (cbuOfferPriceModel == null) {
            throw new RuntimeException();
        }
        String priceType = cbuOfferPriceModel.getPriceType();
        boolean skuPrice = "skuPrice".equals(priceType) || "tagSkuPrice".equals(priceType);

        List currentPrices = cbuOfferPriceModel.getCurrentPrices();

        List originalPrices = cbuOfferPriceModel.getOriginalPrices();

        if (skuPrice) {
            // skuPrice		高阶sku价格档（如颜色、规格）
            if (currentPrices.size() > 1) {
                // Only the first two entries form the range; later entries are ignored. Prices
                // formatted as 9.90 and 19.90 give "9.90 - 19.90", shown at the smaller 18sp text
                // size.
                singleSectionVM.price = PriceUtil.getStandardString((PriceModel) currentPrices.get(0)) + " - " +
                        PriceUtil.getStandardString((PriceModel) currentPrices.get(1));
                singleSectionVM.priceTextSize = "18sp";
            } else if (currentPrices.size() == 1) {
                singleSectionVM.price = PriceUtil.getStandardString((PriceModel) currentPrices.get(0));
            }
            if (originalPrices.size() > 1) {
                singleSectionVM.originPrice = "¥" + PriceUtil.getStandardString((PriceModel) originalPrices.get(0)) + " - "
                        + PriceUtil.getStandardString((PriceModel) originalPrices.get(1));
            } else if (originalPrices.size() == 1) {
                singleSectionVM.originPrice = "¥" + PriceUtil.getStandardString((PriceModel) originalPrices.get(0));
            }
        } else {
            // Non-sku types show only the first entry, even when the lists hold more.
            if (currentPrices.size() > 0) {
                singleSectionVM.price = PriceUtil.getStandardString((PriceModel) currentPrices.get(0));
            }
            if (originalPrices.size() > 0) {
                singleSectionVM.originPrice = "¥" + PriceUtil.getStandardString((PriceModel) originalPrices.get(0));
            }
        }


        // Both the rule and the minimum price depend on at least one current price; an empty list
        // leaves both unset.
        if (currentPrices.size() > 0) {
            PriceModel priceModel = (PriceModel) currentPrices.get(0);
            String offerUnit = data.getBaseDataModel().getOfferUnit();
            if (TextUtils.isEmpty(offerUnit)) {
                offerUnit = "件";
            }
            // A missing scene model counts as "order", which falls to the start-quantity branch.
            String selectedScene = data.getOfferSceneModel() == null ? "order" : data.getOfferSceneModel().getSelectedScene();
            // Start amount 3 with unit "个" and no begainUnit gives the rule "3个起批"; distribution
            // uses the minimum sale price instead.
            if("distribution".equals(selectedScene)){
                // 一键代销 显示最低限价
                if(!TextUtils.isEmpty(cbuOfferPriceModel.getMinSalePrice())) {
                    singleSectionVM.minScalePrice = "最低限价：¥" + cbuOfferPriceModel.getMinSalePrice();
                }
                // The row is made visible even when the minimum sale price is empty, in which case
                // minScalePrice stays unset.
                singleSectionVM.minScaleVisibility = View.VISIBLE;
            } else {
                // 其他（含单笔交易） 展示起批量
                singleSectionVM.rule = priceModel.getStartAmount() + offerUnit + (TextUtils.isEmpty(cbuOfferPriceModel.getBegainUnit()) ? "起批" : cbuOfferPriceModel.getBegainUnit());
                singleSectionVM.ruleVisibility = View.VISIBLE;
            }
        }
        return singleSectionVM;
    }

    @Override
    protected SingleSectionVM createVM() {
        return new SingleSectionVM();
    }

}
