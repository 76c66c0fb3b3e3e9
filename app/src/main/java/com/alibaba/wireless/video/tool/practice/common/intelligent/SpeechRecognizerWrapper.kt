/*
 * Drives a NativeNui speech recognizer that reads microphone audio from an AudioRecord and
 * forwards recognized text to a RecognizerCallback. doInit creates a worker HandlerThread, the 16
 * kHz mono recorder and the engine, and stores the init result. stepUpRecognizerSession and
 * shutDownSpeechSession post startDialog and stopDialog onto that worker thread. The engine then
 * pulls audio through onNuiNeedAudioData and opens, pauses or closes the recorder through
 * onNuiAudioStateChanged, while result events are reposted through Handler_ to the callback.
 * doDestroy releases the engine, the recorder and the thread.
 */
package com.alibaba.wireless.video.tool.practice.common.intelligent

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.HandlerThread

import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_

class SpeechRecognizerWrapper : INativeNuiCallback {
    /**
     * Set by stepUpRecognizerSession and read by every error and result report; it is null before
     * the first session, so reports made earlier reach nobody.
     */
    private var callback: RecognizerCallback? = null
    private var nui_instance: NativeNui = NativeNui()
    /**
     * Worker thread on which startDialog and stopDialog run, in the order they were posted.
     */
    private var mHanderThread: HandlerThread? = null
    private var mHandler:Handler?=null
    private var mAudioRecorder: AudioRecord?=null
    /**
     * Return code of initialize; any nonzero value makes every later session start report an init
     * error instead of starting.
     */
    private var initRet = 0

    /**
     * 20 ms at 16000 Hz with 2 bytes per sample and 1 channel gives 640 bytes per frame; the
     * recorder buffer below holds four frames, which is 2560 bytes or 80 ms.
     */
    private val WAVE_FRAM_SIZE = 20 * 2 * 1 * 16000 / 1000 //周期(ms)*采样大小(byte)*通道数*采样rate/1000(ms)
    private val SAMPLE_RATE=16000

    interface RecognizerCallback {
        fun onException(msg: String)
        fun onEventCall(eventName: String, msg: String)
    }

    /**
     * Must run before stepUpRecognizerSession, which only posts once mHandler exists. The callback
     * is still null on a first call, so init failures are also reported when the session starts.
     */
    fun doInit(params: JSONObject) {
        // Runs before initialize so that the engine's asset data is already copied when the engine
        // starts.
        CommonUtils.copyAssetsData(AppUtil.getApplication() as Context)
        mHanderThread = HandlerThread("process_thread")
        mHanderThread?.start()
        mHandler = Handler(mHanderThread?.getLooper())
        // Uses the same rate and the same 16-bit mono format as the frame size; recording begins
        // only when the engine reports STATE_OPEN.
        mAudioRecorder = AudioRecord(
            MediaRecorder.AudioSource.DEFAULT,
            SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, WAVE_FRAM_SIZE * 4
        )

        val ret = nui_instance.initialize(
            this,
            genInitParams(params),
            Constants.LogLevel.LOG_LEVEL_VERBOSE,
            false
        )
        initRet = ret
        if (ret != 0) {
            callback?.onException("init error")
        }
        nui_instance.setParams(genParams(params))
    }

    fun stepUpRecognizerSession(startParams: String?, callback: RecognizerCallback) {
        this.callback = callback
        if (initRet != 0) {
            callback.onException("init error")
            return
        }
        // Posted rather than called directly so that the engine call runs on the worker thread; if
        // doInit never ran, mHandler is null and nothing starts.
        mHandler?.post(Runnable() { nui_instance.startDialog(Constants.VadMode.TYPE_P2T, startParams) })
    }

    /**
     * Copies only the listed keys, each read with its declared type, into nls_config, then wraps
     * that with a service_type. For example, params holding only sample_rate 16000 yield
     * nls_config with sample_rate 16000 and a service_type of 4.
     */
    private fun genParams(params: JSONObject): String? {
        var nls_config = ""
        try {
            val nls_config = JSONObject()
            if (params.containsKey("sr_format")) {
                nls_config.put("sr_format", params.getString("sr_format"))
            }
            if (params.containsKey("sample_rate")) {
                nls_config.put("sample_rate", params.getInteger("sample_rate"))
            }
            if (params.containsKey("enable_intermediate_result")) {
                nls_config.put(
                    "enable_intermediate_result",
                    params.getBoolean("enable_intermediate_result")
                )
            }
            if (params.containsKey("enable_punctuation_prediction")) {
                nls_config.put(
                    "enable_punctuation_prediction",
                    params.getBoolean("enable_punctuation_prediction")
                )
            }
            if (params.containsKey("enable_inverse_text_normalization")) {
                nls_config.put(
                    "enable_inverse_text_normalization",
                    params.getBoolean("enable_inverse_text_normalization")
                )
            }
            if (params.containsKey("customization_id")) {
                nls_config.put("customization_id", params.getString("customization_id"))
            }
            if (params.containsKey("vocabulary_id")) {
                nls_config.put("vocabulary_id", params.getString("vocabulary_id"))
            }

            if (params.containsKey("max_sentence_silence")) {
                nls_config.put("max_sentence_silence", params.getInteger("max_sentence_silence"))
            }
            if (params.containsKey("enable_words")) {
                nls_config.put("enable_words", params.getBoolean("enable_words"))
            }
            if (params.containsKey("enable_ignore_sentence_timeout")) {
                nls_config.put(
                    "enable_ignore_sentence_timeout",
                    params.getBoolean("enable_ignore_sentence_timeout")
                )
            }
            if (params.containsKey("disfluency")) {
                nls_config.put("disfluency", params.getBoolean("disfluency"))
            }

            if (params.containsKey("vad_model")) {
                nls_config.put("vad_model", params.getString("vad_model"))
            }
            if (params.containsKey("speech_noise_threshold")) {
                nls_config.put("speech_noise_threshold", params.getFloat("speech_noise_threshold"))
            }

            var parameters = JSONObject()
            parameters.put("nls_config", nls_config);
            if (params.containsKey("service_type")) {
                parameters.put("service_type", params.getInteger("service_type"));
            } else {
                parameters.put("service_type", 4);
            }

            val str = parameters.toString()
            return str
        } catch (e: JSONException) {
            e.printStackTrace()
            callback?.onException("gen params failed")
        }
        return nls_config

    }

