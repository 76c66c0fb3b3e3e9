/*
 * Formats a PriceModel's price string to two decimals, prefixes a currency sign and writes it into
 * a TextView, with the sign and tail drawn smaller. The text size is chosen from one of three size
 * levels and the formatted string's length, and is set before the span text, so both apply
 * together. getPriceString separately builds a plain text price for an order parameter, either a
 * SKU price or a range from a list of price models.
 */
package com.alibaba.wireless.detail.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 价格相关的辅助工具。
 */
public class PriceUtil {

    /**
     * Size levels compared in changeTextSize; any value other than BIG_SIZE or MIDDLE_SIZE falls
     * into the smallest branch.
     */
    public static int BIG_SIZE = 1;
    public static int MIDDLE_SIZE = 2;
    public static int SMALL_SIZE = 3;

    /**
     * Shortcut for the largest size with the two decimal tail shrunk.
     */
    public static void setPrice(PriceModel priceModel, TextView textView) {
        setPrice(priceModel, textView, true, BIG_SIZE);
    }

    public static void appendPrice(PriceModel priceModel, TextView textView) {
        appendPrice(priceModel, textView, true, BIG_SIZE);
    }

    /**
     * The parameter named BIG_SIZE is the chosen size level, passed on to changeTextSize.
     */
    public static void setPrice(PriceModel priceModel, TextView textView, boolean isTailSmall, int BIG_SIZE) {
        String priceString = "\u00A5" + getStandardString(priceModel);
        changeTextSize(BIG_SIZE, priceString, textView);
        textView.setText(changePartNumSize(priceString, isTailSmall));
    }

    public static void appendPrice(PriceModel priceModel, TextView textView, boolean isTailSmall, int BIG_SIZE) {
        String priceString = "\u00A5" + getStandardString(priceModel);
        changeTextSize(BIG_SIZE, priceString, textView);
        // Unlike setPrice, this keeps the existing text and adds the price after it, though the
        // new text size applies to the whole view.
        textView.append(changePartNumSize(priceString, isTailSmall));
    }

    public static void setUnit(PriceModel desc, String unit, TextView unitTv, String sub1) {
        // The start amount, unit and sub1 are joined with no separators.
        unitTv.setText(desc.getStartAmount() + unit + sub1);
    }

    private static void changeTextSize(int big, String priceStr, TextView tv) {
        if (big == BIG_SIZE) {
            // The length counts the currency sign: "¥1234.56" has 8 characters and gets 32sp,
            // while "¥12345.67" has 9 and drops to 22sp.
            if (priceStr.length() < 9) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(tv.getContext(), 32));
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(tv.getContext(), 22));
            }
        } else if (big == MIDDLE_SIZE) {
            if (priceStr.length() < 9) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(tv.getContext(), 24));
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(tv.getContext(), 20));
            }
        } else {
            if (priceStr.length() < 9) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(tv.getContext(), 14));
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(tv.getContext(), 12));
            }
        }
    }

    public static int sp2px(Context context, float spVal)
    {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at scaledDensity 3.0, 32sp
        // gives 96.5, stored as 96.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static Spannable changePartNumSize(String price, boolean isTailSmall) {
        Spannable span = new SpannableString(price);
        // The first character (the currency sign) is drawn at half size. With isTailSmall, the
        // last three characters are shrunk too, when there are three after the sign.
        span.setSpan(new RelativeSizeSpan(0.5f), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 尾部三位（小数点及两位小数）缩小显示
        if(isTailSmall && price.length() > 3)
            span.setSpan(new RelativeSizeSpan(0.5f), price.length() - 3, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static String getStandardString(PriceModel priceModel) {
        if (priceModel != null && !TextUtils.isEmpty(priceModel.getPrice())) {
            try {
                // For example "12.5" becomes "12.50"; a string that Double cannot parse is
                // returned unchanged, and a null model or empty price yields "0.00".
                double f = Double.valueOf(priceModel.getPrice());
                DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                return decimalFormat.format(f);
            } catch (NumberFormatException e) {
                return priceModel.getPrice();
            }
        }
        return "0.00";
    }

    public static String getPriceString(OrderParamModel orderParam, List<PriceModel> priceModels, String skuPrice) {
        if (orderParam != null) {

            // A missing price type gives an empty string, as does any type other than "skuPrice"
            // or "rangePrice", since nothing is appended then.
            if (TextUtils.isEmpty(orderParam.getSkuPriceType())) {
                return "";
            }

            StringBuilder sb = new StringBuilder();
            DecimalFormat df = new DecimalFormat("0.00");
            // sku价格
            if (orderParam.getSkuPriceType().equals("skuPrice")) {
                // The SKU price is used verbatim, without a currency sign or reformatting.
                sb.append(TextUtils.isEmpty(skuPrice) ? "" : skuPrice);
            } else if (orderParam.getSkuPriceType().equals("rangePrice")) {
                if (priceModels == null || priceModels.size() <= 0) {
                    return "";
                }

                sb.append("\uFFE5");
                // The range is written from the last list element to the first; with one element
                // only a single price is shown, such as "￥8.00".
                sb.append(df.format(priceModels.get(priceModels.size() - 1).getDoublePrice()));
                if (priceModels.size() > 1) {
                    sb.append("-").append("\uFFE5");
                    sb.append(df.format(priceModels.get(0).getDoublePrice()));
                }
            }
            return sb.toString();
        }
        return "";
    }

}
