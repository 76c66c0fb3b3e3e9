/*
 * Runnable that writes the freight line in the activity's tips view from the two strings
 * PostFeeListener extracted. A freeDeliverFee of "true" takes priority and shows the offer's
 * free-postage text, or the default when that text is empty. Otherwise it shows the estimated
 * total cost, colored #ff7300 from the currency sign onward. When the cost is missing, the text
 * "null" or not positive, it shows a "?" placeholder instead.
 */
package com.alibaba.wireless.sku.activity;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public final class PostFeeUpdater implements Runnable {

    private final PostFeeListener listener;
    private final String freeDeliverFee;
    private final String totalCost;

    public PostFeeUpdater(PostFeeListener listener, String freeDeliverFee, String totalCost){
        this.listener = listener;
        this.freeDeliverFee = freeDeliverFee;
        this.totalCost = totalCost;
    }

    public void run() {
        //包邮优先级最高，直接显示即可
        if("true".equals(freeDeliverFee)){
            listener.activity.getTipsViewHolder().freightInfo.setText(TextUtils.isEmpty(listener.activity.getSkuOfferModel().getPostFreeText()) ? "包邮" : listener.activity.getSkuOfferModel().getPostFreeText());
        }else{
            // The empty and "null" checks run first, so those values never reach parseDouble; a
            // cost of "0" or "-3" also gets the placeholder.
            if(TextUtils.isEmpty(totalCost) || "null".equals(totalCost) || Double.parseDouble(totalCost) <= 0){
                String text = "运费(预估): ¥?";
                SpannableString spannableString = new SpannableString(text);
                // The span starts one character before "?", so the "¥" sign and the placeholder
                // are colored together up to the end of the text.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7300")), text.indexOf("?") - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                listener.activity.getTipsViewHolder().freightInfo.setText(spannableString);
            }else{
                String text = "运费(预估): ¥" + totalCost;
                SpannableString spannableString = new SpannableString(text);
                // Example: totalCost "12.5" gives "运费(预估): ¥12.5". The span starts at the "¥" just
                // before "12.5" and runs to the end.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7300")), text.indexOf(totalCost) - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                listener.activity.getTipsViewHolder().freightInfo.setText(spannableString);
            }
        }
    }
}
