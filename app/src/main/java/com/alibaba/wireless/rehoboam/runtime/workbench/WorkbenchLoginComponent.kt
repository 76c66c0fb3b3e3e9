/*
 * Builds and sends a network request for a workbench login component described by a JSON
 * data-binding string, then reshapes the response. load parses the string into a request input and
 * an optional featureOutput object. getComponentDataRequest turns the input into an MtopApi and
 * adds device login features from processFeature to its params, and loadComponent sends that
 * request asynchronously. When the response arrives, its data.bizData is filled in from
 * featureOutput, with placeholders resolved from the stored member login info. It is then wrapped
 * as the only field of a new data object before the caller's listener receives it.
 */
package com.alibaba.wireless.rehoboam.runtime.workbench

import android.text.TextUtils
import android.util.Log
import com.ali.user.mobile.utils.NetworkUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.login.AliSSOLoginSupporter
import com.alibaba.wireless.login.LoginPriorityController
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.user.UserPrefs
import com.taobao.application.common.a_2
import service.ServiceLocator

object WorkbenchLoginComponent {
    private const val TAG = "WorkbenchLoginComponent"

    /**
     * Returns without ever calling the listener when the string cannot be parsed or lacks
     * param.decision[0].input. Index 0 is the request input and index 1, possibly null, is the
     * feature output.
     */
    public fun load(dataBindingStr: String, paramModel: HashMap<String, String>, listener: NetDataListener){
        var inputAndOutputs : List<JSONObject?>? = produceInputAndOutput(dataBindingStr)
        if(inputAndOutputs == null) {
            return
        }
        var featureOutput:JSONObject? = null
        if(inputAndOutputs.size > 1){
            featureOutput = inputAndOutputs[1]
        }
        loadComponent(getComponentDataRequest(inputAndOutputs[0]!!, paramModel), listener, featureOutput)
    }

    private fun getComponentDataRequest(input : JSONObject, paramModel: HashMap<String, String>) : MtopApi {
        var mtopApi = MtopApi()
        // A missing apiName leaves API_NAME null, and loadComponent then sends nothing.
        mtopApi.API_NAME= input.getString("apiName")
        mtopApi.VERSION= input.getString("v")
        mtopApi.NEED_SESSION= false
        mtopApi.NEED_ECODE = false
        // Because methodName is always execute here, the post check in loadComponent never
        // matches, so the request is not flagged as POST.
        mtopApi.put("methodName", "execute") //get or post
        var paramObj = input.getJSONObject("params")
        if(paramObj != null){
            mtopApi.put("cid", paramObj.getString("cid"))
            // processFeature always returns an object, possibly empty, so extendQueryParams is
            // added whenever params exists, inside the same params object sent below.
            var extendQueryParams = processFeature(paramObj)
            if(extendQueryParams != null) {
                paramObj.put("extendQueryParams", extendQueryParams)
            }
        }
        mtopApi.put("params", paramObj)


        return mtopApi
    }

    /**
     * Each featureOutput key overwrites the same key in bizData with its resolved value; a null
     * featureOutput leaves bizData as the server sent it.
     */
    private fun addNativeStatusParams(bizData: JSONObject, featureOutput: JSONObject?){
        if(featureOutput != null){
            for(key in featureOutput.keys){
                val value= featureOutput.getString(key)!!
                bizData[key] = processFeatureOutput(key, value, bizData)
            }
        }
    }

    private fun loadComponent(mtopApi: MtopApi, listener: NetDataListener, featureOutput : JSONObject?){
        if(mtopApi.API_NAME != null) {
            val netRequest = NetRequest(mtopApi, JSONObject::class.java)
            if ("post" == mtopApi["methodName"]) {
                netRequest.isMethodPost = true
            }
            val netService = ServiceLocator.get(NetService::class.java)
            netService.asynConnect(netRequest, object : NetDataListener {
                override fun onDataArrive(dataArrive: NetResult?) {
                    var bizData : JSONObject? = null
                    // Only a JSONObject result carrying data.bizData is rewritten; any other
                    // result, including null, reaches the listener unchanged.
                    if(dataArrive?.data is JSONObject){
                        bizData = (dataArrive!!.data as JSONObject).getJSONObject("data")?.getJSONObject("bizData")
                    }
                    if(bizData != null) {
                        addNativeStatusParams(bizData, featureOutput)
                        // The new object keeps nothing of the original response data except
                        // bizData.
                        val data = JSONObject()
                        data["data"] = bizData
                        dataArrive!!.data = data
                    }
                    listener.onDataArrive(dataArrive)
                }

                override fun onProgress(p0: String?, p1: Int, p2: Int) {
                    listener.onProgress(p0, p1, p2)
                }
            })
        }
    }

