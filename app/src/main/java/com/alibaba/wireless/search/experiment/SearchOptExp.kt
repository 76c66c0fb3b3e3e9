/*
 * Exposes one flag for the search debounce optimisation, read from the Orange key
 * MainSearchDebounceOptEnable, default "true", unless the `$surgeonFlag` dispatch answers first.
 */
package com.alibaba.wireless.search.experiment

import android.text.TextUtils
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.orange.OrangeConfig

object SearchOptExp {


    @Transient
    private var `$surgeonFlag` : ISurgeon? = null

    val searchDebounceOptEnable: Boolean
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`,"1")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("1",arrayOf( this ) ) as Boolean
            }
            val config = OrangeConfig.getInstance().getConfig("image_search_base_config", "MainSearchDebounceOptEnable", "true")
            // Empty config gives false, and so does any text but "true" in any letter case.
            return TextUtils.isEmpty(config).not() && config.toBoolean();
        }

}
