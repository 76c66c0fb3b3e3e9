/*
 * A half-screen voice input view that inflates its layout, requests a speech token on construction
 * and streams speech-to-text results into an editable field. initSpeech only starts once that
 * token has arrived. It builds the recognizer parameters, then starts a polling timer and
 * recording through the ISpeechRecognizer bridge. Each recognizer callback updates the text and
 * stamps callBackTime. The timer ends recognition after 1500 ms without a new result and hands the
 * accumulated text to the listener as "speech". Closing, switching to text input and finishing all
 * go through releaseSpeechInfo, which ends recording, cancels the timer and resets the buffer and
 * prompt.
 */
package com.alibaba.wireless.melvitro.view

import android.content.Context
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieCompositionFactory
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.api.speech.ISpeechRecognizer
import com.alibaba.wireless.componentservice.VRouter
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.melvitro.util.AIBussiness
import com.alibaba.wireless.melvitro.view.lottie.SpeechSafeLottieView

import java.util.Timer
import java.util.TimerTask

/**
 * Built from a context and optional attributes, so it can be declared in XML. All setup runs from
 * init.
 */
class VoiceResultHaflViewV2(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {


    companion object {
        /**
         * Declared log tag; the failure logs below use their own "failed" tag instead.
         */
        const val TAG = "SpeechCallBack"

        // ai icon url
        const val aiSmallUrl = "https://gw.alicdn.com/imgextra/i4/O1CN01X03OQQ1zkTC6Ps8HS_!!6000000006752-1-tps-192-192.gif"
        const val aiIconUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01ieG2g01mUoeupFfLV_!!6000000004958-2-tps-171-124.png "
        const val lottieUrl = "https://g.alicdn.com/ani-assets/42f0da793ecd40d4eeecf74a44fab3a4/0.0.1/lottie.json"
        const val bottomBgUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01Amic8x1zOUBEJVRlK_!!6000000006704-49-tps-1501-924.webp"
        const val listenerGifUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01PDutAd1QOTcdOokDm_!!6000000001966-1-tps-324-104.gif"
    }


    // 全屏语音输入
    private var relFull: RelativeLayout? = null
    // 识别文字展示
    private var tvVoiceText: EditText? = null
    // 识别提示
    private var tvVoiceInfo: TextView? = null
    /**
     * Every view field is assigned once in initVoiceView, with a non-null cast each time.
     */
    private var listenerIcon: AlibabaImageView? = null
    private var imgVoiceClose: ImageView? = null
    private var imgVoiceInput: ImageView? = null
    private var speechLottie: SpeechSafeLottieView? = null
    private var mRootView: View? = null
    /**
     * Receives "close", "input" and "speech" events; without it the close, input and auto-stop
     * paths do nothing.
     */
    private var voiceListener: OnAIResultListener? = null


    // 语音识别相关 start
    // 阿里token
    private var aliToken: String? = null
    /**
     * Holds only text from results that carried a sentence_id; intermediate text is shown but not
     * stored here.
     */
    private var speechResultBuffer: StringBuffer? = null
    private var params: JSONObject? = null
    private var vRouter: ISpeechRecognizer? = null
    /**
     * True once a result has arrived since the last release; the timer only auto-stops while this
     * is true, so silence before the first result never ends recognition.
     */
    private var speechCallBack: Boolean? = null
    /**
     * Wall-clock time of the latest result, compared by the timer against the 1500 ms limit.
     */
    private var callBackTime: Long = 0
    // 检查识别结果是否超时的计时器
    private var timer: Timer? = null
    // 流式请求状态
    private var streamRequestsStatus: Boolean? = false
    // 语音识别相关 end


    // 用了一张netGif 图 用图片加载工具加载显示
    private var imageService: ImageService? = null

    /**
     * Runs for every instance, so the token request and animation loading start as soon as the
     * view is created.
     */
    init {
        initVoiceView()
    }


    private fun initVoiceView() {
        // Attaches to this FrameLayout, so the returned root is this view itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.activity_voice_result_v2, this, true)
        imageService = ServiceManager.get(ImageService::class.java)
        // The non-null casts throw if the layout lacks one of these ids.
        relFull = mRootView?.findViewById<View>(R.id.rel_full) as RelativeLayout
        tvVoiceText = mRootView?.findViewById<View>(R.id.tv_voice_text) as EditText
        tvVoiceInfo = mRootView?.findViewById<View>(R.id.tv_voice_info) as TextView
        listenerIcon = mRootView?.findViewById<View>(R.id.linster_icon) as AlibabaImageView
        imgVoiceClose = mRootView?.findViewById<View>(R.id.img_voice_close) as ImageView
        imgVoiceInput = mRootView?.findViewById<View>(R.id.img_voice_input) as ImageView
        speechLottie = mRootView?.findViewById<View>(R.id.speech_lottie) as SpeechSafeLottieView
        // 获取AI识别token
        requestAiTokenMtop()
        // 语音动画初始化
        LottieCompositionFactory.fromUrl(getContext(), lottieUrl).addListener({ composition ->
            speechLottie?.setAnimationFromUrl(lottieUrl)
            speechLottie?.repeatCount = -1
            speechLottie?.playAnimation()
        }).addFailureListener({ throwable ->
        })
        // AI 聊天工具gif 加载
        imageService?.bindImage(listenerIcon, listenerGifUrl)

        // 关闭语音输入
        imgVoiceClose?.setOnClickListener { view ->
            closeSpeechView()
        }

        // 切换文字输入
        imgVoiceInput?.setOnClickListener { view ->
            var it = this.voiceListener
            // 如果没有监听事件  无法切换
            if (it != null) {
                // 切换文字输入
                it.onAIResult("input", "")
                // 全屏布局置为可见
                relFull?.setVisibility(View.VISIBLE)
                // 页面状态参数清空
                releaseSpeechInfo(true)
            }
        }
    }

    /**
     * Resolves the recognizer service on every call and shows a toast instead of starting if the
     * token has not arrived yet or the service is missing.
     */
    fun initSpeech(speechTouch: Boolean?) {
        vRouter = VRouter.instance().service(ISpeechRecognizer::class.java)
        if (TextUtils.isEmpty(aliToken) || vRouter == null) {
            // 语音插件初始化失败
            ToastUtil.showToast("语音功能未初始化")
            return
        }
        aliToken?.let {
            // A fresh buffer per start, so text from an earlier session is not carried over.
            speechResultBuffer = StringBuffer()
            params = JSONObject()
            params?.put("app_key", "YOUR_APP_KEY")
            params?.put("token", it)
            // 识别地址
            params?.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1")
            // 返回中间结果
            params?.put("enable_intermediate_result", true)
            // 添加标点符号
            params?.put("enable_punctuation_prediction", true)
            // 开启逆文本规整功能
            params?.put("enable_inverse_text_normalization", true)
            // 自动断句的静音时长 600 毫秒
            params?.put("max_sentence_silence", 600)
            params?.put("newAI", "true")
            // Params must be complete before this call, because they are serialized into the
            // startRecording request.
            startVoice()
        }
    }

    /**
     * 关闭语音输入，通知监听并释放识别状态
     */
    private fun closeSpeechView() {
        // Acts only when a listener is set: it sends "close" before the state is released.
        var it = this.voiceListener
        if (it != null) {
            // 通知关闭
            it.onAIResult("close", "")
            // 页面状态参数清空
            releaseSpeechInfo(true)
        }
    }

    /**
     * 定时检查识别回调，超过1500毫秒没有新结果时自动结束识别
     */
    private fun startTimer() {
        // A new Timer per start, since releaseSpeechInfo cancels the previous one and a cancelled
        // Timer cannot schedule again.
        timer = Timer()
        var task: TimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the timer thread. Example: a result at t=1000 ms fails the check at the
                // 2000 ms tick (1000 ms elapsed) and passes at the 2500 ms tick (1500 ms), so the
                // stop is posted to the main thread, where views may be touched.
                if (speechCallBack == true && (System.currentTimeMillis() - callBackTime >= 1500)) {
                    // 切到主线程
                    Handler_.getInstance().post {
                        stopSpeechCallBackText("自动结束")
                    }
                }
            }
        }
        // 每五百毫秒读取一次状态
        timer?.schedule(task, 0, 500);
    }

    /**
     * 停止拾取文字  并把读取到的文字进行回调
     * 通知给主页面识别结果
     */
    fun stopSpeechCallBackText(str: String) {
        // Reports the buffered sentences, not the text currently in the field, so a trailing
        // intermediate result without a sentence_id is not sent.
        var it = this.voiceListener
        if (it != null) {
            // 回调识别结果
            it.onAIResult("speech", speechResultBuffer.toString())
            // 页面状态参数清空
            releaseSpeechInfo(true)
        }
    }

    /**
     *  语音转文字启动
     */
    private fun startVoice() {
        startTimer()
        // The timer starts before recording is requested, and each success payload is handed to
        // aiSpeechCallback; failures are only logged.
        vRouter?.execute("startRecording", JSON.toJSONString(params), WVCallBackContext(null, "", "", "", IJsApiSucceedCallBack { speechText ->
            aiSpeechCallback(speechText)
        }, IJsApiFailedCallBack { s ->
            s?.let { Log.d("failed", it) }
        }), null)
    }

    /**
     *  语音转文字返回参数监听
     */
    fun aiSpeechCallback(speechTextJson: String?) {
        // Acts only on JSON containing payload.result; anything else leaves the view unchanged.
        var jsonObject: JSONObject? = com.alibaba.fastjson.JSONObject.parseObject(speechTextJson)
        if (jsonObject != null && jsonObject.containsKey("payload")) {
            var payloadObj = jsonObject.get("payload") as JSONObject?
            if (payloadObj != null && payloadObj.containsKey("result")) {
                // A non-empty sentence_id is what commits a result to the buffer; without it the
                // result is only previewed.
                var sentence_id: String = if (payloadObj.containsKey("sentence_id")) payloadObj.get("sentence_id").toString() else ""
                var result: String = payloadObj.get("result").toString()

                // Hides the hint once real text arrives; releaseSpeechInfo shows it again.
                tvVoiceInfo?.setVisibility(View.GONE)
                // 当前时间
                callBackTime = System.currentTimeMillis()
                // 数据已获取
                speechCallBack = true

                // Example: buffer "你好" and result "今天" show "你好今天". With a sentence_id the buffer
                // becomes "你好今天" too, otherwise the next result replaces "今天".
                tvVoiceText?.setText(speechResultBuffer?.toString() + result)

                if (!TextUtils.isEmpty(sentence_id) && !TextUtils.isEmpty(result)) {
                    speechResultBuffer?.append(result)
                    tvVoiceText?.setText(speechResultBuffer?.toString())
                }
                // 光标到最后
                tvVoiceText?.setSelection(tvVoiceText?.getText().toString().length)

            }
        }
    }

    /**
     *  设置流式请求状态
     */
    fun setStreamRequestStatus(streamStatus: Boolean?) {
        // Only stored here; nothing in this view reads it back.
        streamRequestsStatus = streamStatus
    }

    /**
     *  停止录音并重置识别状态
     */
    fun releaseSpeechInfo(releaseSpeech: Boolean?) {
        // Sends endRecording with the same serialized params used to start, then resets local
        // state whether or not the bridge call succeeds.
        vRouter?.execute("endRecording", JSON.toJSONString(params), WVCallBackContext(null, "", "", "", IJsApiSucceedCallBack { s ->
        }, IJsApiFailedCallBack { s ->
            s?.let { Log.d("failed", it) }
        }), null)
        // 停止语音读取时间统计
        speechCallBack = false
        // Stops polling so a finished session cannot trigger another auto-stop.
        timer?.cancel()
        speechResultBuffer?.setLength(0)
        // Restores the listening prompt in the text field after the buffer is cleared.
        tvVoiceText?.setText("我正在听，请说话")
        tvVoiceInfo?.setVisibility(View.VISIBLE)
    }


    /**
     * 设置识别结果监听
     */
    fun setVoiceListener(listener: OnAIResultListener) {
        // Replaces any earlier listener; only one receives results.
        voiceListener = listener
    }

    /**
     *  用于接收识别的结果
     */
    interface OnAIResultListener {
        /**
         * @param type AI返回的类型
         * @param voiceText 语音转文字返回
         * 类型 ：  close 语音直接关闭，input 文字输入，speech 语音识别结果
         */
        fun onAIResult(type: String?, voiceText: String?)
    }

    /**
     * 加载AI_token
     */
    private fun requestAiTokenMtop() {
        // Asynchronous: aliToken stays null until this answers, and it is set only when both the
        // network and API succeed and the response map has a "token" key.
        AIBussiness.instance.fetchNlsToken(object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    // Assumes the result data is an MtopResponseData whose payload is a
                    // string-keyed map.
                    val data: MtopResponseData = netResult.data as MtopResponseData
                    val objectMap: Map<String, Any> = data.getData() as Map<String, Any>
                    if (objectMap.containsKey("token")) {
                        val token = objectMap["token"]
                        token?.let {
                            aliToken = it.toString()
                        }
                    }
                }
            }

            // Progress updates are ignored; only the final result matters.
            override fun onProgress(s: String, i: Int, i1: Int) {
            }
        })
    }
}
