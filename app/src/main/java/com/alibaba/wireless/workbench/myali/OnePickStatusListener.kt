/*
 * Decides what a tap on the Alipay bind row leads to, based on the one-pick status reply. A
 * NEW_BIND or BIND_CHANGE type routes to the returned link on the main thread. Every other outcome
 * falls back to the activity's checkBindAccountStatus: a failed call, a missing or false succeed
 * flag, NO_BIND, an unknown type or a thrown exception. That method then builds a retry dialog or
 * opens the bind page.
 */
package com.alibaba.wireless.workbench.myali

import android.net.Uri
import android.taobao.windvane.config.c_2
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_
import app.nav2.NavRouter

class OnePickStatusListener(private val activity: PaySettingActivity) : NetDataListener {
    override fun onDataArrive(result: NetResult) {
        try {
            // All three conditions must hold, or the code falls straight back to
            // checkBindAccountStatus.
            if (result.isSuccess && result.isApiSuccess && result.data != null) {
                val data = (result.data as POJOResponse).data
                if (data != null && data.containsKey("succeed") && data.getBooleanValue("succeed")) {
                    val valueObject = data.getJSONObject("valueObject")
                    val type = valueObject?.getString("type")
                    val link = valueObject?.getString("link")
                    if (type == "NO_BIND") {
                        activity.checkBindAccountStatus()
                    } else if (type == "NEW_BIND" || type == "BIND_CHANGE") {
                        Handler_.getMainHandler().post { navigateToUrl(activity, link) }
                    } else {
                        activity.checkBindAccountStatus()
                    }
                } else {
                    activity.checkBindAccountStatus()
                }
            } else {
                activity.checkBindAccountStatus()
            }
        } catch (e: Exception) {
            // A payload of an unexpected shape, such as a data object that is not a POJOResponse,
            // is logged and then still leads into the normal bind flow.
            c_2.c("onDataArrive: ", e, "getAlipayOnePickStatus")
            activity.checkBindAccountStatus()
        }

    }

    override fun onProgress(p0: String?, p1: Int, p2: Int) {

    }

    companion object {
        // 使用路由 处理支付宝绑定
        fun navigateToUrl(activity: PaySettingActivity, url: String?) {
            // A null link is parsed as an empty string instead of throwing.
            NavRouter.create(activity).navigate(Uri.parse(url ?: ""))
        }
    }
}
