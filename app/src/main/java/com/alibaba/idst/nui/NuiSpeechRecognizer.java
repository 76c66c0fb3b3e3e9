/*
 * Wraps a native speech recognizer in a Java object that holds one native handle. A static block
 * loads the JNI library once per class loader. If loading fails, the constructor only logs and
 * every public call returns -9999. Public methods are synchronized, create a handle when it is
 * zero, and pass it with their arguments to the matching native function, returning its code.
 * Callbacks that carry a handle ignore any handle but the current one, and all callbacks forward
 * to the one registered callback object.
 */
package com.alibaba.idst.nui;

import android.util.Log;

public class NuiSpeechRecognizer {
    public NuiSpeechRecognizer() {
        if (soLoadedInThisClassLoader == false) {
            Log.e(TAG, "library is not loaded");
            return;
        }
        // Zero means no native recognizer, and CheckHandle treats zero as needing a new one.
        speech_recognizer_handle = native_get_new_speech_recognizer();
        Log.i(TAG, "speech_recognizer_handle = " + speech_recognizer_handle);
    }

    /**
     * Returns -9999 when the library did not load, else 0 once a handle exists. A handle of 0, as
     * after release(), gets a fresh native recognizer here, so any later call brings the object
     * back to life.
     */
    private synchronized int CheckHandle() {
        if (soLoadedInThisClassLoader == false) {
            Log.e(TAG, "library is not loaded");
            return -9999;
        }
        if (speech_recognizer_handle == 0) {
            speech_recognizer_handle = native_get_new_speech_recognizer();
        }
        return 0;
    }

    protected void finalize() {
        // If the handle is already 0, CheckHandle inside release() first creates a recognizer,
        // which release() then frees.
        release();
    }

    public synchronized int initialize(INativeSpeechRecognizerCallback callback, String params, Constants.LogLevel logLevel, boolean isSaveLog) {
        // The callback is stored before the handle check, so it is kept even when the call returns
        // -9999.
        this.callback = callback;
        int ret = CheckHandle();
        if (ret != 0) return ret;
        return native_speech_recognizer_init(speech_recognizer_handle, params, Constants.LogLevel.toInt(logLevel), isSaveLog);
    }

    public synchronized int setParams(String params) {
        // Every method acts on the CheckHandle() result before calling the native layer with the
        // current handle.
        int ret = CheckHandle();
        if (ret != 0) return ret;
        return native_speech_recognizer_set_params(speech_recognizer_handle, params);
    }

    public synchronized int updateAudio(byte[] data, int size) {
        int ret = CheckHandle();
        if (ret != 0) return ret;
        return native_speech_recognizer_update_audio(speech_recognizer_handle, data, size);
    }

    public synchronized int start(String params) {
        int ret = CheckHandle();
        if (ret != 0) return ret;
        return native_speech_recognizer_start(speech_recognizer_handle, params);
    }

    public synchronized int stop() {
        int ret = CheckHandle();
        if (ret != 0) return ret;
        return native_speech_recognizer_stop(speech_recognizer_handle);
    }

    public synchronized int cancel() {
        int ret = CheckHandle();
        if (ret != 0) return ret;
        return native_speech_recognizer_cancel(speech_recognizer_handle);
    }

    /**
     * Because CheckHandle runs first, a second release() creates and then frees a new recognizer.
     * Zeroing the handle afterwards makes the next call start over.
     */
    public synchronized int release() {
        int ret = CheckHandle();
        if (ret != 0) return ret;
        native_speech_recognizer_release(speech_recognizer_handle);
        speech_recognizer_handle = 0;
        return 0;
    }

    private void onSpeechRecognizerEventCallback_(long handle, int event, byte[] data, int error) {
        // A different handle, such as one from before release(), is logged and dropped.
        if (handle != speech_recognizer_handle) {
            Log.i(TAG, "recognizer event callback handle " + handle + " current obj handle " + speech_recognizer_handle);
            return;
        }
        Log.i(TAG, "event = " + event + " result = " + data + " errcode = " + error);
        if (callback != null) {
            // The event int indexes the enum by position, so 5 gives SR_EVENT_ASR_RESULT and any
            // value outside 0 to 9 throws. The payload bytes are decoded with the platform default
            // charset.
            callback.onSpeechRecognizerEventCallback(SpeechRecognizerEvent.values()[event], new String(data), error);
        }
    }

