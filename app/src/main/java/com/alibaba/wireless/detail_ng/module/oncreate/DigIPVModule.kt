/*
 * Records what a visitor does on the detail page as a text trail and sends it as one "DigIPV"
 * custom tracking event when the page stops. runInStart parses the "dig_ipv" remote config and
 * registers a UT plugin. The plugin's onEventDispatch looks up each event by id and then page
 * name, fills the matching template from the event params, and appends it to the shared trace
 * buffer, up to the per-page reportTimes limit. runInPause and runInResume add leave and return
 * markers and add up stayTime. runInStop unregisters the plugin and reports only when
 * DigIPVABConfig.isEnable() is true and the config is non-empty.
 */
package com.alibaba.wireless.detail_ng.module.oncreate

import android.text.TextUtils
import app.AppInfo
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.ut.DataTrack
import com.taobao.orange.OrangeConfig
import com.ut.mini.module.plugin.UTPlugin
import com.ut.mini.module.plugin.UTPluginMgr
import com.alibaba.wireless.detail_ng.context.DetailContext as ModuleHost
import com.alibaba.wireless.detail_ng.module.EmptyModule
import com.alibaba.wireless.detail_ng.abtest.digipv.DigIPVABConfig

/**
 * 详情页行为轨迹打点模块
 */
class DigIPVModule(host: ModuleHost): EmptyModule(host) {

    /**
     * Kept in the companion, so every instance shares it and it counts each runInStart in the
     * process, not per page.
     */
    companion object {
        @JvmField
        var enterCount = 0
    }

    /**
     * Set in runInStart; getElapsedLabel measures from it, and it is reported as enterTimeStamp.
     */
    @JvmField
    var enterTime = 0L
    /**
     * Milliseconds summed over each resume-to-pause span; reported in whole seconds, so 4500 ms is
     * sent as 4.
     */
    @JvmField
    var stayTime = 0L
    @JvmField
    var resumeTime = 0L

    /**
     * Lets runInResume log a return marker only after a real pause, not on the first resume.
     */
    @JvmField
    var paused: Boolean = false
    @JvmField
    var hasOrder: Boolean = false
    /**
     * Every entry is appended with a leading ";", and runInStop strips the first one.
     */
    @JvmField
    val trace = StringBuilder("")

    /**
     * Keys are event ids as strings, then page names, each holding "trace" and "reportTimes"; a
     * "sceneMap" object sits at the top level.
     */
    @JvmField
    var ipvConfig: JSONObject? = null
    /**
     * Matches ${...} placeholders such as "${time}".
     */
    @JvmField
    val textMatcher = Regex("\\\$\\{[^}]+\\}")
    /**
     * Keyed only by page name, so matches from different event ids on the same page share one
     * counter.
     */
    @JvmField
    val reportCountMap = HashMap<String, Int>()
    /**
     * 注册手淘事件
     */
    @JvmField
    val ipvPlugin: UTPlugin = object: UTPlugin() {

        // Only these four ids reach onEventDispatch.
        override fun getAttentionEventIds(): IntArray {
            return intArrayOf(2201, 2001, 2101, 19999)
        }

        override fun getPluginName(): String {
            // The name varies with the detail context's hash code.
            return "DigIPV" + detailContext.hashCode()
        }

        override fun onEventDispatch(type: String?, eventId: Int, pageName: String?, argument2: String?, argument3: String?, params: MutableMap<String, String>?): MutableMap<String, String>? {
            try {
                if(DigIPVABConfig.isEnable()) {
                    // A missing id or page level yields null, and no trace is written.
                    var tracePage = ipvConfig?.getJSONObject("" + eventId)?.getJSONObject(pageName)
                    if(tracePage != null) {
                        var text = tracePage.getString("trace")
                        var count = tracePage.getIntValue("reportTimes")
                        // A reportTimes of 0 or absent means no limit; with 2, the third match on
                        // a page returns early.
                        if(count > 0) {
                            if(reportCountMap[pageName!!] != null) {
                                var reportCount = reportCountMap[pageName]!!
                                if(reportCount >= count) {//超过上报次数 不再上报
                                    return null
                                }
                            }
                        }
                        if(!TextUtils.isEmpty(text)) {
                            // With template "${time}tap ${x}", x=a and 12 s elapsed, the output is
                            // "第12秒:tap a"; a missing key becomes the text "null".
                            var output = textMatcher.replace(text) {
                                var group = it.value
                                if(group == "\${time}") {
                                    getElapsedLabel()
                                } else {
                                    params?.get(group.substring(2, group.length - 1)).toString()
                                }
                            }
                            trace?.append(";")?.append(output)
                            // The counter grows only when a non-empty template was appended.
                            reportCountMap[pageName!!] = (reportCountMap[pageName] ?: 0) + 1
                        }
                    }
                    // The order flag does not depend on config entries, only on the enable check
                    // above.
                    if (eventId == 2101
                            && (pageName == "order"
                                || pageName == "/trade.simple-place-order.commit_success"
                                || pageName == "/1688.quick_order.submit_success")) {
                        hasOrder = true
                    }
                }
            } catch (e: Exception) {
                // Any failure here is printed and the method falls through to return null.
                e.printStackTrace()
            }
            return null
        }
    }

