/*
 * One stall offer bound to the view, holding two image and link pairs plus derived price fields: a
 * visibility flag and a formatted price string.
 */
package com.alibaba.wireless.v5.newhome.component.offerline;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;

import java.text.DecimalFormat;

public class StallOnline {

    @UIField
    public String imageUrl1;
    @UIField
    public  String offerPrice;
    @UIField
    public  String address;
    @UIField
    public  String offerUrl1;
    @UIField
    public  String imageUrl2;
    @UIField
    public  String offerUrl2;
    @UIField
    public  String liveTag;

    /**
     * Pattern "#.00" gives exactly two decimals and drops a zero integer part, e.g. 0 formats as
     * ".00" and 12.5 as "12.50".
     */
    private final DecimalFormat format = new DecimalFormat("#.00");

    @UIField(bindKey = "display_price")
    public boolean displayPrice() {
        return !TextUtils.isEmpty(offerPrice);
    }

    @UIField(bindKey = "display_price_text")
    public String displayPriceText() {
        // Empty or unparsable prices fall back to 0, so the text still renders; "9.9" gives
        // "¥9.90".
        double price = 0;
        if (!TextUtils.isEmpty(offerPrice)) {
            try {
                price = Double.parseDouble(offerPrice);
            } catch (NumberFormatException e) {
                // 价格格式不正确时按 0 显示
            }
        }
        return "¥" + format.format(price);
    }

}
