/*
 * Builds styled price text for TextViews out of spans: an optional prefix with its own size and
 * color, a yuan sign and a price that are sized separately but share one color, an optional "起"
 * suffix, or a "start~end" range. The public entry points compose pieces from handleFirstStr,
 * handleHighlightWithoutWords and handleSectionPrice, then set the result on the view. When inputs
 * are missing, the piece builders return an empty builder or null, and callers append "" in place
 * of null. Colors are strings parsed by Color.parseColor, and sizes go through FontSizeUtil.sp2px.
 */
package com.alibaba.wireless.share.micro.share.marketing.style;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.wireless.share.micro.share.util.PriceUtil;
import com.alibaba.wireless.share.util.FontSizeUtil;

public class PriceStyleMgr {
    /**
     * Returns without touching the view when it is null or price is empty; a prefix that lacks
     * text or color adds nothing.
     */
    public static void handleHighlightPriceText(TextView textView, String firstStr, int firstStrSize, String firstStrColor,
                                                String price, String priceColor, int signSize, int priceSize, boolean showEndWord, String endWordColor) {
        if (textView == null || TextUtils.isEmpty(price)) {
            return;
        }
        SpannableStringBuilder ssb1 = handleFirstStr(firstStr, firstStrSize, firstStrColor);
        SpannableStringBuilder ssb2 = handleHighlightWithoutWords(price, priceColor, signSize, priceSize);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // handleHighlightWithoutWords gives null when priceColor is empty, so the price is left
        // out and only the prefix and suffix remain.
        ssb.append(ssb1).append(ssb2 == null ? "" : ssb2);
        if(showEndWord){
            // The suffix is one character, so its color span covers 0 to 1.
            SpannableString ss3 = new SpannableString("起");
            ss3.setSpan(new ForegroundColorSpan(Color.parseColor(endWordColor)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(ss3);
        }
        textView.setText(ssb);
    }

    /**
     * Expects a non-null textView, since no check is made here. Equal prices, including two nulls,
     * which TextUtils.equals treats as equal, render as one price instead of a range.
     */
    public static void handleHighlightPriceWithSection(TextView textView, String firstStr, int firstStrSize, String firstStrColor,
                                                       String startPrice, String endPrice, String priceColor, int signSize, int priceSize) {
        SpannableStringBuilder ssb1 = handleFirstStr(firstStr, firstStrSize, firstStrColor);
        SpannableStringBuilder ssb3;
        if(TextUtils.equals(startPrice, endPrice)){
             ssb3 = handleHighlightWithoutWords(startPrice, priceColor, signSize, priceSize);
        }else{
             ssb3 = handleSectionPrice(startPrice, endPrice, priceColor, signSize, priceSize);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(ssb1).append(ssb3 == null ? "" : ssb3);
        textView.setText(ssb);
    }

    /**
     * Returns null when price or color is empty; otherwise it puts the yuan sign before the result
     * of PriceUtil.handlePrice. Example: if that result is "12.5", the string is "￥12.5" of length
     * 5, with the sign size on 0 to 1, the price size on 1 to 5 and the color on 0 to 5.
     */
    public static SpannableStringBuilder handleHighlightWithoutWords(String price, String priceColor, int signSize, int priceSize) {
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(priceColor)) {
            return null;
        }
        ForegroundColorSpan priceFCS = new ForegroundColorSpan(Color.parseColor(priceColor));
        AbsoluteSizeSpan signSizeSpan = new AbsoluteSizeSpan(FontSizeUtil.sp2px(signSize));
        AbsoluteSizeSpan priceSizeSpan = new AbsoluteSizeSpan(FontSizeUtil.sp2px(priceSize));
        String priceStr = "￥" + PriceUtil.handlePrice(price);
        SpannableStringBuilder builder = new SpannableStringBuilder(priceStr);
        builder.setSpan(signSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(priceSizeSpan, 1, priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(priceFCS, 0, priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Missing colors fall back to white, but firstStr is used as given and has its length read, so
     * it must be non-null.
     */
    public static void handleDefaultProfitText(TextView textView, String firstStr, String firstColor, String price, String priceColor) {
        if (textView == null || TextUtils.isEmpty(price)) {
            return;
        }
        if (TextUtils.isEmpty(firstColor)) {
            firstColor = "#FFFFFF";
        }
        if (TextUtils.isEmpty(priceColor)) {
            priceColor = "#FFFFFF";
        }
        SpannableString priceSpan = new SpannableString(firstStr);
        SpannableString moneySpan = new SpannableString(price);
        priceSpan.setSpan(new ForegroundColorSpan(Color.parseColor(firstColor)), 0, firstStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        moneySpan.setSpan(new ForegroundColorSpan(Color.parseColor(priceColor)), 0, price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(priceSpan).append(moneySpan);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Returns an empty builder rather than null when text or color is missing, so callers can
     * append the result directly.
     */
    private static SpannableStringBuilder handleFirstStr(String firstStr, int firstStrSize, String firstStrColor) {
        if (TextUtils.isEmpty(firstStr) || TextUtils.isEmpty(firstStrColor)) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder firstStrBuilder = new SpannableStringBuilder(firstStr);
        AbsoluteSizeSpan firstStrSizeSpan = new AbsoluteSizeSpan(FontSizeUtil.sp2px(firstStrSize));
        ForegroundColorSpan firstStrFCS = new ForegroundColorSpan(Color.parseColor(firstStrColor));
        firstStrBuilder.setSpan(firstStrSizeSpan, 0, firstStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        firstStrBuilder.setSpan(firstStrFCS, 0, firstStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return firstStrBuilder;
    }


    public static SpannableStringBuilder handleSectionPrice(String startPrice, String endPrice, String priceColor, int signSize, int priceSize) {
        // The equality test runs before the emptiness test, so two equal prices, or two nulls,
        // yield a single price or null.
        if(TextUtils.equals(startPrice, endPrice)){
            return handleHighlightWithoutWords(startPrice, priceColor, signSize, priceSize);
        }

        // When only one end is missing, an empty builder is returned rather than half a range.
        if (TextUtils.isEmpty(startPrice) || TextUtils.isEmpty(endPrice)) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder startBuilder = handleHighlightWithoutWords(startPrice, priceColor, signSize, priceSize);
        SpannableStringBuilder endBuilder = handleHighlightWithoutWords(endPrice, priceColor, signSize, priceSize);
        // The tilde takes the price size and color, giving for example "￥10~￥20" when handlePrice
        // leaves both values unchanged.
        SpannableStringBuilder tmehBuilder = new SpannableStringBuilder("~");
        AbsoluteSizeSpan dollorAS = new AbsoluteSizeSpan(FontSizeUtil.sp2px(priceSize));
        ForegroundColorSpan priceFCS = new ForegroundColorSpan(Color.parseColor(priceColor));
        tmehBuilder.setSpan(dollorAS, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tmehBuilder.setSpan(priceFCS, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(startBuilder).append(tmehBuilder).append(endBuilder);
        return ssb;
    }
}