    override fun runInStart() {
        super.runInStart()
        enterCount ++
        enterTime = System.currentTimeMillis()
        // The "{}" default parses to an empty object, which runInStop treats as no config.
        ipvConfig = JSON.parseObject(OrangeConfig.getInstance().getCustomConfig("dig_ipv","{}"))
        //注册手淘事件
        UTPluginMgr.getInstance().registerPlugin(ipvPlugin)
    }

    override fun runInStop() {
        super.runInStop()
        // Unregistering happens before the early returns, so the plugin is removed even when
        // nothing is reported.
        UTPluginMgr.getInstance().unregisterPlugin(ipvPlugin)
        if(!DigIPVABConfig.isEnable()) {//未开启上报时 不统计与发送
            return
        }
        if(ipvConfig == null || ipvConfig!!.isEmpty()) {//如果没有配置 表示不需要打点
            return
        }
        var params = HashMap<String, String?>()
        params.put("offerId", detailContext.offerId)
        var tmpModel = detailContext.detailData?.getJSONObject("globalScriptData")?.getJSONObject("tempModel")
        var offerTitle = tmpModel?.getString("offerTitle")
        params.put("offerTitle", offerTitle)
        // Entries are joined with ";", so this strip removes the leading separator.
        if(trace.startsWith(";")) {
            trace?.deleteCharAt(0)
        }
        params.put("trace", trace.toString())
        params.put("addCart", "" + detailContext.getHasAddCart())
        params.put("hasOrder", "" + hasOrder)
        if(detailContext.mActivity != null) {
            var intent = detailContext.mActivity!!.intent
            var prevContext = intent.getStringExtra("prev_context")
            if(!TextUtils.isEmpty(prevContext)) {
                // sceneMap renames a known prev_context; unmapped values are sent unchanged.
                if(ipvConfig?.getJSONObject("sceneMap")?.getString(prevContext) != null) {
                    prevContext = ipvConfig?.getJSONObject("sceneMap")?.getString(prevContext)
                }
                params.put("fromScene", prevContext)
            }
            var seKeyword = intent.getStringExtra("se_keyword")
            if(!TextUtils.isEmpty(seKeyword)) {
                params.put("se_keyword", seKeyword)
            }
            var spm = intent.getStringExtra("spm")
            if(!TextUtils.isEmpty(spm)) {
                params.put("fromSpm", spm)
            }
        }
        params.put("enterTimeStamp", "" + enterTime)
        params.put("enterCount", "" + enterCount)
        // Integer division drops the fraction of a second.
        params.put("stayTime", "" + stayTime / 1000)

        params.put("isFirstInstall", AppInfo.getInstance().getFirstInstallFlag())
        DataTrack.getInstance().customEvent("", "DigIPV", params)
    }

    override fun runInPause() {
        super.runInPause()
        paused = true
        // Marks the time the page was left, e.g. "第30秒:" followed by the leave text.
        trace?.append(";")?.append(getElapsedLabel())?.append("离开当前页面")
        // Adds the span since the last resume.
        stayTime += (System.currentTimeMillis() - resumeTime)
    }

    override fun runInResume() {
        super.runInResume()
        if(paused) {
            paused = false
            trace?.append(";")?.append(getElapsedLabel())?.append("回到当前页面")
        }
        // Restarts the span that the next pause adds to stayTime.
        resumeTime = System.currentTimeMillis()
    }

    /**
     * Whole seconds since enterTime; 10500 ms gives "第10秒:".
     */
    fun getElapsedLabel() : String {
        //距进入页面的秒数，格式如：第10秒:
        return "第" + ((System.currentTimeMillis() - enterTime) / 1000) + "秒:"
    }
}
