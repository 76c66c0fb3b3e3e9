/*
 * Sends a preference save request through MTOP and reports the outcome as one Boolean callback.
 * The AISearchTPPRequest carries a fixed appId and a JSON params object with the service code,
 * keyword, previous preference and operation type. OVERWRITE and UPDATE_SELECTED are the operation
 * type values this class defines.
 */
package com.alibaba.wireless.aisearch.repository

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

class AIPreferenceDataRepository {

    companion object {
        const val OVERWRITE = "overwrite"
        const val UPDATE_SELECTED = "updateSelected"
    }

    /**
     * 偏好保存
     */
    fun preferenceStateSave(keyword: String?, oldPreference: String?, opType: String,  callback: ((Boolean) -> Unit)? = null) {
        val tppRequest = AISearchTPPRequest().apply {
            appId = "48862"
            val jsonObj = JSONObject().apply {
                put("serviceCode", "preferenceSaveService")
                put("keyword", keyword)
                // A null previous preference is sent as an empty string, while a null keyword is
                // put into the JSON as it is.
                put("preference", oldPreference ?: "")
                put("opType", opType)
            }
            params = jsonObj
        }
        val business =
            MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), tppRequest)
        business.registerListener(object : IRemoteBaseListener {
            override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
                // Success needs all three conditions: non-null data, response code 200 and a
                // POJOResponse body. Any other success callback reports false.
                if (baseOutDo?.data != null
                    && mtopResponse?.responseCode == 200
                    && baseOutDo is POJOResponse
                ) {
                    callback?.invoke(true)
                } else {
                    callback?.invoke(false)
                }
            }

            // Both error paths also report false, so each listener path ends in a single callback
            // when one is given.
            override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                callback?.invoke(false)
            }

            override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                callback?.invoke(false)
            }
        }).startRequest(
            POJOResponse::class.java
        )
    }
}
