/*
 * Reads A/B test switches from a JSON config and applies them to a search result tab. Depending on
 * the switches, it registers an exposure lifecycle observer, tunes the list's fling speed, or
 * reports whether industry recommendation is on. Each method reads its own key independently, and
 * a null JSON changes nothing.
 */
package com.alibaba.wireless.newsearch.result.view.manager

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView
import com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment.ExposeLifecycleObserver2
import logging.AppLog

class AbTestConfigApplier(private val cyberContext: CyberContext, context: Context, private val tabName: String?) {

    fun applyExposeSwitch(json: JSONObject?) {
        val exposeSwitch = if (json == null) null else json.getString("app_offer_expo_switch")
        // Only the exact string "true" turns this on; values such as "TRUE" or "1" leave it off.
        if ("true" == exposeSwitch) {
            cyberContext
                .lifecycle
                .viewLifecycle
                .registerObserver(ExposeLifecycleObserver2(cyberContext))
            AppLog.logDebug("AbTestManager", "AbTest: expose switch enabled for tab: " + tabName)
        }
    }

    fun applyScrollSpeed(json: JSONObject?, recyclerView: QuickPartnerRecyclerView?) {
        val scrollSpeedStr = if (json == null) null else json.getString("app_search_scroll_speed")
        if (scrollSpeedStr != null) {
            try {
                // Text that does not parse falls back to 1.0, which passes the range check below,
                // so "abc" sets the fling factor to 1.0.
                val speed = scrollSpeedStr.toFloatOrNull() ?: 1.0f
                // Both bounds are exclusive: 0.5 and 2.0 are ignored, while 1.5 is applied.
                if (speed > 0.5f && speed < 2.0f) {
                    if (recyclerView != null) {
                        recyclerView.setFlingFactor(speed)
                    }
                    AppLog.logDebug("AbTestManager", "AbTest: scroll speed set to " + speed + " for tab: " + tabName)
                }
            } catch (e: NumberFormatException) {
                AppLog.errorThrowable("AbTestManager", "AbTest: invalid scroll speed format: " + scrollSpeedStr, e)
            }
        }
    }

    fun isIndustryRecommend(json: JSONObject?): Boolean {
        return json != null && "1" == json.getString("app_industry_recommend")
    }
}
