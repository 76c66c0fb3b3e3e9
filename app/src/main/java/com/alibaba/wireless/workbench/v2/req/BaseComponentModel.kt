/*
 * Builds the request parameters for a workbench component and hands them to one of two loaders,
 * chosen from the data binding JSON in the component's template. Subclasses fill the shared map
 * from getReqMap() and may override getExtraParam(). loadComponent merges both into a fresh map on
 * each call.
 */
package com.alibaba.wireless.workbench.v2.req

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.rehoboam.runtime.workbench.WorkbenchLoginComponent
import com.alibaba.wireless.user.LoginStorage
import com.alibaba.wireless.util.AliSettings

open class BaseComponentModel {
    private val reqMap = HashMap<String, String>()

    protected fun getReqMap(): HashMap<String, String> {
        return reqMap
    }

    fun loadComponent(component: Component, netDataListener: NetDataListener) {
        // Copied so that the extraParam entry added below never goes into reqMap, and each load
        // starts from the same base map.
        val paramsModel: HashMap<String, String> = HashMap(reqMap)
        val extraParam = getExtraParam()
        paramsModel["extraParam"] = JSON.toJSONString(extraParam)
        // With no template or no data binding, nothing is loaded and the listener is never called.
        val dataBindingStr: String? = component.template?.dataBinding?.toJSONString()
        if (dataBindingStr != null) {
            if (isRHBInner(dataBindingStr)) {
                Log.i("BaseComponentModel", "load")
                WorkbenchLoginComponent.load(dataBindingStr, paramsModel, netDataListener)
            } else {
                WorkbenchComponentDataSource.load(dataBindingStr, paramsModel, netDataListener)
            }
        }
    }

    open fun getExtraParam(): HashMap<String, String> {
        val extraParam = HashMap<String, String>()
        // Falls back to an empty string when no member id is stored.
        val memberId: String = LoginStorage.getInstance().getMemberId() ?: ""

        //扩展参数
        extraParam["memberId"] = memberId
        extraParam["isGray"] = AliSettings.TAO_SDK_DEBUG.toString()
        return extraParam
    }

    /**
     * True only when param.type in the binding is exactly "rhb_inner". Malformed JSON or missing
     * keys give false, which sends the load to WorkbenchComponentDataSource.
     */
    private fun isRHBInner(dataBindingStr: String): Boolean {
        try {
            val jsonObject: JSONObject? = JSONObject.parseObject(dataBindingStr)
            val paramObj = jsonObject?.getJSONObject("param")
            val paramType = paramObj?.getString("type")
            return TextUtils.equals(paramType, "rhb_inner")
        } catch (e: java.lang.Exception) {
            Log.e("BaseComponentModel", e.toString())
        }
        return false
    }
}
