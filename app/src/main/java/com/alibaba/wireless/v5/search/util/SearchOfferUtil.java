/*
 * Sets up the "same item" and "similar item" buttons for a search result and wires their clicks,
 * and tests whether a search filter holds any value. updateStyleView takes the label, colour and
 * enabled state from whether the offer's same-design or similar-design data exists and is enabled,
 * and logs an exposure event when the button is enabled. It then attaches a click listener that
 * logs the click and starts the matching action intent, passing the offer's title, price, image
 * URL and ID. hasFilterKey counts a model as filtered when any field differs from its unset
 * default.
 */
package com.alibaba.wireless.v5.search.util;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;

public class SearchOfferUtil {

    /**
     * These style codes are compared with the style argument both when the button is drawn and
     * again inside the click listener.
     */
    public static int mSameStyle = 0;
    public static int mSimilarStyle = 1;

    /**
     * A style matching neither code leaves the text and enabled state as they were, but a listener
     * is still installed, and its click takes the similar branch.
     */
    public static void  updateStyleView(final TextView view, final int style, final SearchOfferModel item) {
        final SearchOfferModel styleitem = item;
        if (style == mSameStyle) {
            // A missing design object is treated the same as a disabled one: dimmed text and a
            // disabled view.
            if (item.getSameDesign() == null || !item.getSameDesign().isEnable()) {
                view.setText("无同款");
                view.setTextColor(Color.parseColor("#33FFFFFF"));
                view.setEnabled(false);
            } else {
                // The exposure event is logged only when the button is shown enabled, and it is
                // logged again on every call.
                UTLog.pageButtonClick("offer_more_btn_same_exp");
                view.setText("找同款");
                view.setTextColor(Color.parseColor("#FFFFFFFF"));
                view.setEnabled(true);
            }
        } else if (style == mSimilarStyle) {
            // Same rule as the same-item branch, applied to the similar-design data.
            if (item.getSimilarDesign() == null || !item.getSimilarDesign().isEnable()) {
                view.setText("无相似");
                view.setTextColor(Color.parseColor("#33FFFFFF"));
                view.setEnabled(false);
            } else {
                UTLog.pageButtonClick("offer_more_btn_similar_exp");
                view.setText("找相似");
                view.setTextColor(Color.parseColor("#FFFFFFFF"));
                view.setEnabled(true);
            }
        }

        // The listener is attached in every case, but a view disabled above does not perform
        // clicks, so an intent is started only from an enabled button.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (style == mSameStyle) {
                    UTLog.pageButtonClickExt("offerSearchSame", "pageId=" + item.getPageId() + ",offer_Id=" + item.getOfferID());
                    Intent toSameIntent = new Intent("com.alibaba.wirless.action.favorite.same");
                    // The activity is started from the application context, not an Activity, and
                    // Android requires FLAG_ACTIVITY_NEW_TASK for that or startActivity throws.
                    toSameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    toSameIntent.putExtra("offerName", item.getTitle());
                    toSameIntent.putExtra("offerPrice", String.valueOf(item.getPrice()));
                    toSameIntent.putExtra("headUrl", item.getImgUrl());
                    // styleitem and item refer to the same offer. Price and offer ID are converted
                    // to strings, so the receiving screen reads every extra as a String.
                    toSameIntent.putExtra("offerId", String.valueOf(styleitem.getOfferID()));
                    AppUtil.getApplication().startActivity(toSameIntent);
                } else {
                    UTLog.pageButtonClickExt("offerSearchSimilar", "pageId=" + item.getPageId() + ",offer_Id=" + item.getOfferID());
                    Intent toSimilarIntent = new Intent("com.alibaba.wirless.action.favorite.similar");
                    toSimilarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    toSimilarIntent.putExtra("offerName", item.getTitle());
                    toSimilarIntent.putExtra("offerPrice", String.valueOf(item.getPrice()));
                    toSimilarIntent.putExtra("headUrl", item.getImgUrl());
                    toSimilarIntent.putExtra("offerId", String.valueOf(styleitem.getOfferID()));
                    AppUtil.getApplication().startActivity(toSimilarIntent);
                }
            }

        });
    }

    public static boolean hasFilterKey(SearchFilterModel filterModel) {
        // A null model counts as having no filter.
        if (filterModel != null) {
            // Each field is tested against its unset default: empty strings, trade 0, category -1
            // and prices 0.0. For example, a model where only priceL is 10.0 returns true.
            if (!TextUtils.isEmpty(filterModel.getCity())
                    || !TextUtils.isEmpty(filterModel.getProvince())
                    || !TextUtils.isEmpty(filterModel.getSale())
                    || filterModel.getTrade() != 0
                    || -1 != filterModel.getCategoryValue()
                    || !TextUtils.isEmpty(filterModel.getFeatureValue())
                    || 0.0 != filterModel.getPriceH()
                    || 0.0 != filterModel.getPriceL()) {
                return true;
            }
        }
        return false;
    }
}
