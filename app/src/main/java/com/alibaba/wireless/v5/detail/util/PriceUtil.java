/*
 * Turns PriceModel prices into text with a "¥" prefix and two decimals and puts it on TextViews.
 * getStandardString formats the number, changeTextSize picks a text size from a size flag and the
 * string length, and changePartNumSize shrinks the sign and the decimal part to half size.
 * setPrice replaces the text and appendPrice appends it. changeTextSize sets the size of the whole
 * TextView, so appending also resizes text already there, and the size depends only on the
 * appended string. getPriceString builds a SKU price or a price range string on its own.
 */
package com.alibaba.wireless.v5.detail.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.PriceModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 对text的预处理，返回合适的字体
 *
 */
public class PriceUtil {
    /**
     * changeTextSize treats any flag other than BIG_SIZE or MIDDLE_SIZE as the small size.
     */
    public static int BIG_SIZE = 1;
    public static int MIDDLE_SIZE = 2;
    public static int SMALL_SIZE = 3;

    public static void setPrice(PriceModel priceModel, TextView priceTextView) {
        setPrice(priceModel, priceTextView, true, BIG_SIZE);
    }

    public static void appendPrice(PriceModel priceModel, TextView priceTextView) {
        appendPrice(priceModel, priceTextView, true, BIG_SIZE);
    }

    /**
     * isProcessSmall decides whether the last three characters are halved; bigFlag picks the size
     * band.
     */
    public static void setPrice(PriceModel priceModel, TextView priceTextView, boolean isProcessSmall, int bigFlag) {
        String price = getStandardString(priceModel);
        String allprice = "¥" + price;

        changeTextSize(bigFlag, allprice, priceTextView);
        Spannable span = changePartNumSize(allprice, isProcessSmall);
        priceTextView.setText(span);
    }

    public static void appendPrice(PriceModel priceModel, TextView priceTextView, boolean isProcessSmall, int bigFlag) {
        String price = getStandardString(priceModel);
        String allprice = "¥" + price;

        changeTextSize(bigFlag, allprice, priceTextView);
        Spannable span = changePartNumSize(allprice, isProcessSmall);
        priceTextView.append(span);
    }

    public static void setUnit(PriceModel priceModel, String unit, TextView moqTextView) {
        // The start amount and unit are joined directly, e.g. amount 10 and unit "件" give "10件起批".
        moqTextView.setText(priceModel.getStartAmount() + unit + "起批");
    }

    private static void changeTextSize(int flag, String price, TextView priceTextView) {
        if (flag == BIG_SIZE) {
            // The length includes the sign: "¥1234.56" has 8 characters and gets 32 sp, while
            // "¥12345.67" has 9 and gets 22 sp.
            if (price.length() < 9) {

                priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(priceTextView.getContext(), 32));
            } else {
                priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(priceTextView.getContext(), 22));
            }
        } else if (flag == MIDDLE_SIZE) {
            if (price.length() < 9) {
                priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(priceTextView.getContext(), 24));
            } else {
                priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(priceTextView.getContext(), 20));
            }
        } else {
            if (price.length() < 9) {
                priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(priceTextView.getContext(), 14));
            } else {
                priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(priceTextView.getContext(), 12));
            }
        }
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 14 sp at scaledDensity
        // 1.75 is 24.5, plus 0.5 is 25 px.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static Spannable changePartNumSize(String allprice, boolean isProcessSmall) {

        Spannable span = new SpannableString(allprice);
        // The span always covers index 0, whatever that character is, so callers pass a string
        // that starts with the sign.
        span.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置货币符号的大小
        if(isProcessSmall && allprice.length() > 3){
            // The last three characters are the decimal point and two decimals, e.g. ".56" of
            // "¥1234.56"; strings with fewer than three characters after the sign, possible for
            // non-numeric input, are left as they are.
            span.setSpan(new RelativeSizeSpan(0.5f), allprice.length() - 3, (allprice.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置 小数的大小
        }
        return span;
    }

    /**
     * 获取普通状态下的价格
     */
    public static String getStandardString(PriceModel priceModel) {
        String priceStr;
        if (priceModel != null && !TextUtils.isEmpty(priceModel.getPrice())) {
            try {
                // "##0.00" keeps at least one integer digit, exactly two decimals and no grouping,
                // e.g. "3" gives "3.00" and "1234.567" gives "1234.57"; the decimal separator
                // follows the default locale.
                double price = Double.valueOf(priceModel.getPrice());
                DecimalFormat fnum = new DecimalFormat("##0.00");
                priceStr = fnum.format(price);
            } catch (NumberFormatException e) {
                // Text that does not parse as a number is shown unchanged.
                priceStr = priceModel.getPrice();
            }
        } else {
            // A null model or an empty price shows as "0.00".
            priceStr = "0.00";
        }
        return priceStr;
    }

    public static String getPriceString(OrderParamModel skuInfoModel, List<PriceModel> price, String skuPrice) {
        String priceStr;

        // With no model or an empty SKU price type, the result is "".
        if (skuInfoModel != null && !TextUtils.isEmpty(skuInfoModel.getSkuPriceType())) {
            StringBuilder priceBuilder = new StringBuilder();
            DecimalFormat fnum = new DecimalFormat("0.00");
            if (skuInfoModel.getSkuPriceType().equals("skuPrice")) {
                // For "skuPrice" the given skuPrice string is used as it is, with no formatting or
                // sign added.
                priceBuilder.append(TextUtils.isEmpty(skuPrice)?"":skuPrice);
            } else if (skuInfoModel.getSkuPriceType().equals("rangePrice") && price != null && price.size() > 0) {
                // The last list entry comes first and the first entry second, e.g. [10.0, 8.5]
                // gives "￥8.50-￥10.00", while a single entry gives "￥8.50"; this uses the
                // full-width sign, not the "¥" of setPrice.
                priceBuilder.append("￥").append(fnum.format(price.get(price.size() - 1).getDoublePrice()));
                if (price.size() > 1) {
                    priceBuilder.append("-￥").append(fnum.format(price.get(0).getDoublePrice()));
                }
            }
            // Other price types, or "rangePrice" with a null or empty list, leave the builder
            // empty and return "".
            priceStr = priceBuilder.toString();
        } else {
            priceStr = "";
        }

        return priceStr;
    }
}
