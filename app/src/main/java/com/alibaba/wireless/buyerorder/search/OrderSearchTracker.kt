/*
 * Sends page and element analytics for the order search page through DataTrack. Page enter and
 * leave first ask OrderSearchTrackingResolver about the intent's experiment group extra, and skip
 * normal tracking on SKIP_FOR_PROTOCOL_PAGE. Exposure and click helpers each pass a fixed button
 * name and spm value into one custom event, whose extra fields come from buildParams.
 */
package com.alibaba.wireless.buyerorder.search

import android.app.Activity
import com.alibaba.wireless.user.MemberServiceHolder
import com.alibaba.wireless.ut.DataTrack

object OrderSearchTracker {

    /**
     * 页面进入事件
     */
    fun trackPageEnter(activity: Activity) {
        // When the resolver returns SKIP_FOR_PROTOCOL_PAGE, the page is reported through pageSkip
        // instead, and no spm-cnt property is set.
        if (OrderSearchTrackingResolver.INSTANCE.resolveTrackingAction(
                activity.intent?.getStringExtra("orderSearchExperimentGroup"),
            ) == OrderSearchHostPageTrackingAction.SKIP_FOR_PROTOCOL_PAGE
        ) {
            DataTrack.getInstance().pageSkip(activity)
            return
        }
        DataTrack.getInstance().pageEnter(activity, "app_ordersearch")
        DataTrack.getInstance().updatePageProperty(
            activity,
            "spm-cnt",
            "a26319.30254485.0.0",
        )
    }

    /**
     * 页面离开事件
     */
    fun trackPageLeave(activity: Activity) {
        if (OrderSearchTrackingResolver.INSTANCE.resolveTrackingAction(
                activity.intent?.getStringExtra("orderSearchExperimentGroup"),
            ) == OrderSearchHostPageTrackingAction.SKIP_FOR_PROTOCOL_PAGE
        ) {
            // Mirrors trackPageEnter: a skipped page sends no leave event.
            return
        }
        DataTrack.getInstance().pageLeave(activity)
    }

    /**
     * 搜索按钮曝光
     */
    fun trackSearchExposure() {
        trackExposure(
            "/1688_app.ordersearch.search",
            "a26319.30254485.search.0",
            null
        )
    }

    /**
     * 历史关键词曝光
     */
    fun trackHistoryKeywordsExposure() {
        trackExposure(
            "/1688_app.ordersearch.history_keywords",
            "a26319.30254485.history_keywords.0",
            null
        )
    }

    /**
     * 搜索到的订单曝光
     */
    fun trackSearchedOrdersExposure(orderIds: ArrayList<String>) {
        // An empty list sends no event at all.
        if (orderIds.isEmpty()) {
            return
        }
        // For example, ["11", "22"] becomes "11,22" and is sent as one order ID field.
        val orderIdStr = orderIds.joinToString(separator = ",")
        trackExposure(
            "/1688_app.ordersearch.searched_orders",
            "a26319.30254485.searched_orders.0",
            orderIdStr
        )
    }

    /**
     * 曝光事件
     */
    fun trackExposure(buttonName: String, spm: String, orderId: String?) {
        // Exposure events use 2201 with "0" as the third parameter, while clicks use 2101 with an
        // empty string.
        DataTrack.getInstance().customEvent(
            "app_ordersearch", // 页面名称
            2201,
            buttonName,
            "", // param2
            "0", // param3
            buildParams(spm, orderId)
        )
    }

    /**
     * 搜索按钮点击
     */
    fun trackSearchClick() {
        trackClick(
            "/1688_app.ordersearch.search",
            "a26319.30254485.search.0",
            null
        )
    }

    /**
     * 历史关键词点击
     */
    fun trackHistoryKeywordsClick() {
        trackClick(
            "/1688_app.ordersearch.history_keywords",
            "a26319.30254485.history_keywords.0",
            null
        )
    }

    /**
     * 搜索到的订单点击
     */
    fun trackSearchedOrderClick(orderId: String) {
        trackClick(
            "/1688_app.ordersearch.searched_orders",
            "a26319.30254485.searched_orders.0",
            orderId
        )
    }

    /**
     * 点击事件
     */
    fun trackClick(buttonName: String, spm: String, orderId: String?) {
        DataTrack.getInstance().customEvent(
            "app_ordersearch", // 页面名称
            2101,
            buttonName,
            "", // param2
            "", // param3
            buildParams(spm, orderId)
        )
    }

    /**
     * 为属性通用参数
     */
    fun buildParams(spm: String, orderId: String?): Map<String, String> {
        // Both spm keys carry the same value. If the map from mapOf cannot be cast to MutableMap,
        // it is copied so the later writes succeed.
        val params = mapOf(
            "spm-cnt" to spm,
            "expo_data.spm_list" to spm
        ).let { it as? MutableMap<String, String> ?: it.toMutableMap() }
        // A missing user id is sent as an empty string, so the key is always present.
        params["expo_data.user_ID"] = MemberServiceHolder.getInstance().userId?:""
        // The order ID key is present only when an ID is given, so search and history-keyword
        // events never carry it.
        if (orderId != null) {
            params["expo_data.order_ID"] = orderId
        }

        return params
    }
}
