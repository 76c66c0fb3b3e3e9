/*
 * Drives the same-style and similar-style buttons on a search offer, and checks whether any list
 * filter is active. updateStyleView sets a label's text, color and enabled state from the offer's
 * design entries and logs an exposure when the button is usable. It then attaches a click listener
 * that logs the click and opens an activity by intent action, passing the offer's title, price,
 * image URL and id. hasFilterKey reports whether any filter field differs from its unset value.
 */
package com.alibaba.wireless.search.v6search.util;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchOfferUtil {

    static {
        ReportUtil.addClassCallTime(-1494831815);
    }

    /**
     * Values for the style argument of updateStyleView. They are mutable statics, so comparisons
     * use whatever they hold when the method or listener runs.
     */
    public static int mSameStyle = 0;
    public static int mSimilarStyle = 1;

    /**
     * Returns early when the item model or its offer is missing, but textView itself must be
     * non-null. A style other than the two values leaves the label untouched yet still gets a
     * listener, whose else branch then acts as the similar case.
     */
    public static void updateStyleView(final TextView textView, final int style, final V6SearchItemModel searchItemModel){
        if(searchItemModel == null || searchItemModel.getSearchOfferModel() == null){
            return;
        }
        final V6SearchOfferModel item = searchItemModel.getSearchOfferModel();
        if(style == mSameStyle){
            // The exposure event is logged only when the design entry exists and is enabled, and
            // again on every call that binds such a label.
            if(item.getSameDesign() != null && item.getSameDesign().isEnable()){
                UTLog.pageButtonClick("offer_more_btn_same_exp");
                textView.setText("找同款");
                // Enabled labels use opaque white. Disabled ones use #33FFFFFF, white at alpha
                // 0x33 = 51 of 255, about 20% opacity. A disabled view does not dispatch clicks,
                // so the listener only acts on enabled labels.
                textView.setTextColor(Color.parseColor("#FFFFFFFF"));
                textView.setEnabled(true);
            }else{
                textView.setText("无同款");
                textView.setTextColor(Color.parseColor("#33FFFFFF"));
                textView.setEnabled(false);
            }
        }else if(style == mSimilarStyle){
            if(item.getSimilarDesign() != null && item.getSimilarDesign().isEnable()){
                UTLog.pageButtonClick("offer_more_btn_similar_exp");
                textView.setText("找相似");
                textView.setTextColor(Color.parseColor("#FFFFFFFF"));
                textView.setEnabled(true);
            }else{
                textView.setText("无相似");
                textView.setTextColor(Color.parseColor("#33FFFFFF"));
                textView.setEnabled(false);
            }

        }
        // The listener captures style and the offer at bind time, so a recycled view that is
        // rebound gets a new listener reflecting the new item.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(style == mSameStyle){
                    UTLog.pageButtonClickExt("offerSearchSame",
                            "pageId=" + searchItemModel.getPageId() + ",offer_Id=" + item.getOfferID());
                    Intent intent = new Intent("com.alibaba.wirless.action.favorite.same.v2");
                    // The activity is started from the application context, which is not an
                    // activity, so FLAG_ACTIVITY_NEW_TASK is required. Price and id are sent as
                    // strings through String.valueOf.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("offerName",item.getTitle());
                    intent.putExtra("offerPrice",String.valueOf(item.getPrice()));
                    intent.putExtra("headUrl",item.getImgUrl());
                    intent.putExtra("offerId",String.valueOf(item.getOfferID()));
                    AppUtil.getApplication().startActivity(intent);
                }else{
                    UTLog.pageButtonClickExt("offerSearchSimilar",
                            "pageId=" + searchItemModel.getPageId() + ",offer_Id=" + item.getOfferID());
                    Intent intent = new Intent("com.alibaba.wirless.action.favorite.similar.v2");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("offerName",item.getTitle());
                    intent.putExtra("offerPrice",String.valueOf(item.getPrice()));
                    intent.putExtra("headUrl",item.getImgUrl());
                    intent.putExtra("offerId",String.valueOf(item.getOfferID()));
                    AppUtil.getApplication().startActivity(intent);
                }
            }
        });
    }

    //判断列表筛选条件是否存在有效参数
    public static boolean hasFilterKey(SearchFilterModel searchFilterModel) {
        // Unset means empty city, province, sale and feature, trade 0, category -1 and both prices
        // 0; the first field found set returns true. For example, a model with only priceL 100
        // returns true at the price check, and an all-default model returns false.
        if (searchFilterModel == null) {
            return false;
        }
        if (!TextUtils.isEmpty(searchFilterModel.getCity())) {
            return true;
        } else if (!TextUtils.isEmpty(searchFilterModel.getProvince())) {
            return true;
        } else if (!TextUtils.isEmpty(searchFilterModel.getSale())) {
            return true;
        } else if (0 != searchFilterModel.getTrade()) {
            return true;
        } else if (-1 != searchFilterModel.getCategoryValue()) {
            return true;
        } else if (!TextUtils.isEmpty(searchFilterModel.getFeatureValue())) {
            return true;
        } else if (0 != searchFilterModel.getPriceH() || 0 != searchFilterModel.getPriceL()) {
            return true;
        }
        return false;
    }
}
