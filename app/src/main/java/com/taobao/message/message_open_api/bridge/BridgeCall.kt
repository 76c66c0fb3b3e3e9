/*
 * Turns an API name such as "wx.event.openURL" into a call on a freshly built module wrapper and
 * forwards each callback payload to the caller's observer. call splits and checks the name, then
 * hands the module part, method part, call context and whole parameter object to callWeexModule
 * for "wx" or to callZenlaRex for "wv". callWeexModule checks the required fields for each method,
 * sets a context taken from the call context map, and posts UI work such as openURL, toast and
 * dialogs to UIHandler. Success payloads go to onNext, and failure payloads become a CallException
 * carrying the payload's JSON text.
 */
package com.taobao.message.message_open_api.bridge

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson2.c_2
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.message_open_api.bridge.aliweex.adapter.module.WXEventModule
import com.taobao.message.message_open_api.bridge.aliweex.adapter.module.WXUserTrackModule
import com.taobao.message.message_open_api.bridge.aliweex.adapter.module.WXWindVaneModule
import com.taobao.message.message_open_api.bridge.aliweex.adapter.module.mtop.WXMtopModule
import com.taobao.message.message_open_api.bridge.weex.WXTBModalUIModule
import com.taobao.message.message_open_api.bridge.weex.bridge.JSCallback
import com.taobao.message.message_open_api.bridge.weex.http.WXStreamModule
import com.taobao.message.message_open_api.bridge.weexbase.param.usertrack.ParamCommitut
import com.taobao.message.message_open_api.bridge.weexbase.param.usertrack.ParamCustomAdvance
import com.taobao.message.message_open_api.core.CallException
import com.taobao.message.message_open_api.core.ICall
import com.taobao.message.message_open_api.core.IObserver
import com.taobao.message.message_open_api.util.ContextUtil

/**
 * Routes API names of the form type.module.method to weex-style module wrappers or to ZenlaRex.
 * Results and failures reach the caller only through the observer.
 */