    /**
     * app_key, token and url are copied only when present, while device_id, workspace and
     * service_mode are always set.
     */
    private fun genInitParams(params: JSONObject): String? {
        var str = ""
        try {
            val nls_config = JSONObject()
            // The workspace points the engine at the model directory returned by
            // CommonUtils.getModelPath.
            val workpath = CommonUtils.getModelPath(AppUtil.getApplication() as Context)
            if (params.containsKey("app_key")) {
                nls_config.put("app_key", params.getString("app_key"))
            }
            if (params.containsKey("token")) {
                nls_config.put("token", params.getString("token"))
            }
            if(params.containsKey("url")){
                nls_config.put("url",params.getString("url"))
            }
            nls_config.put("device_id", Build.getSERIAL())
            nls_config.put("workspace", workpath)
            nls_config.put("service_mode", "1")

            str = nls_config.toString()
        } catch (e: JSONException) {
            callback?.onException("init params failed")
            e.printStackTrace()
        }
        return str
    }

    /**
     * Releases the engine, stops the recorder only while it is initialized, then releases it. The
     * HandlerThread is quit after pending work runs.
     */
    fun doDestroy(){
        nui_instance.release()
        if(mAudioRecorder!=null && mAudioRecorder?.state==AudioRecord.STATE_INITIALIZED){
            mAudioRecorder?.stop()
        }
        mAudioRecorder?.release()
        mHanderThread?.quitSafely()
    }
    fun shutDownSpeechSession() {
        // Posted to the same worker thread as startDialog, so a stop issued right after a start
        // runs after that start.
        mHandler?.post(Runnable() { nui_instance.stopDialog() })
    }

    override fun onNuiEventCallback(
        triggerEvent: Constants.NuiEvent?, arg1: Int,
        arg2: Int, kwsResult: KwsResult?,
        asrResult: AsrResult?
    ) {
        // Reposts to Handler_.getInstance(), so callback methods run there rather than on the
        // engine's calling thread. Only partial results, sentence ends and transcriber completion
        // reach the callback, each carrying the result text, or an empty string when asrResult is
        // null; all other events are dropped.
        Handler_.getInstance().post(Runnable {
            when(triggerEvent){
                Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT -> {
                    callback?.onEventCall(triggerEvent.toString(), asrResult?.asrResult ?: "")
                }
                Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE -> {
                    callback?.onEventCall(triggerEvent.toString(), asrResult?.asrResult ?: "")
                }
                Constants.NuiEvent.EVENT_SENTENCE_END -> {
                    callback?.onEventCall(triggerEvent.toString(), asrResult?.asrResult ?: "")
                }
                else -> return@Runnable
            }
        })

    }

    /**
     * Fills the engine's buffer and returns the AudioRecord.read count; it returns -1 when the
     * recorder is not initialized and 0 when doInit never created one.
     */
    override fun onNuiNeedAudioData(buffer: ByteArray, len: Int): Int {
        var ret = 0
        if (mAudioRecorder != null) {
            if (mAudioRecorder?.getState() != AudioRecord.STATE_INITIALIZED) {
                return -1
            }
            ret = mAudioRecorder?.read(buffer, 0, len)!!
        }
        return ret
    }

    override fun onNuiAudioRMSChanged(vol: Float) {}

    /**
     * The engine drives the recorder's life: open starts recording, pause stops it and close
     * releases it, and a released AudioRecord cannot record again.
     */
    override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
        if (mAudioRecorder != null) {
            if (state === Constants.AudioState.STATE_OPEN) {
                mAudioRecorder?.startRecording()
            } else if (state === Constants.AudioState.STATE_CLOSE) {
                mAudioRecorder?.release()
            } else if (state === Constants.AudioState.STATE_PAUSE) {
                mAudioRecorder?.stop()
            }
        }
    }

    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent?) {

    }
}
