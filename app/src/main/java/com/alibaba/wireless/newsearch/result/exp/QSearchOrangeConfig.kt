/*
 * Keeps an app-wide on/off switch for the new search, read from key newSearchEnable in the Orange
 * config namespace main_search_base_config. newSearchOrangeRegister must run first: it sets state
 * from the current config and registers a listener that refreshes it on later updates, while
 * getQuickSearchOrgEnable only returns the stored value. Each method first hands the call to the
 * surgeon flag's dispatch when InstrumentAPI.support accepts its id, and then skips its own body.
 */
package com.alibaba.wireless.newsearch.result.exp

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

object QSearchOrangeConfig {
    @Suppress("PropertyName")
    @JvmStatic
    private var `$surgeonFlag`: ISurgeon? = null

    /**
     * Starts as true, so getQuickSearchOrgEnable reports enabled until a config read says
     * otherwise.
     */
    private var state: Boolean = true

    private const val MAIN_SEARCH_BASE_CONFIG = "main_search_base_config"

    /**
     * 读取新搜索开关并注册配置更新监听
     */
    fun newSearchOrangeRegister() {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this))
            return
        }
        state = OrangeConfig.getInstance().getConfig(MAIN_SEARCH_BASE_CONFIG, "newSearchEnable", "true") == "true"
        OrangeConfig.getInstance().registerListener(arrayOf(MAIN_SEARCH_BASE_CONFIG), object : OConfigListener {
            
            override fun onConfigUpdate(namespace: String, moduleName: MutableMap<kotlin.String, kotlin.String>) {
                var surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon!!.`surgeon$dispatch`("3", arrayOf(namespace, moduleName))
                    return
                }
                //判断是不是我的命名空间
                if (MAIN_SEARCH_BASE_CONFIG == namespace) {
                    // The fallback here is "false", unlike the "true" used at registration, so an
                    // update that lacks the key turns the switch off; only the exact text "true"
                    // enables it.
                    state = OrangeConfig.getInstance().getConfig(namespace, "newSearchEnable", "false") == "true"
                }
            }
        }, true)
    }

    /**
     * 返回新搜索是否开启
     */
    fun getQuickSearchOrgEnable(): Boolean {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf(this)) as Boolean
        }
        return state
    }

}
