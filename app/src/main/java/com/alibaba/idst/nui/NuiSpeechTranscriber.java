/*
 * Wraps a native speech transcriber through JNI. The static block loads the native library once
 * per class loader, and the constructor gets a native handle. Each public method is synchronized
 * on the instance, checks the handle, and passes the call to a native function with that handle.
 * Native code calls back into the private underscore methods, which pass events to the callback
 * stored by initialize. Until initialize has run, those events are dropped, and audio requests
 * return -1.
 */
package com.alibaba.idst.nui;

import android.util.Log;

public class NuiSpeechTranscriber {
    private static final String TAG = "SpeechTranscriber_JAVA";

    /**
     * This is set only when the library loads. Every entry point checks it, so a failed load gives
     * -9999 codes instead of an UnsatisfiedLinkError, and the constructor leaves the handle at 0.
     */
    private static boolean soLoadedInThisClassLoader = false;

    static {
        Log.i(TAG, "load library " + "speechtranscriber");
        try {

            System.loadLibrary("speech_transcriber_jni");
            soLoadedInThisClassLoader = true;
            Log.i(TAG, "load library succeeded");
        } catch (Throwable re) {
            Log.e(TAG, "load library failed, " + re);
        }
        Log.i(TAG, "load library " + "speechtranscriber" + " done");
    }

    private INativeSpeechTranscriberCallback callback;
    private boolean mInit = false;
    /**
     * A value of 0 means there is no native instance. CheckHandle creates one when needed, release
     * sets it back to 0, and the native callbacks compare their instance argument with this value.
     */
    private long speech_transcriber_handle = 0;

    // Declare Native Method
    private native long native_get_new_speech_transcriber();

    private native int native_speech_transcriber_init(long handle, String log, int level, boolean genDirs);

    private native int native_speech_transcriber_set_params(long handle, String params);

    private native int native_speech_transcriber_update_audio(long handle, byte[] buffer, int size);

    private native int native_speech_transcriber_start(long handle, String param);

    private native int native_speech_transcriber_stop(long handle);

    private native int native_speech_transcriber_cancel(long handle);

    private native int native_speech_transcriber_release(long handle);

    private native String native_speech_transcriber_get_version();

