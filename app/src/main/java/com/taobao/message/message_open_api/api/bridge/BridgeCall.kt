/*
 * Routes string-named bridge calls of the form type.module.method to Weex and ZenlaRex module
 * objects and forwards the module callbacks to an IObserver. call validates and splits the api
 * name, then hands off to callWeexModule for type "wx" or to callZenlaRex for type "wv". Each
 * handler creates a new module and sets its context from
 * CUtil.getOpenContextFromContext(callContext). Several methods first check that required keys are
 * present in the JSON params, and the modal and openURL calls are posted through UIHandler.
 * Success data goes to observer.onNext, parameter problems go to observer.onError with code "-1",
 * and exceptions thrown during dispatch go to onError with code "-2".
 */
package com.taobao.message.message_open_api.api.bridge

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.belrevia.Dog
import com.taobao.message.bridge.aliweex.adapter.module.WXEventModule
import com.taobao.message.bridge.aliweex.adapter.module.WXUserTrackModule
import com.taobao.message.bridge.aliweex.adapter.module.WXWindVaneModule
import com.taobao.message.bridge.aliweex.adapter.module.mtop.WXMtopModule
import com.taobao.message.bridge.weex.WXTBModalUIModule
import com.taobao.message.bridge.weex.bridge.JSCallback
import com.taobao.message.bridge.weex.http.WXStreamModule
import com.taobao.message.bridge.weexbase.param.usertrack.ParamCommitut
import com.taobao.message.bridge.weexbase.param.usertrack.ParamCustomAdvance
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.message_open_api.core.ICall
import com.taobao.message.message_open_api.core.CallException
import com.taobao.message.message_open_api.core.IObserver
import com.taobao.message.message_open_api.util.CUtil

/**
 * Implements ICall with a nullable result type, so observer.onNext receives whatever data each
 * module callback produces, without conversion.
 */
class BridgeCall : ICall<Any?> {

    companion object {
        init {
            // Runs once, when the BridgeCall class is initialized, so it runs before the first
            // instance handles any call; the arguments are passed exactly as given.
            Dog.watch(121, "com.taobao.android:message_open_api")
        }
    }