    private int onNuiNeedAudioData_(byte[] buffer, int len) {
        // Stays -1 when no callback is set.
        int length = -1;
        if (callback != null) {
            length = callback.onNuiNeedAudioData(buffer, len);
        }
        return length;
    }

    private void onNuiAudioStateChanged_(int state) {
        Log.i(TAG, "onNuiAudioStateChanged_");
        if (callback != null) {
            // The state int is also mapped by enum position, so the AudioState order must match
            // the values passed in.
            callback.onNuiAudioStateChanged(Constants.AudioState.values()[state]);
        }
    }

    private void onNuiRMSChanged_(float val) {
        if (callback != null) {
            callback.onNuiAudioRMSChanged(val);
        }
    }

    private void onEventTrackerCallback_(long handle, byte[] eventTracker) {
        if (handle != speech_recognizer_handle) {
            Log.i(TAG, "event track callback handle " + handle + " current obj handle " + speech_recognizer_handle);
            return;
        }
        Log.i(TAG, "event tracker: " + new String(eventTracker));
        if (callback != null) {
            callback.onSpeechRecognizerEventTrackerCallback(new String(eventTracker));
        }
    }

    // events from c
    public enum SpeechRecognizerEvent {
        /**
         * Position in this list is the event code read by onSpeechRecognizerEventCallback_, so
         * inserting or reordering constants changes which event a code maps to.
         */
        SR_EVENT_VAD_START,     ///< 识别事件 检测到语音开始
        SR_EVENT_VAD_TIMEOUT,   ///< 识别事件 检测到前端点超时
        SR_EVENT_VAD_END,       ///< 识别事件 检测到后端点
        SR_EVENT_SESSION_START,
        SR_EVENT_ASR_PARTIAL_RESULT, ///< 识别事件 返回部分结果
        SR_EVENT_ASR_RESULT,    ///< 识别事件 返回完整结果
        NuiSpeechRecognizer,
        SR_EVENT_ASR_ERROR,     ///< 识别事件 识别错误
        SR_EVENT_ATTR_RESULT,
        SR_EVENT_MIC_ERROR,      ///< 识别事件，录音机错误
    }

    // load library
    private static final String TAG = "SpeechRecognizer_JAVA";
    /**
     * Set only by the static block below and checked before every native call.
     */
    private static boolean soLoadedInThisClassLoader = false;

    static {
        Log.i(TAG, "load library speechrecognizer");
        try {
            System.loadLibrary("speech_recognizer_jni");  // name without the "lib" prefix
            // Reached only if loadLibrary returns without throwing.
            soLoadedInThisClassLoader = true;
            Log.i(TAG, "load library succeeded");
        } catch (Throwable throwable) {
            Log.e(TAG, "load library failed, " + throwable);
        }
        Log.i(TAG, "load library speechrecognizer done");
    }

    private boolean mInit = false;
    private long speech_recognizer_handle = 0;
    /**
     * Shared by every callback bridge below. While it is null, they do nothing, and the audio-data
     * request returns -1.
     */
    private INativeSpeechRecognizerCallback callback;  // 回调


    // native methods
    private native long native_get_new_speech_recognizer();

    private native int native_speech_recognizer_init(long handle, String params, int logLevel, boolean isSaveLog);

    private native String native_speech_recognizer_get_version();

    private native int native_speech_recognizer_set_params(long handle, String params);

    private native int native_speech_recognizer_update_audio(long handle, byte[] data, int size);

    private native int native_speech_recognizer_start(long handle, String params);

    private native int native_speech_recognizer_stop(long handle);

    private native int native_speech_recognizer_cancel(long handle);

    private native int native_speech_recognizer_release(long handle);
}