internal class BridgeCall : ICall<Any> {
    private fun callWeexModule(
        moduleName: String,
        map: Map<String, Any>,
        methodName: String,
        jsParams: JSONObject?,
        observer: IObserver<Any>
    ) {
        // Each branch builds a new wrapper per call, so no module state carries over between
        // calls. Module or method names that match no branch return without any observer callback.
        when (moduleName) {
            "zenlarex" -> {
                val module = WXWindVaneModule()
                module.setContext(ContextUtil.getContext(map))
                when (methodName) {
                    "call" -> if (jsParams == null || jsParams["param"] !is String) {
                        onParamError(observer)
                    } else {
                        // Both callback methods forward to onNext, so a one-shot result and a
                        // keep-alive result reach the observer the same way.
                        module.call(jsParams["param"] as String?, object : JSCallback {
                            override fun invoke(o: Any?) {
                                observer.onNext(o)
                            }

                            override fun invokeAndKeepAlive(o: Any?) {
                                observer.onNext(o)
                            }
                        })
                    }
                    "call2" -> if (jsParams == null || jsParams["name"] !is String || jsParams["param"] !is String) {
                        onParamError(observer)
                    } else {
                        module.call2(jsParams["name"] as String, jsParams["param"] as String, object : JSCallback {
                            override fun invoke(o: Any?) {
                                observer.onNext(o)
                            }

                            override fun invokeAndKeepAlive(o: Any?) {
                                observer.onNext(o)
                            }
                        }, object : JSCallback {
                            override fun invoke(o: Any?) {
                                observer.onError(CallException(JSON.toJSONString(o)))
                            }

                            override fun invokeAndKeepAlive(o: Any?) {
                                observer.onError(CallException(JSON.toJSONString(o)))
                            }
                        })
                    }
                }
            }
            "stream" -> {
                val module = WXStreamModule()
                module.setContext(ContextUtil.getContext(map))
                when (methodName) {
                    "fetch" -> module.fetch(jsParams, object : JSCallback {
                        override fun invoke(o: Any?) {
                            observer.onNext(o)
                        }

                        override fun invokeAndKeepAlive(o: Any?) {
                            observer.onNext(o)
                        }
                    }, object : JSCallback {
                        override fun invoke(o: Any?) {
                            observer.onNext(o)
                        }

                        override fun invokeAndKeepAlive(o: Any?) {
                            observer.onNext(o)
                        }
                    })
                }
            }
            "mtop" -> {
                val module = WXMtopModule()
                module.setContext(ContextUtil.getContext(map))
                when (methodName) {
                    "request" -> module.request(jsParams, object : JSCallback {
                        override fun invoke(o: Any?) {
                            observer.onNext(o)
                        }

                        override fun invokeAndKeepAlive(o: Any?) {
                            observer.onNext(o)
                        }
                    }, object : JSCallback {
                        override fun invoke(o: Any?) {
                            observer.onError(CallException(JSON.toJSONString(o)))
                        }

                        override fun invokeAndKeepAlive(o: Any?) {
                            observer.onError(CallException(JSON.toJSONString(o)))
                        }
                    })
                    "send" -> if (jsParams == null || jsParams["params"] !is String) {
                        onParamError(observer)
                    } else {
                        module.send(jsParams["params"] as String?, object : JSCallback {
                            override fun invoke(o: Any?) {
                                observer.onNext(o)
                            }

                            override fun invokeAndKeepAlive(o: Any?) {
                                observer.onNext(o)
                            }
                        })
                    }
                }
            }
            "event" -> {
                val module = WXEventModule()
                module.setContext(ContextUtil.getContext(map))
                when (methodName) {
                    "openURL" -> if (jsParams == null || jsParams["url"] !is String) {
                        onParamError(observer)
                    } else {
                        // The url is read and cast before posting, so the posted task does not
                        // touch jsParams. openURL itself makes no observer callback.
                        val url = jsParams["url"] as String
                        UIHandler.post {
                            module.openURL(url)
                        }
                    }
                }
            }
            "modal" -> {
                val module = WXTBModalUIModule()
                module.setContext(ContextUtil.getContext(map))
                when (methodName) {
                    "toast" -> {
                        // "param" is checked before "message". For {"param":"a","message":"b"} the
                        // toast shows "a", and a message-only object shows its "message".
                        when {
                            jsParams != null && jsParams["param"] is String -> {
                                UIHandler.post {
                                    // This cast runs later on the UI thread and reads jsParams
                                    // again when the task runs.
                                    val str = jsParams["param"] as String
                                    module.toast(str)
                                }
                            }
                            jsParams != null && jsParams["message"] is String -> {
                                UIHandler.post {
                                    module.toast(jsParams["message"] as String)
                                }
                            }
                            else -> {
                                onParamError(observer)
                            }
                        }
                    }
                    "confirm" -> UIHandler.post {
                        module.confirm(jsParams, object : JSCallback {
                            override fun invoke(o: Any?) {
                                observer.onNext(o)
                            }

                            override fun invokeAndKeepAlive(o: Any?) {
                                observer.onNext(o)
                            }
                        })
                    }
                    "alert" -> UIHandler.post {
                        module.alert(jsParams, object : JSCallback {
                            override fun invoke(o: Any?) {
                                observer.onNext(o)
                            }

                            override fun invokeAndKeepAlive(o: Any?) {
                                observer.onNext(o)
                            }
                        })
                    }
                    "prompt" -> UIHandler.post {
                        module.prompt(jsParams, object : JSCallback {
                            override fun invoke(o: Any?) {
                                observer.onNext(o)
                            }

                            override fun invokeAndKeepAlive(o: Any?) {
                                observer.onNext(o)
                            }
                        })
                    }
                }
            }
            "userTrack" -> {
                val module = WXUserTrackModule()
                module.setContext(ContextUtil.getContext(map))
                when (methodName) {
                    "updateNextPageUtparam" -> if (jsParams == null || jsParams["pageUtparam"] !is String) {
                        onParamError(observer)
                    } else {
                        module.updateNextPageUtparam(jsParams["pageUtparam"] as String?)
                    }
                    "updatePageUtparam" -> if (jsParams == null || jsParams["pageUtparam"] !is String) {
                        onParamError(observer)
                    } else {
                        module.updatePageUtparam(jsParams["pageUtparam"] as String?)
                    }
                    "pageAppear" -> module.pageAppear()
                    "pageDisAppear" -> module.pageDisAppear()
                    "commitut" -> if (jsParams == null) {
                        onParamError(observer)
                    } else {
                        val param = JSON.parseObject(jsParams.toJSONString(), ParamCommitut::class.java)
                        module.commitut(
                            param.type, param.eventid, param.pageName, param.comName, param.arg1, param.arg2, param.arg3,
                            param.params
                        )
                    }
                    "customAdvance" -> if (jsParams == null) {
                        onParamError(observer)
                    } else {
                        // Same round trip as commitut, this time into ParamCustomAdvance. Only the
                        // fields listed below are passed on.
                        val param = JSON.parseObject(jsParams.toJSONString(), ParamCustomAdvance::class.java)
                        module.customAdvance(
                            param.pageName,
                            param.eventid,
                            param.arg1,
                            param.arg2,
                            param.arg3,
                            param.params
                        )
                    }
                    "skipPage" -> module.skipPage()
                }
            }
        }
    }

