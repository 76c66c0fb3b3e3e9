/*
 * Decides whether the factory agent page is shown as H5, using three values kept in CacheStore
 * preferences: the orange flag, the experiment flag and a URL that must pass URLUtil.isNetworkUrl.
 * The two save methods parse a JSON field into a boolean preference. isEnabled fixes its answer
 * for the life of the process the first time it is read, so later saves only affect a fresh
 * computation. trackPageState compares that fixed answer with a fresh one and reports the
 * transition to DataTrack.
 */
package com.alibaba.wireless.home.findfactory

import android.webkit.URLUtil
import storage.CacheStore
import logging.AppLogger
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.ut.DataTrack
import com.taobao.tao.log.TLog

/**
 * 工厂频道代购 H5 化配置读取与页面状态埋点。
 *
 * orange 开关、代购实验开关（useZgcH5Page）与有效的网络 URL 三者同时成立时才启用 H5 页面；
 * 结果在进程内首次读取时计算并缓存。
 */
object FactoryAgentConfig {

    const val KEY_ORANGE_ENABLE = "factory_agent_orange_enable"
    const val KEY_ORANGE_URL = "factory_agent_orange_url"

    /**
     * 首次读取时计算三条件是否同时成立，之后沿用缓存结果。
     */
    private val enabledCache: Boolean by lazy {
        // Missing keys fall back to false and null, so a device that has saved nothing computes
        // false.
        val orangeEnable = CacheStore.prefs().getBoolean(KEY_ORANGE_ENABLE, false)
        val experimentEnable = CacheStore.prefs().getBoolean("factory_agent_experiment_enable", false)
        val url = CacheStore.prefs().getString(KEY_ORANGE_URL, null)
        // isNetworkUrl returns false for a null or non-http(s) URL, and that alone turns H5 off.
        val urlValid = URLUtil.isNetworkUrl(url)
        val enabled = orangeEnable && experimentEnable && urlValid
        TLog.logi(
            TAG,
            "isEnabled compute: orange=$orangeEnable, experiment=$experimentEnable, " +
                    "url=$url, urlValid=$urlValid, result=$enabled"
        )
        enabled
    }

    /**
     * Every call after the first returns the first computed value, even if saveExperimentResult
     * has changed the preference since then.
     */
    @JvmStatic
    fun isEnabled(): Boolean = enabledCache

    @JvmStatic
    fun getUrl(): String? {
        return CacheStore.prefs().getString(KEY_ORANGE_URL, null)
    }

    @JvmStatic
    fun isZgcGuideHidden(): Boolean {
        return CacheStore.prefs().getBoolean("factory_hide_zgc_guide", false)
    }

    @JvmStatic
    fun saveHideZgcGuide(jsonObject: JSONObject?) {
        val value = jsonObject?.getString("hideZGCGuide")
        // A null object, a missing key or a value like "1" gives false, while "True" or "TRUE"
        // gives true.
        val hide = "true".equals(value, ignoreCase = true)
        CacheStore.prefs().edit()
            .putBoolean("factory_hide_zgc_guide", hide)
            .apply()
        TLog.logi("FactoryAgentConfig", "saveHideZgcGuide: hideZGCGuide=$value, hideGuide=$hide")
    }

    @JvmStatic
    fun saveExperimentResult(jsonObject: JSONObject?) {
        val value = jsonObject?.getString("useZgcH5Page")
        val experimentEnabled = "true".equals(value, ignoreCase = true)
        // apply() writes asynchronously, and the cached isEnabled value is not recomputed here.
        CacheStore.prefs().edit()
            .putBoolean("factory_agent_experiment_enable", experimentEnabled)
            .apply()
        TLog.logi("FactoryAgentConfig", "saveExperimentResult: useZgcH5Page=$value, isExperiment=$experimentEnabled")
    }

    /**
     * 上报缓存中的当前状态（currentIsH5）与按最新配置计算的状态（nextIsH5），以及各项配置值。
     */
    @JvmStatic
    fun trackPageState(fragmentName: String) {
        val enabled = isEnabled()
        val orangeEnable = CacheStore.prefs().getBoolean(KEY_ORANGE_ENABLE, false)
        val experimentEnable = CacheStore.prefs().getBoolean("factory_agent_experiment_enable", false)
        val urlValid = URLUtil.isNetworkUrl(CacheStore.prefs().getString(KEY_ORANGE_URL, null))
        val nextIsH5 = orangeEnable && experimentEnable && urlValid
        // For example, if the value cached at startup was false and the experiment has since been
        // saved as true, with orange on and a valid URL, the result is "native_to_h5"; the else
        // branch covers enabled being true while nextIsH5 is false.
        val state = when {
            !enabled && !nextIsH5 -> "native_stable"
            !enabled && nextIsH5 -> "native_to_h5"
            enabled && nextIsH5 -> "h5_stable"
            else -> "h5_to_native"
        }
        val params = HashMap<String, String>()
        params["state"] = state
        params["fragment"] = fragmentName
        params["currentIsH5"] = enabled.toString()
        params["nextIsH5"] = nextIsH5.toString()
        params["orange"] = orangeEnable.toString()
        params["experiment"] = experimentEnable.toString()
        params["urlValid"] = urlValid.toString()
        // The state string is sent both as the event argument and inside params.
        DataTrack.getInstance().customEvent("FactoryPageState", state, params)
        AppLogger.debug(
            "FactoryPageState",
            "state=$state, fragment=$fragmentName, currentIsH5=$enabled, nextIsH5=$nextIsH5" +
                    ", orange=$orangeEnable, experiment=$experimentEnable, urlValid=$urlValid"
        )
    }

    private const val KEY_EXPERIMENT_ENABLE = "factory_agent_experiment_enable"
    const val TAG = "FactoryAgentConfig"
}
