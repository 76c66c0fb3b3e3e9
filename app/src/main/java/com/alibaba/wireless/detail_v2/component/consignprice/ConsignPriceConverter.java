/*
 * Turns an offer's price data into a ConsignPriceVM. The current prices become one string with
 * smaller yuan signs. When a promotion price exists, the original prices become a struck-through
 * string. A minimum-price label, super tag and background colour are also filled in, each with its
 * visibility flag. Conversion throws when price data is missing or no current price is non-empty,
 * so callers get either a complete model or an exception.
 */
package com.alibaba.wireless.detail_v2.component.consignprice;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.List;

public class ConsignPriceConverter implements Converter<OfferModel, ConsignPriceVM> {

    @Override
    public ConsignPriceVM convert(OfferModel offerModel) throws Exception {

        if(offerModel.getCbuOfferPriceModel() == null)
            throw new Exception();

        ConsignPriceVM consignPriceVM = new ConsignPriceVM();
        OfferPriceModel offerPriceModel = offerModel.getCbuOfferPriceModel();
        CharSequence currentPrice = getCurrentPrice(offerPriceModel);
        CharSequence originalPrice = "";
        if(offerPriceModel.isHasPromPrice()){
            originalPrice = getOriginalPrice(offerPriceModel);
            SpannableString spannableString = new SpannableString(originalPrice);
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            originalPrice = spannableString;
        }
        String limitPrice = "";
        // The label exists only when a minimum sale price is set; limitVisible below is derived
        // from it.
        if(!TextUtils.isEmpty(offerPriceModel.getMinSalePrice()))
            limitPrice = "最低限价: ¥" + offerPriceModel.getMinSalePrice();

        // If every PriceModel had an empty price, the joined text is empty and the conversion
        // aborts here.
        if(TextUtils.isEmpty(currentPrice))
            throw new Exception();

        if(offerModel.getBigPromModel() != null && !TextUtils.isEmpty(offerModel.getBigPromModel().getActivityBackColor())) {
            consignPriceVM.activityBackColor = offerModel.getBigPromModel().getActivityBackColor();
        }else {
            // White is the default when no big-promotion background colour is given.
            consignPriceVM.activityBackColor = "#FFFFFF";
        }

        consignPriceVM.currentPrice = currentPrice;
        consignPriceVM.originalPrice = originalPrice;
        consignPriceVM.limitPrice = limitPrice;
        consignPriceVM.limitVisible = !TextUtils.isEmpty(limitPrice);
        consignPriceVM.superTagText = offerPriceModel.getSuperTag();
        consignPriceVM.superTagVisible = !TextUtils.isEmpty(offerPriceModel.getSuperTag());
        // The raw price and activity models travel on the view model so its holders can read the
        // super tag and activity type.
        consignPriceVM.setOfferPriceModel(offerPriceModel);
        consignPriceVM.setOfferAcInfoModel(offerModel.getOfferAcInfoModel());

        return consignPriceVM;
    }

    /**
     * Joins every non-empty price as ¥price~, drops the trailing ~, and shrinks the first and last
     * yuan sign to half size. Example: prices 10, empty, 12 give ¥10~¥12~, trimmed to ¥10~¥12,
     * with spans at index 0 and index 4. It returns an empty string for a null or empty list, or
     * when no price is non-empty.
     */
    private CharSequence getCurrentPrice(OfferPriceModel offerPriceModel){
        if(offerPriceModel.getCurrentPrices() == null)
            return "";

        List<PriceModel> prices = offerPriceModel.getCurrentPrices();
        if (prices == null || prices.isEmpty())
            return "";

        StringBuilder priceBuilder = new StringBuilder();
        String pStr = "";
        for (PriceModel pModel : prices) {  //循环遍历后将各个规格的价格串起，中间用~拼接
            pStr = pModel.getPrice();
            if (TextUtils.isEmpty(pStr))
                continue;
            priceBuilder.append("¥").append(pStr).append("~");
        }
        if (priceBuilder.length() > 0){
            SpannableString spannableString = new SpannableString(priceBuilder.substring(0, priceBuilder.length() - 1));
            spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index = priceBuilder.lastIndexOf("¥");
            // With a single price the last ¥ is at index 0, already spanned, so the second span is
            // skipped.
            if(index > 0){
                spannableString.setSpan(new RelativeSizeSpan(0.5f), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }
        return "";
    }

    /**
     * Same join as getCurrentPrice but with - as separator and no spans, so 10 and 12 give
     * ¥10-¥12. The first null check is on the current-price list, while the list joined is the
     * original prices.
     */
    private CharSequence getOriginalPrice(OfferPriceModel offerPriceModel){

        if(offerPriceModel.getCurrentPrices() == null)
            return "";

        List<PriceModel> prices = offerPriceModel.getOriginalPrices();
        if (prices == null || prices.isEmpty())
            return "";

        StringBuilder priceBuilder = new StringBuilder();
        String pStr = "";
        for (PriceModel pModel : prices) {  //循环遍历后将各个规格的价格串起，中间用-拼接
            pStr = pModel.getPrice();
            if (TextUtils.isEmpty(pStr))
                continue;
            priceBuilder.append("¥").append(pStr).append("-");
        }

        if(priceBuilder.length() > 0)
            return priceBuilder.substring(0, priceBuilder.length() - 1).toString();
        return "";

    }
}
