/*
 * Helpers for the search offer list. `updateStyleView` sets up a "find same" or "find similar"
 * button from an offer's design flags. It logs an exposure event when the button is active and
 * attaches a click handler that logs a click and starts the matching activity by intent action,
 * passing the offer's title, price, image and id. `hasFilterKey` reports whether any search filter
 * differs from its unset default.
 */
package com.alibaba.wireless.search.v5search.util;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 查看同款，相似货源
 */
public class SearchOfferUtil {

    static {
        ReportUtil.addClassCallTime(-1240095270);
    }

    /**
     * Style codes passed to `updateStyleView`: 0 selects same-style and 1 selects similar-style.
     */
    public static int mSameStyle = 0;
    public static int mSimilarStyle = 1;

    public static void updateStyleView(final TextView textView, final int style, final SearchOfferModel item){
        // Each branch checks both that the design object exists and that it is enabled. The
        // enabled case shows the active label in opaque white and logs an exposure each time it
        // runs. The disabled case shows the "none" label in white with alpha 0x33 and disables the
        // view.
        if(style == mSameStyle){
            // 同款
            if(item.getSameDesign() != null && item.getSameDesign().isEnable()){
                // 可点击
                UTLog.pageButtonClick("offer_more_btn_same_exp");
                textView.setText("找同款");
                textView.setTextColor(Color.parseColor("#FFFFFFFF"));
                textView.setEnabled(true);
            }else {
                // 不可点击
                textView.setText("无同款");
                textView.setTextColor(Color.parseColor("#33FFFFFF"));
                textView.setEnabled(false);
            }
        }else if(style == mSimilarStyle){
            // 相似
            if(item.getSimilarDesign() != null && item.getSimilarDesign().isEnable()){
                // 可点击
                UTLog.pageButtonClick("offer_more_btn_similar_exp");
                textView.setText("找相似");
                textView.setTextColor(Color.parseColor("#FFFFFFFF"));
                textView.setEnabled(true);
            }else {
                // 不可点击
                textView.setText("无相似");
                textView.setTextColor(Color.parseColor("#33FFFFFF"));
                textView.setEnabled(false);
            }
        }
        // The listener is attached in every case, but a disabled `TextView` does not deliver
        // clicks, so only enabled buttons navigate.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any style other than `mSameStyle` takes the similar branch here, even though the
                // label code above handles only the two defined values.
                if (style == mSameStyle){
                    UTLog.pageButtonClickExt("offerSearchSame","pageId=" + item.getPageId() + ",offer_Id=" + item.getOfferID());
                    Intent intent = new Intent("com.alibaba.wirless.action.favorite.same");
                    // `FLAG_ACTIVITY_NEW_TASK` is needed because the activity is started from the
                    // application context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("offerName", item.getTitle());
                    // The price and id are sent as strings through `String.valueOf`, so receivers
                    // read them with string extras.
                    intent.putExtra("offerPrice", String.valueOf(item.getPrice()));
                    intent.putExtra("headUrl", item.getImgUrl());
                    intent.putExtra("offerId", String.valueOf(item.getOfferID()));
                    AppUtil.getApplication().startActivity(intent);
                }else {
                    UTLog.pageButtonClickExt("offerSearchSimilar","pageId=" + item.getPageId() + ",offer_Id=" + item.getOfferID());
                    Intent intent = new Intent("com.alibaba.wirless.action.favorite.similar");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("offerName", item.getTitle());
                    intent.putExtra("offerPrice", String.valueOf(item.getPrice()));
                    intent.putExtra("headUrl", item.getImgUrl());
                    intent.putExtra("offerId", String.valueOf(item.getOfferID()));
                    AppUtil.getApplication().startActivity(intent);
                }
            }
        });

    }


    /**
     * 检测选择的筛选是否有值
     * @param searchFilterModel
     * @return
     */
    public static boolean hasFilterKey(SearchFilterModel searchFilterModel){
        // A null model counts as having no filter.
        boolean result = false;

        if (searchFilterModel == null) {
            result = false;
        } else {
            // Each field is compared with its unset default: empty strings, trade 0, category -1
            // and both prices 0.0. Any single difference makes the result true, for example a low
            // price of 10.0 with everything else unset.
            if (!TextUtils.isEmpty(searchFilterModel.getCity())
                    || !TextUtils.isEmpty(searchFilterModel.getProvince())
                    || !TextUtils.isEmpty(searchFilterModel.getSale())
                    || 0 != searchFilterModel.getTrade()
                    || -1 != searchFilterModel.getCategoryValue()
                    || !TextUtils.isEmpty(searchFilterModel.getFeatureValue())
                    || 0.0d != searchFilterModel.getPriceH()
                    || 0.0d != searchFilterModel.getPriceL()) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

}