    /**
     * Only the key names loginType, isSupportAlipay and isSupportSim in feature are acted on, and
     * their values in feature are never read; other keys are ignored.
     */
    private fun processFeature(paramObj : JSONObject) : JSONObject {
        val feature = paramObj.getJSONObject("feature")
        var output = JSONObject()
        if(feature != null) {
            for(key in feature.keys) {
                when (key) {
                    "loginType" -> {
                        // Resolution order: the configured type when the controller can fetch
                        // config, with phoneNumber mapped to sim. Otherwise taobao, then alipay,
                        // then password when no SIM card is present, else sim. For example, with
                        // no SSO app and no SIM card the result is password.
                        var loginType = "sim"
                        if(LoginPriorityController.getInstance().canFetchConfig()) {
                            loginType = LoginPriorityController.getInstance().getAvailableLoginType()
                            if(TextUtils.equals("phoneNumber", loginType)) {
                                loginType = "sim"
                            }
                        } else {
                            if(AliSSOLoginSupporter.getInstance().isTaobaoSupported()) {
                                loginType = "taobao"
                            } else if(AliSSOLoginSupporter.getInstance().isAlipaySupported()) {
                                loginType = "alipay"
                            } else if(!NetworkUtil.hasSimCard(a_2.f())){
                                loginType = "password"
                            }
                        }
                        output[key] = loginType
                    }
                    "isSupportAlipay" -> output[key] = AliSSOLoginSupporter.getInstance().isAlipaySupported().toString()
                    "isSupportSim" ->{
                        var context = a_2.f()
                        output[key] = NetworkUtil.hasSimCard(context).toString()
                    }
                }
            }
        }
        return output
    }

    private fun processFeatureOutput(key : String, value : String, bizData: JSONObject) : String?{
        val memberLoginInfo = UserPrefs.getInstance().memberLoginInfo
        //是否为记住我，true表示记住我，false表示不是记住我
        val isRemeber = memberLoginInfo != null && !memberLoginInfo.isEmpty()
        // A value beginning with $ is a whole placeholder and a value with $ further in is an
        // embedded one; any other value is copied literally.
        if(value.startsWith("$")){
            return handlePlaceholderStart(key, value, memberLoginInfo, isRemeber)
        } else {
            if(value.contains("$")){
                return handleEmbeddedPlaceholder(key, value, memberLoginInfo, isRemeber, bizData)
            }
        }

        return value
    }

    /**
     * isMemory and page_type always resolve. memberLoginType, nickName and userIcon return the
     * stored value only when remembered and null otherwise, so bizData then gets null for that
     * key. Any other key keeps its literal placeholder text.
     */
    private fun handlePlaceholderStart(key : String, value : String, memberLoginInfo : Map<String, String>?, isRemeber: Boolean) : String? {
        when(key){
            "isMemory" ->{
                return isRemeber.toString()
            }
            "page_type" ->{
                return if(isRemeber) "rembermer" else "usual"
            }
            "memberLoginType" ->{
                if(isRemeber && memberLoginInfo != null){
                    return memberLoginInfo["memberLoginType"]
                }
            }
            "nickName" ->{
                if(isRemeber && memberLoginInfo != null){
                    return memberLoginInfo["nickName"]
                }
            }
            "userIcon" ->{
                if(isRemeber && memberLoginInfo != null){
                    return memberLoginInfo["userIcon"]
                }
            }
            else ->{
                return value
            }
        }
        return null
    }

    private fun handleEmbeddedPlaceholder(key : String, value : String, memberLoginInfo : Map<String, String>?, isRemeber: Boolean, bizData: JSONObject) : String? {
        when(key){
            "arg1" ->{
                // Keeps the text before the first $ and appends a login type. For example,
                // "login_$x" with remembered type taobao becomes "login_taobao". When not
                // remembered, bizData's loginType is appended, and a missing one appends the text
                // null.
                var tempToken = value.substring(0, value.indexOf("$"))
                if(isRemeber){
                    return tempToken + memberLoginInfo?.get("memberLoginType")
                } else {
                    return tempToken + bizData.get("loginType")
                }
            }
            else ->{
                return value
            }
        }
    }

    /**
     * Expects {param:{decision:[{input:{...}, featureOutput:{...}}]}} and uses only the first
     * decision. A missing piece, an empty array or a non-object first element yields null. Parse
     * errors are logged and also yield null.
     */
    private fun produceInputAndOutput(dataBindingStr : String) : MutableList<JSONObject?>? {
        try {
            var dataBindingObj = JSON.parseObject(dataBindingStr)
            var paramObj = dataBindingObj?.getJSONObject("param") ?: return null
            val decisionArray = paramObj.getJSONArray("decision") ?: return null
            val decision = decisionArray.firstOrNull() as? JSONObject ?: return null
            val inputObj = decision.getJSONObject("input") ?: return null
            return arrayListOf(inputObj, decision.getJSONObject("featureOutput"))
        } catch (e : Exception) {
            Log.e(TAG, e.toString())
        }
        return null
    }
}
