/*
 * Holds four banner limits read once, when an instance is built, from the Orange namespace
 * tab4_orderlist_configs under key bannerConfig. Each private field starts at its companion
 * default, and init overwrites all four only when the config string is non-empty. Each public
 * getter returns its field unless the patch hook supports the getter's id ("1" to "4"), in which
 * case the hook's result is returned. Only init assigns the fields, so a new instance is needed to
 * pick up a changed config.
 */
package com.alibaba.wireless.orderlistV2.config

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.orange.OrangeConfig

class BannerOrangeConfig {

    /**
     * The defaults last only while the config string is empty; otherwise init replaces all four
     * fields together.
     */
    private var mCleanedDuration = CLEAN_DURATION
    private var mClosedDuration = CLOSE_DURATION
    private var mDisinterestDuration = DISINTEREST_DURATION
    private var mExposeTimes = EXPOSE_TIME

    val cleanedDuration: Int
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Int
            }
            return mCleanedDuration
        }
    val closedDuration: Int
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as Int
            }
            return mClosedDuration
        }
    val disinterestDuration: Int
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as Int
            }
            return mDisinterestDuration
        }

    val canExposeTimes: Int
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "4")) {
                return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as Int
            }
            return mExposeTimes
        }

    init {
        val config =
            OrangeConfig.getInstance().getConfig("tab4_orderlist_configs", "bannerConfig", "")
        if (!TextUtils.isEmpty(config)) {
            // All four values come from one parsed object. With fastjson's getIntValue, a key
            // missing from a non-empty JSON yields 0, not the companion default.
            val json = JSON.parseObject(config)
            mCleanedDuration = json.getIntValue("cleaned_duration")
            mClosedDuration = json.getIntValue("closed_duration")
            mDisinterestDuration = json.getIntValue("disinterest_duration")
            mExposeTimes = json.getIntValue("expose_times")
        }
    }

    companion object {
        // Hot-patch hook; calls are forwarded to it when a patch is installed
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * Fallbacks used only when the bannerConfig string is empty.
         */
        const val CLEAN_DURATION = 30
        const val CLOSE_DURATION = 60
        const val DISINTEREST_DURATION = 60
        const val EXPOSE_TIME = 3
    }
}
