/*
 * Builds the detail page's launch parameters from the activity's intent extras and its measured
 * screen heights. The factory reads the URL, offer id and half-screen count, turns the count into
 * a zero-based index, and passes these with the visible and content heights to the constructor.
 */
package com.alibaba.wireless.newdetailv3.model

import android.text.TextUtils
import com.alibaba.wireless.newdetailv3.NewDetailV3Activity
import app.layout2.LayoutSizes
import logging.AppLog

data class NewDPageParamModel internal constructor(
    val halfScreenItemCount : Int,
    val newDUrl : String,
    val halfScreenHeight : Int,
    val fullScreenHeight : Int,
    val filterOfferIdSet : HashSet<String> = HashSet<String>(),
    val offerIdFromIntent : String?
) {

    companion object Factory {
        fun fromActivity(activity: NewDetailV3Activity) : NewDPageParamModel {
            val halfScreenCountStrInIntent = activity.intent.getStringExtra("halfScreenGuideCount")
            var newDUrlFromIntent = activity.intent.getStringExtra("URL")
            // "jump_url" is read only when "URL" is null or empty; if both are missing, newDUrl
            // becomes an empty string.
            if(TextUtils.isEmpty(newDUrlFromIntent)) {
                newDUrlFromIntent = activity.intent.getStringExtra("jump_url")
            }
            val offerIdFromIntent = activity.intent.getStringExtra("offerId");
            // 初始选择导购的个数.
            val halfScreenItemCount = 1.let {
                // A null, empty or non-numeric extra such as "abc" falls back to the default 1,
                // which becomes index 0; "3" gives index 2, and "0" gives -1.
                if(halfScreenCountStrInIntent.isNullOrEmpty()) {
                    return@let it;
                }
                try {
                    halfScreenCountStrInIntent.toInt();
                }catch (e : Exception) {
                    AppLog.errorThrowable("NewDPageParamModel", "safeToInt error", e)
                    return@let it;
                }
            } - 1; // 长度换index的公式就是 -1
            // newDUrl is never null.
            val newDUrl = newDUrlFromIntent ?: "";
            // The half-screen height is the visible height, while the full-screen height is the
            // content height.
            val halfScreenHeight = LayoutSizes.sizer.getVisibleHeight(activity)
            val fullScreenHeight = LayoutSizes.sizer.getContentHeight(activity)
            // filterOfferIdSet keeps its default, a new empty set for each instance, while
            // offerIdFromIntent may stay null.
            val paramModel = NewDPageParamModel(halfScreenItemCount, newDUrl, halfScreenHeight, fullScreenHeight, offerIdFromIntent = offerIdFromIntent);
            return paramModel
        }
    }
}