    override fun call(api: String, wholeParam: JSONObject, callContext: Map<String, Any?>, observer: IObserver<Any?>) {
        // An empty api is rejected with the same "-1" code and "param error" message that
        // onParamError uses, before any splitting is attempted.
        if (TextUtils.isEmpty(api)) {
            observer.onError(CallException("-1", "param error"))
            return
        }
        // api has the form type.module.method, e.g. wx.event.openURL
        val array = api.split(".")
        // split keeps empty segments, so "wx.event" gives 2 parts and "wx.event.open.x" gives 4,
        // and both are rejected here, while ".event.openURL" gives 3 parts and passes this check.
        if (array.size != 3) {
            observer.onError(CallException("-1", "method should be type.module.mehtod, example wx.event.openURL"))
            return
        }
        val type = array[0]
        val jsModule = array[1]
        val jsMethod = array[2]
        // Catches names that have three parts but an empty one, such as ["", "event", "openURL"]
        // from ".event.openURL" or the empty module from "wx..openURL".
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(jsModule) || TextUtils.isEmpty(jsMethod)) {
            onParamError(observer)
            return
        }
        // Only exceptions thrown while call is still running are caught here; callbacks and posted
        // runnables that execute after call returns are outside this try.
        try {
            // The type is matched by exact, case-sensitive string equality, so "WX" does not
            // select the Weex branch.
            when (type) {
                "wx" -> callWeexModule(jsModule, callContext, jsMethod, wholeParam, observer)
                "wv" -> callZenlaRex(jsModule, callContext, jsMethod, wholeParam, observer)
            }
        } catch (e: Throwable) {
            // The full stack trace is logged under the "cbq@jsi" tag, while the observer receives
            // only e.toString() inside the "-2" error.
            MessageLog.e("cbq@jsi", Log.getStackTraceString(e))
            observer.onError(CallException("-2", "exception error: " + e.toString()))
        }
    }

    /**
     * Picks a module by jsModule and then a method by jsMethod, both matched exactly. Parameters
     * are read from the JSON object as typed values, so a value of the wrong type, such as a
     * number where a String is required, counts as a parameter error just like a missing key.
     */
    private fun callWeexModule(jsModule: String, context: Map<String, Any?>, jsMethod: String, jsParams: JSONObject?, observer: IObserver<Any?>) {
        when (jsModule) {
            "zenlarex" -> {
                val module = WXWindVaneModule()
                // The open context is taken from the caller's context map, and its context is
                // given to the module before any module method runs; every branch below repeats
                // this pattern.
                val openContext = CUtil.getOpenContextFromContext(context)
                module.setContext(openContext.context)
                when (jsMethod) {
                    "call" -> {
                        // The is check also rejects a missing key, because null is not a String;
                        // for example {"param":{}} fails here because the value is a JSON object.
                        if (jsParams == null || jsParams["param"] !is String) {
                            onParamError(observer)
                            return
                        }
                        // Both callback kinds feed onNext, so repeated keep-alive results arrive
                        // as successive onNext calls that the observer cannot tell apart from a
                        // single invoke.
                        module.call(jsParams?.get("param") as String, object : JSCallback {
                            override fun invoke(data: Any?) {
                                observer.onNext(data)
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onNext(data)
                            }
                        })
                    }
                    "call2" -> {
                        if (jsParams == null || jsParams["name"] !is String || jsParams["param"] !is String) {
                            onParamError(observer)
                            return
                        }
                        // Successes go to onNext. Failures go to onError with the failure data
                        // serialized by fastjson as the CallException argument, so failure data
                        // {"ret":"x"} becomes the text {"ret":"x"}.
                        module.call2(jsParams?.get("name") as String, jsParams?.get("param") as String, object : JSCallback {
                            override fun invoke(data: Any?) {
                                observer.onNext(data)
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onNext(data)
                            }
                        }, object : JSCallback {
                            override fun invoke(data: Any?) {
                                observer.onError(CallException(JSON.toJSONString(data)))
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onError(CallException(JSON.toJSONString(data)))
                            }
                        })
                    }
                }
            }
            "modal" -> {
                val module = WXTBModalUIModule()
                val openContext = CUtil.getOpenContextFromContext(context)
                module.setContext(openContext.context)
                when (jsMethod) {
                    "toast" -> {
                        // The "param" String takes priority: {"param":"hi","message":"x"} toasts
                        // "hi" through the String overload, and the whole object is passed on only
                        // when "param" is not a String but "message" is.
                        if (jsParams != null && jsParams["param"] is String) {
                            // The toast runs inside the posted runnable and reports nothing back
                            // to the observer when it succeeds.
                            UIHandler.post(object : Runnable {
                                override fun run() {
                                    module.toast(jsParams.get("param") as String)
                                }
                            })
                        } else if (jsParams != null && jsParams["message"] is String) {
                            UIHandler.post(object : Runnable {
                                override fun run() {
                                    module.toast(jsParams)
                                }
                            })
                        } else
                            onParamError(observer)
                    }
                    "alert" -> {
                        // alert, confirm and prompt pass jsParams through without checking keys;
                        // because the module call happens inside the posted runnable, its result
                        // reaches the observer only after UIHandler runs it.
                        UIHandler.post(object : Runnable {
                            override fun run() {
                                module.alert(jsParams, object : JSCallback {
                                    override fun invoke(data: Any?) {
                                        observer.onNext(data)
                                    }

                                    override fun invokeAndKeepAlive(data: Any?) {
                                        observer.onNext(data)
                                    }
                                })
                            }
                        })
                    }
                    "confirm" -> {
                        UIHandler.post(object : Runnable {
                            override fun run() {
                                module.confirm(jsParams, object : JSCallback {
                                    override fun invoke(data: Any?) {
                                        observer.onNext(data)
                                    }

                                    override fun invokeAndKeepAlive(data: Any?) {
                                        observer.onNext(data)
                                    }
                                })
                            }
                        })
                    }
                    "prompt" -> {
                        UIHandler.post(object : Runnable {
                            override fun run() {
                                module.prompt(jsParams, object : JSCallback {
                                    override fun invoke(data: Any?) {
                                        observer.onNext(data)
                                    }

                                    override fun invokeAndKeepAlive(data: Any?) {
                                        observer.onNext(data)
                                    }
                                })
                            }
                        })
                    }
                }
            }
            "stream" -> {
                val module = WXStreamModule()
                val openContext = CUtil.getOpenContextFromContext(context)
                module.setContext(openContext.context)
                when (jsMethod) {
                    "fetch" -> {
                        module.fetch(jsParams, object : JSCallback {
                            override fun invoke(data: Any?) {
                                observer.onNext(data)
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onNext(data)
                            }
                        }, object : JSCallback {
                            override fun invoke(data: Any?) {
                                observer.onNext(data)
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onNext(data)
                            }
                        })
                    }
                }
            }
            "mtop" -> {
                val module = WXMtopModule()
                val openContext = CUtil.getOpenContextFromContext(context)
                module.setContext(openContext.context)
                when (jsMethod) {
                    "send" -> {
                        // This method reads the key "params" (plural), while the zenlarex methods
                        // read "param".
                        if (jsParams == null || jsParams["params"] !is String) {
                            onParamError(observer)
                            return
                        }
                        // The "params" value is handed to send as the raw String, without parsing,
                        // and both callback kinds go to onNext.
                        module.send(jsParams?.get("params") as String, object : JSCallback {
                            override fun invoke(data: Any?) {
                                observer.onNext(data)
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onNext(data)
                            }
                        })
                    }
                    "request" -> {
                        // Unlike send, request takes the whole params object without checking keys
                        // and has a separate failure callback that maps to onError with the
                        // serialized data.
                        module.request(jsParams, object : JSCallback {
                            override fun invoke(data: Any?) {
                                observer.onNext(data)
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onNext(data)
                            }
                        }, object : JSCallback {
                            override fun invoke(data: Any?) {
                                observer.onError(CallException(JSON.toJSONString(data)))
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onError(CallException(JSON.toJSONString(data)))
                            }
                        })
                    }
                }
            }
            "event" -> {
                val module = WXEventModule()
                val openContext = CUtil.getOpenContextFromContext(context)
                module.setContext(openContext.context)
                when (jsMethod) {
                    "openURL" -> {
                        if (jsParams == null || jsParams["url"] !is String) {
                            onParamError(observer)
                            return
                        }
                        // The url is read before posting, so the runnable uses the String captured
                        // at this point and does not read jsParams again later.
                        val url = jsParams.get("url") as String
                        // openURL gives the observer no callback; its only effect is the module
                        // call that UIHandler runs.
                        UIHandler.post(object : Runnable {
                            override fun run() {
                                module.openURL(url)
                            }
                        })
                    }
                }
            }
            "userTrack" -> {
                val module = WXUserTrackModule()
                val openContext = CUtil.getOpenContextFromContext(context)
                module.setContext(openContext.context)
                when (jsMethod) {
                    "commitut" -> {
                        // The userTrack methods never call onNext; only a parameter error here or
                        // a thrown exception reaches the observer.
                        if (jsParams == null) {
                            onParamError(observer)
                            return
                        }
                        // The params are written back to a JSON string and parsed into
                        // ParamCommitut, so fastjson binds keys to fields by name; for example
                        // {"pageName":"P","arg1":"a"} fills pageName and arg1 and leaves the other
                        // fields as the class sets them.
                        val param = JSON.parseObject(jsParams.toJSONString(), ParamCommitut::class.java)
                        module.commitut(param.type, param.eventid, param.pageName, param.comName,
                                param.arg1, param.arg2, param.arg3, param.params)
                    }
                    "customAdvance" -> {
                        if (jsParams == null) {
                            onParamError(observer)
                            return
                        }
                        // Uses the same round trip as commitut, with ParamCustomAdvance supplying
                        // an argument list that has no type or comName.
                        val param = JSON.parseObject(jsParams.toJSONString(), ParamCustomAdvance::class.java)
                        module.customAdvance(param.pageName, param.eventid, param.arg1, param.arg2,
                                param.arg3, param.params)
                    }
                    "updateNextPageUtparam" -> {
                        // A pageUtparam that is not a String, for example a nested JSON object, is
                        // rejected rather than serialized to text.
                        if (jsParams == null || jsParams["pageUtparam"] !is String) {
                            onParamError(observer)
                            return
                        }
                        val tp = jsParams.get("pageUtparam") as String
                        module.updateNextPageUtparam(tp)
                    }
                    "updatePageUtparam" -> {
                        if (jsParams == null || jsParams["pageUtparam"] !is String) {
                            onParamError(observer)
                            return
                        }
                        val tp = jsParams.get("pageUtparam") as String
                        module.updatePageUtparam(tp)
                    }
                    "pageAppear" -> module.pageAppear()
                    "pageDisAppear" -> module.pageDisAppear()
                    "skipPage" -> module.skipPage()
                }
            }
        }
    }

    /**
     * Shared by the parameter checks in both handlers; it produces the same "-1" code and "param
     * error" message as the empty-api case in call.
     */
    private fun onParamError(observer: IObserver<Any?>) {
        observer.onError(CallException("-1", "param error"))
    }

    /**
     * Forwards the module and method to ZenlaRex call2. For example, api "wv.a.b" with params
     * {"k":1} becomes call2("a.b", "{\"k\":1}").
     */
    private fun callZenlaRex(jsModule: String, context: Map<String, Any?>, jsMethod: String, jsParams: JSONObject?, observer: IObserver<Any?>) {
        // Unlike the wx branches, this path creates the module and sets its context before it
        // checks jsParams for null.
        val module = WXWindVaneModule()
        val openContext = CUtil.getOpenContextFromContext(context)
        module.setContext(openContext.context)
        if (jsParams == null) {
            onParamError(observer)
            return
        }
        // The whole params object is serialized back to a JSON string so that ZenlaRex receives it
        // as text, and no list of allowed module or method names is checked here.
        module.call2(jsModule + "." + jsMethod, JSON.toJSONString(jsParams), object : JSCallback {
            override fun invoke(data: Any?) {
                observer.onNext(data)
            }

            override fun invokeAndKeepAlive(data: Any?) {
                observer.onNext(data)
            }
        }, object : JSCallback {
            // Failure data becomes the message of a one-argument CallException, unlike the coded
            // "-1" and "-2" errors raised elsewhere in this class.
            override fun invoke(data: Any?) {
                observer.onError(CallException(JSON.toJSONString(data)))
            }

            override fun invokeAndKeepAlive(data: Any?) {
                observer.onError(CallException(JSON.toJSONString(data)))
            }

        })
    }
}
