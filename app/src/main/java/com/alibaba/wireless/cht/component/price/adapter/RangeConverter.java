/*
 * Fills a tiered price view of up to three rows from the offer's current and original price lists.
 * Each row holds a price and the quantity range it applies to, and each range comes from the
 * tiers' start amounts. Rows are filled by list index; entries past the third all write to row 3,
 * so the last one wins.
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

public class RangeConverter extends AbsPriceConverter<RangeVM> {

    @Override
    public RangeVM convert(OfferModel data) throws Exception {
        RangeVM rangeVM = super.convert(data);

        OfferPriceModel cbuOfferPriceModel = data.getCbuOfferPriceModel();
        if (cbuOfferPriceModel == null) {
            throw new RuntimeException();
        }

        // The unit defaults to "件" when empty; it is appended to every quantity rule below.
        String offerUnit = data.getBaseDataModel().getOfferUnit();
        if (TextUtils.isEmpty(offerUnit)) {
            offerUnit = "件";
        }
        List currentPrices = cbuOfferPriceModel.getCurrentPrices();
        List<PriceModel> originalPrices = cbuOfferPriceModel.getOriginalPrices();

        // Indices 0 and 1 fill rows 1 and 2; every later index rewrites row 3.
        for (int i = 0; i < currentPrices.size(); i++) {
            PriceModel priceModel = (PriceModel) currentPrices.get(i);
            if (i == 0) {
                rangeVM.price1 = PriceUtil.getStandardString(priceModel);
                // Formatted prices of six or more characters, e.g. "128.50", switch to the smaller
                // 18sp text size.
                if (!TextUtils.isEmpty(rangeVM.price1) && rangeVM.price1.length() >= 6) {
                    rangeVM.priceTextSize = "18sp";
                }
                rangeVM.row1Visiable = View.VISIBLE;
                // Start amount 2 with the default unit and no begainUnit gives "2件起批"; a non-empty
                // begainUnit replaces "起批".
                rangeVM.rule1 = priceModel.getStartAmount() + offerUnit + (TextUtils.isEmpty(cbuOfferPriceModel.getBegainUnit()) ? "起批" : cbuOfferPriceModel.getBegainUnit());
                rangeVM.rule1Visiable = View.VISIBLE;
            } else if (i == 1) {
                rangeVM.price2 = PriceUtil.getStandardString(priceModel);
                rangeVM.row2Visiable = View.VISIBLE;
                // With exactly three tiers, row 2 ends one below the third tier's start: starts 2,
                // 10 and 50 give "10-49件". With two tiers, or more than three, row 2 is
                // open-ended, e.g. "≥10件".
                if (currentPrices.size() == 3) {
                    rangeVM.rule2 = priceModel.getStartAmount() + "-" + (((PriceModel) currentPrices.get(2)).getStartAmount() - 1) + offerUnit;
                    rangeVM.rule2Visiable = View.VISIBLE;
                } else {
                    rangeVM.rule2 = "≥" + priceModel.getStartAmount() + offerUnit;
                    rangeVM.rule2Visiable = View.VISIBLE;
                }
            } else {
                rangeVM.price3 = PriceUtil.getStandardString(priceModel);
                rangeVM.row3Visiable = View.VISIBLE;
                rangeVM.rule3 = "≥" + priceModel.getStartAmount() + offerUnit;
                rangeVM.rule3Visiable = View.VISIBLE;
            }
        }

        // Original prices use the raw getPrice value with a "¥" prefix rather than PriceUtil
        // formatting, and extra entries again land on row 3.
        for (int i = 0; i < originalPrices.size(); i++) {
            PriceModel priceModel = originalPrices.get(i);
            if (i == 0) {
                rangeVM.origin1Visiable = View.VISIBLE;
                rangeVM.originPrice1 = "¥" + priceModel.getPrice();
            } else if (i == 1) {
                rangeVM.origin2Visiable = View.VISIBLE;
                rangeVM.originPrice2 = "¥" + priceModel.getPrice();
            } else {
                rangeVM.origin3Visiable = View.VISIBLE;
                rangeVM.originPrice3 = "¥" + priceModel.getPrice();
            }
        }
        return rangeVM;
    }

    @Override
    protected RangeVM createVM() {
        return new RangeVM();
    }
}