    /**
     * Generic ZenlaRex bridge: the target name is "module.method" and the argument is the whole
     * param object serialized to JSON. For "wv.foo.bar" this calls call2("foo.bar", ...).
     */
    private fun callZenlaRex(
        moduleName: String,
        map: Map<String, Any>,
        methodName: String,
        jsParams: JSONObject?,
        observer: IObserver<Any>
    ) {
        val module = WXWindVaneModule()
        module.setContext(ContextUtil.getContext(map))
        // call always passes a non-null wholeParam, so this branch matters only for other callers.
        if (jsParams == null) {
            onParamError(observer)
        } else {
            // The whole parameter object is serialised, not a single field. For {"a":1} the call
            // is call2("foo.bar", "{\"a\":1}", ...).
            module.call2("$moduleName.$methodName", JSON.toJSONString(jsParams), object : JSCallback {
                override fun invoke(o: Any?) {
                    observer.onNext(o)
                }

                override fun invokeAndKeepAlive(o: Any?) {
                    observer.onNext(o)
                }
            }, object : JSCallback {
                override fun invoke(o: Any?) {
                    observer.onError(CallException(JSON.toJSONString(o)))
                }

                override fun invokeAndKeepAlive(o: Any?) {
                    observer.onError(CallException(JSON.toJSONString(o)))
                }
            })
        }
    }

    private fun onParamError(observer: IObserver<Any>) {
        c_2.b("-1", "param error", observer)
    }

    /**
     * Every rejection below reports "-1" before any module is touched. Only exceptions thrown
     * synchronously inside the dispatch become a "-2" error.
     */
    override fun call(api: String, wholeParam: JSONObject, callContext: Map<String, Any>, observer: IObserver<Any>) {
        if (TextUtils.isEmpty(api)) {
            c_2.b("-1", "param error", observer)
            return
        }
        // api has the form type.module.method, where type is "wx" (weex module) or "wv" (ZenlaRex)
        val apis = api.split(".")
        if (apis.size != 3) {
            c_2.b("-1", "method should be type.module.mehtod, example wx.event.openURL", observer)
            return
        }
        val type = apis[0]
        val module = apis[1]
        val mehtod = apis[2]
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(module) || TextUtils.isEmpty(mehtod)) {
            onParamError(observer)
            return
        }
        try {
            // A type other than "wx" or "wv" matches the empty else branch, so no observer
            // callback is made.
            when (type) {
                "wx" -> {
                    callWeexModule(module, callContext, mehtod, wholeParam, observer)
                }
                "wv" -> {
                    callZenlaRex(module, callContext, mehtod, wholeParam, observer)
                }
                else -> {
                }
            }
        } catch (t: Throwable) {
            // The full stack trace goes to the log, but the observer only gets the throwable's
            // message, prefixed and coded "-2".
            MessageLog.e("dev@jsi", Log.getStackTraceString(t))
            observer.onError(CallException("-2", "exception error: " + t.message))
        }
    }

}