    public NuiSpeechTranscriber() {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return;
        }
        speech_transcriber_handle = native_get_new_speech_transcriber();
        Log.i(TAG, "speech_transcriber_handle = " + speech_transcriber_handle);
    }

    /**
     * Returns -9999 when the library is missing and 0 otherwise. If the handle is 0, for example
     * after release, it first creates a new native instance, so a call after release works on a
     * fresh instance.
     */
    private synchronized int CheckHandle() {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return -9999;
        }
        if (speech_transcriber_handle == 0) {
            speech_transcriber_handle = native_get_new_speech_transcriber();
        }

        return 0;
    }

    @Override
    protected void finalize() {
        release();
    }

    public synchronized int initialize(INativeSpeechTranscriberCallback cb, String debug_str, Constants.LogLevel level,
        boolean save_log) {
        // The callback is stored before the handle check, so it is kept even when this method
        // returns -9999.
        this.callback = cb;
        int result = 0;
        result = CheckHandle();
        if (result != 0) {
            return result;
        }
        return native_speech_transcriber_init(speech_transcriber_handle, debug_str, Constants.LogLevel.toInt(level),
            save_log);
    }

    public synchronized int setParams(String param) {
        // Without the library, CheckHandle returns an error code and the native call below is
        // skipped.
        int result = CheckHandle();
        if (result != 0) {
            return result;
        }
        return native_speech_transcriber_set_params(speech_transcriber_handle, param);
    }

    /**
     * data and len go to the native side unchanged. Any nonzero code from the native call is
     * returned to the caller as it is.
     */
    public synchronized int updateAudio(byte[] data, int len) {
        int result = CheckHandle();
        if (result != 0) {
            return result;
        }
        return native_speech_transcriber_update_audio(speech_transcriber_handle, data, len);
    }

    public synchronized int start(String param) {
        int result = CheckHandle();
        if (result != 0) {
            return result;
        }
        return native_speech_transcriber_start(speech_transcriber_handle, param);
    }

    public synchronized int stop() {
        int result = CheckHandle();
        if (result != 0) {
            return result;
        }
        return native_speech_transcriber_stop(speech_transcriber_handle);
    }

    public synchronized int cancel() {
        int result = CheckHandle();
        if (result != 0) {
            return result;
        }
        return native_speech_transcriber_cancel(speech_transcriber_handle);
    }

    /**
     * Returns 0 whatever the native release reports. The handle is then 0, so the next public call
     * creates a new native instance through CheckHandle.
     */
    public synchronized int release() {
        CheckHandle();
        native_speech_transcriber_release(speech_transcriber_handle);
        speech_transcriber_handle = 0;
        return 0;
    }

    // This method called from native JNI
    private void onSpeechTranscriberEventCallback_(long instance, int event, byte[] result, int ret_code) {
        // Each native event carries the handle that raised it. Events from any other handle, such
        // as one that has been released and replaced, are logged and ignored.
        if (instance != speech_transcriber_handle) {
            Log.i(TAG, "transcriber event callback handle " + instance + " current obj handle " + speech_transcriber_handle);
            return;
        }
        Log.i(TAG, "event = " + event + " result = " + result + " errcode = " + ret_code);
        if (callback != null) {
            // event is used as a SpeechTranscriberEvent ordinal, so 2 gives ST_EVENT_SENTENCE_END.
            // A value outside 0 to 6 throws ArrayIndexOutOfBoundsException. The result bytes are
            // decoded with the platform default charset.
            callback.onSpeechTranscriberEventCallback(SpeechTranscriberEvent.values()[event], new String(result),
                ret_code);
        }
    }

    /**
     * Called when native code pulls audio. The callback fills data with up to len bytes, and its
     * return value goes back to native code. Without a callback the method returns -1.
     */
    private int onNuiNeedAudioData_(byte[] data, int len) {
        if (callback != null) {
            return callback.onNuiNeedAudioData(data, len);
        }
        return -1;
    }

    private void onNuiAudioStateChanged_(int state) {
        Log.i(TAG, "onNuiAudioStateChanged_");
        if (callback != null) {
            // state is used as a Constants.AudioState ordinal. There is no handle filter here,
            // unlike the event and tracker callbacks.
            callback.onNuiAudioStateChanged(Constants.AudioState.values()[state]);
        }
    }

    private void onNuiRMSChanged_(float value) {
        if (callback != null) {
            callback.onNuiAudioRMSChanged(value);
        }
    }

    /**
     * Uses the same handle filter as the event callback. The track bytes are decoded once for the
     * log and again for the callback.
     */
    private void onEventTrackerCallback_(long instance, byte[] track_data) {
        if (instance != speech_transcriber_handle) {
            Log.i(TAG, "event track callback handle " + instance + " current obj handle " + speech_transcriber_handle);
            return;
        }

        Log.i(TAG, "event tracker: " + new String(track_data));
        if (callback != null) {
            callback.onSpeechTranscriberEventTrackerCallback(new String(track_data));
        }
    }

    // Transcriber Event
    public enum SpeechTranscriberEvent {
        // Transcriber start
        ST_EVENT_SESSION_START,

        // Detect sentence beginning
        ST_EVENT_SENTENCE_START,

        // Detect sentence end
        ST_EVENT_SENTENCE_END,

        // Recognition result of current sentence
        ST_EVENT_SENTENCE_SEMANTICS,

        // Transcriber complete
        ST_EVENT_TRANSCRIBER_COMPLETE,

        //Partial recognized ASR result
        ST_EVENT_PARTIAL_ASR_RESULT,

        // Occur error
        ST_EVENT_ASR_ERROR
    }
}
