/*
 * Turns a pop binding into a TaskBean and hands it to TriggerManager along with the host fragment.
 * renderPopComponent drops cached data, parses the binding, checks a switch keyed by the bean id
 * and only then triggers. Every failure on that path is caught and logged, so callers never see an
 * exception. renderInnerComponent only logs.
 */
package com.alibaba.wireless.rehoboam.v3

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceConfig
import com.alibaba.wireless.cyber.v2.rhb.RHBRenderService
import com.alibaba.wireless.cyber.v2.rhb.RhbDataListener
import com.alibaba.wireless.rehoboam.utils.AbUtils
import com.alibaba.wireless.rehoboam.v3.data.TaskBean
import com.taobao.tao.log.TLog
import kotlin.NotImplementedError
import logging.AppLog

class RHBRenderServiceImpl : RHBRenderService {
    companion object {
        /**
         * Shared tag for both the AppLog and TLog calls in this class.
         */
        const val TAG = "RHB.RHBRenderServiceImpl"
    }

    override fun unregisterRhbDataListener(listener: RhbDataListener) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun renderInnerComponent(rhbBinding: JSONObject, global: JSONObject, listener: RhbDataListener) {
        AppLog.logInfo(TAG, "renderInnerComponent")
    }

    override fun renderPopComponent(rhbBinding: JSONObject, global: JSONObject, fragment: Fragment) {
        TLog.logi(TAG, "renderPopComponent:")
        try {
            // Data flagged as cached is never rendered as a pop component.
            if (global.containsKey("isCached")) {
                // A key that is present but holds false falls through and renders as normal.
                if (global.getBoolean("isCached")) {
                    TLog.loge(TAG, "cached data not render")
                    return
                }
            }
            // The binding is converted to a JSON string and parsed again to get a typed TaskBean.
            val bean = JSON.parseObject(rhbBinding.toJSONString(), TaskBean::class.java)
            // A task is triggered only when its id is listed in the ab_rhb_refactor config.
            if (!AbUtils.enableRhbRefactor(bean.id)) {
                TLog.loge(TAG, "enableRhbRefactor:false")
                return
            }

            // Reached only when the data is not cached and the switch allows this bean id.
            TriggerManager.getInstance().trigger(bean, fragment)

        } catch (e: Exception) {
            TLog.loge(TAG, "renderPopComponent e:$e")
        }
    }

    override fun destory() {

    }

    override fun init(context: Context?, config: ServiceConfig?) {

    }

    override fun lazyInit() {

    }

    override fun resume() {

    }

    override fun stop() {

    }
}
