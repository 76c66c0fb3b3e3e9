/*
 * Drives one speech-recognition session through an ISpeechRecognizer service and turns its
 * messages into text for a listener. Construction asks AIBussiness for a token. startRecording
 * needs that token: it builds the request parameters, starts a 500 ms timer that watches for
 * silence, and sends "startRecording" with handleMessage as the message callback. handleMessage
 * keeps the latest result per sentence id in arrival order and reports the joined text as
 * "voiceInputUpdate"; the timer reports "autoStop" once results stop coming. stopRecording sends
 * "endRecording" and clears the timer, results and flags; each method may instead be routed to the
 * static ISurgeon when InstrumentAPI reports its index supported.
 */
package com.alibaba.wireless.melvitro.view

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.api.speech.ISpeechRecognizer
import com.alibaba.wireless.componentservice.VRouter
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.melvitro.util.AIBussiness
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

/**
 * 语音识别帮助类
 */
class VoiceInputHelper {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
        /**
         * The three track methods do nothing unless InstrumentAPI reports their index supported,
         * in which case the sentence goes to the ISurgeon.
         */
        @JvmStatic
        public fun trackStart(sentence: String?) {
            var surgeon = `$surgeonFlag`
            if(!InstrumentAPI.support(surgeon, "11")) {
            } else {
                surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(sentence))
                return
            }
        }@JvmStatic
        public fun trackStop(sentence: String?) {
            var surgeon = `$surgeonFlag`
            if(!InstrumentAPI.support(surgeon, "12")) {
            } else {
                surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(sentence))
                return
            }
        }@JvmStatic
        public fun trackError(sentence: String?) {
            var surgeon = `$surgeonFlag`
            if(!InstrumentAPI.support(surgeon, "13")) {
            } else {
                surgeon!!.`surgeon$dispatch`("13", arrayOf<Any?>(sentence))
                return
            }
        }
    }
    /**
     * 语音识别语句缓存key，key为sentenceId，value为语句识别结果
     */
    private var results : LinkedHashMap<String, String?>?=null

    private var speechRecognizer : ISpeechRecognizer?=null
    /**
     * Set true at the end of startRecording and false in stopRecording; handleMessage calls
     * stopRecording again when a message arrives while it is false.
     */
    private var recording : Boolean?= false
    private var params : JSONObject?=null
    /**
     * startRecording refuses to start while this is null or empty; being internal, it can be set
     * from elsewhere in the module.
     */
    internal var token : String?=null
    //语音识别是否接收到结果
    internal var resultReceived : Boolean?= null
    //最近一次接收到语音识别结果的时间
    internal var lastUpdateTime : Long = 0
    /**
     * A new Timer is made per session, because stopRecording cancels the old one and a cancelled
     * java.util.Timer cannot schedule again.
     */
    public var timer : Timer?=null
    private var resultListener : OnAIResultListener?=null
    fun setResultListener(listener: OnAIResultListener) {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "9")) {
            resultListener = listener
        } else {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, listener))
            return
        }
    }

    /**
     * @param data 原生回调信息
     */
    public fun handleMessage(data: String?) {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "8")) {
            // A message that arrives after recording stopped sends "endRecording" again, and the
            // message is still parsed below.
            if (recording == false) {
                stopRecording()
            }
            val json = JSON.parseObject(data)
            var sentenceId = ""
            if (json != null && json.containsKey("payload")) {
                val payload = json.get("payload") as JSONObject?
                if (payload != null && payload.containsKey("result")){
                    if (payload.containsKey("sentence_id")) {
                        sentenceId = java.lang.String.valueOf(payload.get("sentence_id"))
                    }
                    val result = java.lang.String.valueOf(payload.get("result"))
                    lastUpdateTime = System.currentTimeMillis()
                    resultReceived = true
                    if (!TextUtils.isEmpty(sentenceId) && !TextUtils.isEmpty(result)){
                        // Keyed by sentence id, so each intermediate result for a sentence
                        // overwrites the previous one while LinkedHashMap keeps that sentence's
                        // first position. results is null until the first startRecording, so
                        // nothing is stored before then.
                        results?.put(sentenceId, result)
                    }

                    // Example: after s1 = "Hello," and s2 = "wor", then s2 = "world", the joined
                    // text is "Hello,world".
                    val resultText = getResultText()
                    // A result with no sentence id is not stored, and the value sent comes from
                    // the call below on the joined text and this result; in every other case the
                    // joined text is sent.
                    if (TextUtils.isEmpty(sentenceId) && !TextUtils.isEmpty(result)){
                        sentenceId = android.taobao.windvane.jsbridge.api.e.c(resultText, result)
                    } else {
                        sentenceId = resultText
                    }
                    var resultSize = results?.size;
                }
            }
            // Without a payload result, sentenceId stays empty, so the listener gets an empty
            // string; VoiceInputEditText then replaces its voice span with it.
            resultListener?.onAIResult("voiceInputUpdate", sentenceId)
        } else {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, data))
            return
        }
    }

    init {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "1")) {
            surgeon = `$surgeonFlag`
            if(InstrumentAPI.support(surgeon, "10")) {
                surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this))
            } else {
                // The listener is given this helper; until token turns non-empty, startRecording
                // shows a toast and returns false.
                AIBussiness.instance.fetchNlsToken(VoiceTokenListener(this))
            }
        } else {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
        }
    }

    /**
     * 开始录音
     * @return 是否开始成功
     */
    
    fun startRecording(): Boolean {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "2")) {
            speechRecognizer = VRouter.instance().service(ISpeechRecognizer::class.java)
            // The service is looked up on every start; without a token or a service, the user sees
            // a toast and nothing starts.
            if (TextUtils.isEmpty(token) || speechRecognizer == null) {
                ToastUtils.showToastSafe(0, "语音功能未初始化", false)
                return false
            }
            token?.let {
                // A fresh map per session, so sentences never carry over from an earlier session.
                results = LinkedHashMap<String, String?>()

                params = JSONObject()
                params!!.put("app_key", "YOUR_APP_KEY")
                params!!.put("token", this@VoiceInputHelper.token)
                params!!.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1")


                params!!.put("enable_intermediate_result", true)
                params!!.put("enable_punctuation_prediction", true)
                params!!.put("enable_inverse_text_normalization", true)
                params!!.put("max_sentence_silence", 600)
                params!!.put("newAI", "true")

                var surgeon = `$surgeonFlag`
                if(InstrumentAPI.support(surgeon, "7")) {
                    surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
                } else {
                    // No result has arrived yet, so the 2 s rule applies until the first one.
                    lastUpdateTime = System.currentTimeMillis()
                    resultReceived = false
                    surgeon = `$surgeonFlag`
                    if(InstrumentAPI.support(surgeon, "4")) {
                        surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
                    } else {
                        // Checked every 500 ms from time 0. Example: with no result, the tick at
                        // 2.5 s sees 2500 > 2000 and stops; with a result at 1.2 s, the tick at
                        // 2.5 s sees 1300 > 1000 and stops.
                        timer = Timer()
                        timer!!.schedule(
                            object : TimerTask() {
                                
                                override fun run() {
                                    /*
				                     * 判断是否需要自动关闭语音联想：
				                     * 1. 已经收到结果，但超过1s没有继续收到结果了
				                     * 2. 2s内都没有收到语音识别结果
				                     */
                                    if ((resultReceived != true && System.currentTimeMillis() - lastUpdateTime > 2000) ||
                                        (resultReceived == true && System.currentTimeMillis() - lastUpdateTime > 1000)
                                    ) {
                                        // Restarting the clock keeps the next tick from stopping
                                        // again at once if the listener does not end the session.
                                        lastUpdateTime = System.currentTimeMillis()
                                        onAutoStop()
                                    }
                                }
                            }
                            , 0, 500)
                    }

                    // Every recognizer message goes to handleMessage; the second callback is
                    // empty.
                    speechRecognizer?.execute(
                    "startRecording", JSON.toJSONString(params), WVCallBackContext(
                    null, "", "", "", { message -> handleMessage(message) }, { })
                    , null)

                    recording = true
                }
            }
            // Returns true once the token and service checks pass, even when the session setup
            // above was dispatched to the ISurgeon.
            return true
        } else {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as Boolean
        }
    }


    /**
     * 停止录音
     */
    
    fun stopRecording() {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "3")) {
            speechRecognizer?.execute("endRecording", JSON.toJSONString(params), WVCallBackContext(
            null, "", "", "", { }, { }), null)
            // After this, getResultText returns an empty string and the timer fires no more; the
            // empty map stays until the next start replaces it.
            resultReceived = false
            recording = false
            timer?.cancel()
            results?.clear()
        } else {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }
    }

    /**
     * 自动结束语音输入
     */
    
    
    fun onAutoStop() {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "5")) {
            // The joined text travels with the event, but VoiceInputEditText ignores the value for
            // "autoStop" and only ends voice input.
            val sentenceId = getResultText()
            resultListener?.onAIResult("autoStop", sentenceId)
        } else {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, "自动结束"))
            return
        }
    }

    
    fun getResultText(): String {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "6")) {
            // Values are joined in the map's insertion order with no separator; the result is
            // empty before the first start and after stopRecording.
            val builder = StringBuilder()
            results?.values?.forEach {
                builder.append(it)
            }
            return builder.toString()
        } else {
            return surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this)) as String
        }
    }

    interface OnAIResultListener {
        public fun onAIResult(type: String?, value: String?)
    }
}
