/*
 * Sends requests to one mtop widget-service API and hands the response data back through a
 * CallBack. The three methods set the same request header fields and differ only in the params
 * payload they build. Each one sends the cid twice joined by a colon, along with the method name
 * execute. The network call is asynchronous: the method returns at once, and the listener later
 * checks transport success, API success and a non-null POJOResponse body before calling onSuccess.
 */
package com.alibaba.wireless.bobo.api

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.config.Env
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService

object BoBoService {
    /**
     * Builds params from a bizParams map carrying env.liveId, places the caller's actionParam
     * beside it, then logs the payload and sends the request.
     */
    fun getBoboMBoxServiceWithNoCode(
        cid: String,
        env: Env,
        actionParam: HashMap<String, Any>,
        callBack: CallBack?,
    ){
        // Declared outside apply so the log call below can print it. It is the same map passed to
        // put, so the log shows the filled payload.
        val params = HashMap<String,Any>()
        val mtopApi = MtopApi().apply {
            API_NAME = "mtop.taobao.widgetService.getJsonComponent"
            VERSION = "1.0"
            NEED_SESSION = false
            NEED_ECODE = false
            // For example, a cid of abc is sent as abc:abc.
            put("cid", "${cid}:${cid}")
            put("methodName", "execute")
            val bizParams = HashMap<String,Any>();
            bizParams["liveId"] = env.liveId
            params["bizParams"] = bizParams
            params["actionParam"] = actionParam
            put("params", params)

        }

        val netService = ServiceManager.get<NetService>(NetService::class.java)
        // The response is parsed as POJOResponse, and the listener later casts that object's data
        // field to JSONObject.
        val netRequest = NetRequest(mtopApi, POJOResponse::class.java)
        Log.d("BOBO", "netRequest params:$params")
        netService.asynConnect(
            netRequest,
            object : NetDataListener {
                override fun onDataArrive(netResult: NetResult?) {
                    try {
                        // onSuccess fires only when transport and API both succeed and data is
                        // non-null. Exceptions go to onFailure; any other outcome produces no
                        // callback at all.
                        if (netResult != null && netResult.isSuccess) {
                            if (netResult.isApiSuccess) {
                                Log.d("BOBO","isSuccess")
                                val networkData: POJOResponse? =
                                    netResult!!.data as? POJOResponse

                                if (networkData != null) {
                                    if (networkData.data != null) {
                                        // The cast throws if data is not a JSONObject. That
                                        // exception is caught below and reported through
                                        // onFailure.
                                        callBack?.onSuccess(networkData.data as JSONObject)
                                    }
                                }
                            }
                        }
                    }catch (e: Exception){
                        Log.d("BOBO","Exception:"+e.message)
                        callBack?.onFailure(e.message.toString())
                        e.printStackTrace()
                    }
                }

                // Progress updates are ignored.
                override fun onProgress(name: String?, completed: Int, total: Int) {}
            })
    }



    /**
     * Sends only the integer type inside params, with no bizParams, and logs nothing before the
     * request.
     */
    fun getBoboMBoxService(
        cid: String,
        type: Int,
        callBack: CallBack?,
    ) {
        val mtopApi = MtopApi().apply {
            API_NAME = "mtop.taobao.widgetService.getJsonComponent"
            VERSION = "1.0"
            NEED_SESSION = false
            NEED_ECODE = false
            put("cid", "${cid}:${cid}")
            put("methodName", "execute")
            val params = HashMap<String,Any>()
            params["type"] = type
            put("params", params)
        }

        // The request and listener are created inline here, with the same handling as the first
        // method.
        ServiceManager.get<NetService>(NetService::class.java).asynConnect(
            NetRequest(mtopApi, POJOResponse::class.java),
            object : NetDataListener {
                override fun onDataArrive(netResult: NetResult?) {
                    try {
                        // Same gates as the other methods: a failed transport or API result, or
                        // missing data, ends silently without a callback.
                        if (netResult != null && netResult.isSuccess) {
                            if (netResult.isApiSuccess) {
                                Log.d("BOBO","isSuccess")
                                val networkData: POJOResponse? =
                                    netResult!!.data as? POJOResponse
                                if (networkData != null) {
                                    if (networkData.data != null) {
                                        callBack?.onSuccess(networkData.data as JSONObject)
                                    }
                                }
                            }
                        }
                    }catch (e: Exception){
                        Log.d("BOBO","Exception:"+e.message)
                        // This variant reports exceptions through onFailure. A null message
                        // arrives as the text "null".
                        callBack?.onFailure(e.message.toString())
                        e.printStackTrace()
                    }
                }

                // Progress updates are ignored here too.
                override fun onProgress(name: String?, completed: Int, total: Int) {}
            })
    }

    /**
     * Sends a fixed feedId together with the shared cid and methodName fields, placing it both as
     * a top-level request field and inside bizParams.
     */
    fun getBoboMBoxServiceWithFeedId(
        cid: String,
        env: Env,
        actionParam: HashMap<String, Any>,
        callBack: CallBack?,
    ){
        // Kept outside apply for the same reason as in getBoboMBoxServiceWithNoCode: the log call
        // reads it after the request is built.
        val params = HashMap<String,Any>()
        val mtopApi = MtopApi().apply {
            API_NAME = "mtop.taobao.widgetService.getJsonComponent"
            VERSION = "1.0"
            NEED_SESSION = false
            NEED_ECODE = false
            put("cid", "${cid}:${cid}")
            put("methodName", "execute")
            put("feedId", "346206919610")

            val bizParams = HashMap<String,Any>();
            bizParams["feedId"] = "346206919610"
            params["bizParams"] = bizParams
            put("params", params)
        }

        // The listener below repeats the same success checks and callback rules as the other two
        // methods.
        val netService = ServiceManager.get<NetService>(NetService::class.java)
        val netRequest = NetRequest(mtopApi, POJOResponse::class.java)
        Log.d("BOBO", "netRequest params:$params")
        netService.asynConnect(
            netRequest,
            object : NetDataListener {
                override fun onDataArrive(netResult: NetResult?) {
                    try {
                        if (netResult != null && netResult.isSuccess) {
                            if (netResult.isApiSuccess) {
                                Log.d("BOBO","isSuccess")
                                val networkData: POJOResponse? =
                                    netResult!!.data as? POJOResponse

                                if (networkData != null) {
                                    if (networkData.data != null) {
                                        callBack?.onSuccess(networkData.data as JSONObject)
                                    }
                                }
                            }
                        }
                    }catch (e: Exception){
                        // Exceptions are logged here and reported through onFailure.
                        Log.d("BOBO","Exception:"+e.message)
                        callBack?.onFailure(e.message.toString())
                        e.printStackTrace()
                    }
                }

                override fun onProgress(name: String?, completed: Int, total: Int) {}
            })
    }

    /**
     * Receives the outcome of one request. onSuccess gets the response data object, and onFailure
     * gets an exception message as text. An exception thrown from onSuccess itself is caught by
     * the same handler, so onFailure can follow onSuccess for a single request.
     */
    interface CallBack{
        fun onSuccess(data: JSONObject)

        fun onFailure(errMsg: String)

    }
}
