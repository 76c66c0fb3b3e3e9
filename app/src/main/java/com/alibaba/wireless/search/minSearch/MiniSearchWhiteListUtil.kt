/*
 * Decides whether an Activity's page qualifies for mini search. The route is read from intent
 * extras and stripped of its query, then matched against the values of the remote whitelist map.
 * The built-in map is used when the remote one is null or empty. The remote enable switch, which
 * defaults to true, must also hold.
 */
package com.alibaba.wireless.search.minSearch

import android.app.Activity
import com.taobao.orange.OrangeConfig

object MiniSearchWhiteListUtil {

    private const val MINI_SEARCH_WHILE_LIST = "mini_search_while_list"

    private const val MINI_SEARCH_CONFIG = "mini_search_config"

    private const val MINI_SEARCH_ENABLE = "mini_search_enable"


    //白名单内页面名称：白名单路由
    private val miniSearchWhileListUrl = mapOf(
        "newDetail" to  "https://newdetail.m.1688.com/index.html"
    )

    //获取Activity的路由地址
    private fun  getActivityUrl(activity: Activity): String {
       // Takes the first non-empty extra in the order nav_url, jump_url, URL, then cuts at "?", so
       // "a/index.html?id=1" becomes "a/index.html".
       return (activity.intent.getStringExtra("nav_url") ?: "").ifEmpty { activity.intent.getStringExtra("jump_url") ?: "" }.ifEmpty { activity.intent.getStringExtra("URL") ?: "" }.substringBefore("?")
    }

    //Activity是否在白名单中
    fun isActivityInWhiteList(activity: Activity): Boolean =
        getPriceRadarWhiteList().values.contains(getActivityUrl(activity)) && getMiniSearchEnable()

    //获取白名单列表
    private fun getPriceRadarWhiteList(): Map<String, String> =
        OrangeConfig.getInstance().getConfigs(MINI_SEARCH_WHILE_LIST)?.takeUnless { it.isEmpty() } ?: miniSearchWhileListUrl

    //获取MiniSearch功能开关
    private fun getMiniSearchEnable(): Boolean =
        OrangeConfig.getInstance().getConfig(MINI_SEARCH_CONFIG,MINI_SEARCH_ENABLE,"true").toBoolean()
}
