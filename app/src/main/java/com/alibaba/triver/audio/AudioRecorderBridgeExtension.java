/*
 * Exposes audio recording to pages as bridge calls backed by Android's MediaRecorder, which writes
 * AAC audio in an MPEG-4 container to a timestamped .m4a file. startAudioRecord first settles
 * runtime permissions, either at once or later through a local broadcast caught by PerReceiver. It
 * then builds, prepares and starts the recorder and arms two timers: DBTask polls amplitude and
 * sends decibel events, and StopTask ends the take after maxTime. The page's stopAudioRecord,
 * StopTask and the recorder's info listener all go through the synchronized stop, which releases
 * the recorder, answers the callback with the file's ap URL and sends a recordStop event. Pause
 * and resume are refused.
 */
package com.alibaba.triver.audio;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.video.utils.FileUtil;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecorderBridgeExtension implements BridgeExtension {

    private static final String EVENT_ON_RECORD_START = "recordStart";
    private static final String EVENT_ON_RECORD_STOP = "recordStop";
    private static final String EVENT_ON_RECORD_PAUSE = "recordPause";
    private static final String EVENT_ON_RECORD_RESUME = "recordResume";
    private static final String EVENT_ON_FRAME_RECORD = "recordFrameRecorded";
    private static final String EVENT_ON_RECORD_ERROR = "recordError";
    private static final String RESULT_PATH = "apFilePath";
    private static final String RESULT_IDENTIFIER = "identifier";
    private static final String RESULT_ERROR_MSG = "errorMessage";
    private static final String RESULT_DURATION = "duration";
    private static final String RESULT_ERROR = "error";
    private static final String AUDIO_FORMAT_AAC = "aac";
    private static final String AUDIO_FORMAT_MP3 = "mp3";
    private static final String AUDIO_FORMAT_SILK = "silk";
    private static final String AUDIO_SRC_AUTO = "auto";
    private static final String AUDIO_SRC_MIC = "mic";
    private static final String AUDIO_SRC_CAMCORDER = "camcorder";
    private static final String AUDIO_SRC_VOICE_COMMUNICATION = "voice_communication";
    private static final String AUDIO_SRC_VOICE_RECOGNITION = "voice_recognition";
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_CANCEL = -1;
    private static final int STATUS_ERROR = -2;
    public static final int REQUEST_AUDIO_RECORD_PERMISSION_CODE = 111;
    private static final String PARAM_KEY = "text";

    /**
     * Written on the bridge thread and read by DBTask on its Timer thread, hence volatile; it is
     * true only between a successful start() and stop().
     */
    private volatile boolean isRecording;
    private String audioFilePath;
    /**
     * Non-null only while a take is set up or running; releaseRecord nulls it, and
     * startAudioRecord and stop both treat null as meaning no take exists.
     */
    private MediaRecorder recorder;
    /**
     * Set when a start request carries a frameSize key; DBTask sends no amplitude events unless it
     * is true.
     */
    private boolean hasFrameSize;
    /**
     * Milliseconds, taken from the request's duration key and used both as the StopTask delay and
     * for the recorder's own maximum duration.
     */
    private int maxTime = 10000;
    private int minTime = 1;
    private int audioRate = 8000;
    private int numberOfChannels = 2;
    private int encodeBitRate = 48000;
    private String audioFormat = "acc";
    /**
     * stopTimer fires StopTask once, while dbGetterTimer repeats DBTask; stop and onFinalized
     * cancel both.
     */
    private Timer stopTimer;
    private Timer dbGetterTimer = null;

    /**
     * Reference amplitude for the decibel formula in DBTask; with a value of 1 the result is
     * simply 20·log10(amplitude).
     */
    private static int BASE = 1;

    static {
        Dog.watch(122, "com.taobao.android:triver_video");
    }

    /**
     * Builds a fresh recorder for one take: default source, MPEG-4 container with AAC, and output
     * to a new timestamped file. The setters run in the order MediaRecorder needs (source, then
     * format, then encoder, then file) before prepare(). The caller must still prepare and start
     * it.
     */
    private void initRecorder(final ApiContext apiContext, final BridgeCallback callback) {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // The path is kept in a field so that stop can report the same file after the take ends.
        audioFilePath = generatedFilePath(apiContext);
        recorder.setOutputFile(audioFilePath);
        // Durations of 1000 ms or less become 10000 ms here. For example, duration 500 gives a
        // 10000 ms recorder limit, while StopTask still fires after 500 ms.
        recorder.setMaxDuration(this.maxTime <= 1000 ? 10000 : this.maxTime);
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // 800 and 801 are the platform's max-duration-reached and max-filesize-reached
                // info codes; both end the take through stop with the start call's callback. Other
                // codes are only logged.
                if (what == 800) {
                    stop(apiContext, callback);
                    RVLogger.e(EVENT_ON_RECORD_STOP,"Yes");
                } else if (what == 801) {
                    stop(apiContext, callback);
                    RVLogger.e(EVENT_ON_RECORD_STOP,"Yes1");
                } else {
                    JSONObject params = new JSONObject();
                    params.put("errorMessage", what);
                    RVLogger.e(EVENT_ON_RECORD_STOP,params.toJSONString());
                }
            }
        });
    }

    /**
     * Synchronized because it can be entered from the bridge, from the StopTask timer thread and
     * from the recorder's info listener. releaseRecord nulls the recorder, so every call after the
     * first is a no-op, and the callback and recordStop event go out once per take.
     */
    private synchronized void stop(ApiContext apiContext, BridgeCallback callback) {
        if (recorder != null) {
            try {
                // A failing stop() is only logged; the recorder is still released and the path is
                // still reported.
                recorder.stop();
            } catch (IllegalStateException e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            isRecording = false;
            releaseRecord();
            JSONObject result = new JSONObject();
            // The local path is turned into an ap-scheme URL. The same object is sent as the
            // call's response and, wrapped under data, as the recordStop event.
            result.put("tempFilePath",FileUtils.filePathToApUrl(audioFilePath, "audio"));
            callback.sendBridgeResponse(new BridgeResponse(result));
            JSONObject data = new JSONObject();
            data.put("data",result);
            apiContext.sendEvent(EVENT_ON_RECORD_STOP, data, null);
            // Cancelling the timers stops any further StopTask and DBTask runs once the take has
            // ended.
            if(stopTimer != null)
                stopTimer.cancel();

            if(dbGetterTimer != null) {
                dbGetterTimer.cancel();
                dbGetterTimer = null;
            }
        }
    }

    /**
     * Prefers the path from FileUtil.getSDPath and falls back to the app's cache directory when
     * that returns null; the file name is the current time in milliseconds plus .m4a.
     */
    private String generatedFilePath(ApiContext apiContext) {
            String filePath = FileUtil.getSDPath(apiContext.getAppContext());
            if (filePath == null)
                filePath = apiContext.getAppContext().getCacheDir().getAbsolutePath();
            filePath = filePath + File.separator + System.currentTimeMillis() + ".m4a";
            return filePath;
    }

    /**
     * 开始录音
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public BridgeResponse startAudioRecord(@BindingApiContext ApiContext apiContext,
                                          @BindingRequest JSONObject params,
                                          @BindingCallback final BridgeCallback bridgeCallback) {
        RVLogger.d("AudioRecord", "startAudioRecord, apiContext=" + apiContext + ", params=" + params + ", bridgeCallback=" + bridgeCallback);
        // Only one take runs at a time: a second start while recording sends recordError and fails
        // at once.
        if(isRecording) {
            apiContext.sendEvent(EVENT_ON_RECORD_ERROR, null, null);
            return BridgeResponse.Error.UNKNOWN_ERROR;
        }
        // The result reaches the page asynchronously through the callback, once permission is
        // settled and recording has started or failed.
        requestPermission(apiContext.getActivity(), new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {

                        // Only the duration and frameSize keys are read; null or empty params keep
                        // the previous maxTime and frameSize setting.
                        if(params != null && params.size() != 0) {
                            if(params.containsKey("duration"))
                                maxTime = params.getInteger("duration");

                            if(params.containsKey("frameSize"))
                                hasFrameSize = true;
                        }

                        // If a recorder already exists, the grant does nothing and this call gets
                        // no response.
                        if(recorder == null) {
                            initRecorder(apiContext, bridgeCallback);

                            try {
                                recorder.prepare();
                                recorder.start();
                                // Any leftover amplitude timer is cancelled before a new one is
                                // made, so only one DBTask stream runs.
                                if(dbGetterTimer != null) {
                                    dbGetterTimer.cancel();
                                    dbGetterTimer = null;
                                }
                                dbGetterTimer = new Timer();
                                // The first poll comes after 100 ms, then one every 33 ms, roughly
                                // 30 amplitude samples per second.
                                dbGetterTimer.schedule(new DBTask(apiContext, bridgeCallback), 100, 33);
                                apiContext.sendEvent(EVENT_ON_RECORD_START, null, null);
                                // isRecording is set only after start() succeeds; on IOException
                                // it stays false and an error response is sent.
                                isRecording = true;

                                JSONObject responseData = new JSONObject();
                                responseData.put("success",true);
                                bridgeCallback.sendJSONResponse(responseData);

                                stopTimer = new Timer();
                                // Ends the take after maxTime ms on the Timer's thread; for
                                // example, duration 3000 stops it three seconds after start.
                                stopTimer.schedule(new StopTask(apiContext, bridgeCallback), maxTime);

                            } catch (IOException e) {
                                RVLogger.w(Log.getStackTraceString(e));
                                // On a failed prepare the half-built recorder is released and
                                // nulled, so the next start can build a new one.
                                releaseRecord();
                                bridgeCallback.sendBridgeResponse(BridgeResponse.Error.UNKNOWN_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onPermissionsDenied(String permission) {
                        // The toast tells the user why recording did not begin; the call itself
                        // then fails with UNKNOWN_ERROR.
                        TriverToastUtils.showLongToast(apiContext.getActivity(), InternationalUtil.getString(apiContext, R.string.triver_video_permissions_denied_msg));
                        bridgeCallback.sendBridgeResponse(BridgeResponse.Error.UNKNOWN_ERROR);
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Returning null leaves the answer to bridgeCallback, which the permission flow calls
        // later.
        return null;
    }

    /**
     * 停止录音
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public void stopAudioRecord(@BindingApiContext ApiContext apiContext,
                                @BindingCallback BridgeCallback callback) {
        RVLogger.d("AudioRecord", "stopAudioRecord, apiContext=" + apiContext + ", bridgeCallback=" + callback);
        // With no recorder, only a log line is written and stop is not entered.
        if (recorder != null) {
            stop(apiContext, callback);
        } else {
            RVLogger.e("AudioRecord", "stopAudioRecord called when RecordService NULL!");
        }
    }

    /**
     * 继续录制
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse resumeAudioRecord(@BindingApiContext ApiContext apiContext,
                                           @BindingCallback BridgeCallback callback) {
        // Pause and resume are not offered on Android here, so both always answer with
        // UNKNOWN_ERROR.
        RVLogger.d("AudioRecord", "cancelRecord, apiContext=" + apiContext + ", bridgeCallback=" + callback);
        RVLogger.e("AudioRecord", "Android platform do not support Pause and Resume Record operation ");

        return BridgeResponse.Error.UNKNOWN_ERROR;
    }

    /**
     * 暂停录制
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse pauseAudioRecord(@BindingApiContext ApiContext apiContext,
                                          @BindingCallback BridgeCallback callback) {
        RVLogger.d("AudioRecord", "pauseRecord, apiContext=" + apiContext + ", bridgeCallback=" + callback);
        RVLogger.e("AudioRecord", "Android platform do not support Pause and Resume Record operation ");

        return BridgeResponse.Error.UNKNOWN_ERROR;
    }

    /**
     * Frees the recorder's resources and nulls the field, which is how stop and startAudioRecord
     * tell whether a take exists.
     */
    private void releaseRecord() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Outcome of a permission request. Granted is called when every result is granted; denied
     * carries the first refused permission, or null when no results came back.
     */
    private interface PermissionCallback {

        void onPermissionsGranted();

        void onPermissionsDenied(String permission);

    }

    /**
     * Listens once for the permission result forwarded as a local broadcast and unregisters itself
     * after the first delivery carrying its request code.
     */
    private static class PerReceiver extends BroadcastReceiver {

        PermissionCallback mCallback;

        static {
            Dog.watch(122, "com.taobao.android:triver_video");
        }

        PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Intents with any other request code are ignored and leave the receiver
                // registered.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_AUDIO_RECORD_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean granted = true;
                    // A missing or empty result array counts as denied. The first non-granted
                    // entry reports its permission and stops the loop.
                    if(grantResults == null || grantResults.length == 0) {
                        granted = false;
                        mCallback.onPermissionsDenied(null);
                    } else {
                        for (int i = 0; i < grantResults.length; i++) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                                // permissions is indexed in step with grantResults, matching the
                                // layout of the platform's permission result arrays.
                                mCallback.onPermissionsDenied(permissions[i]);
                                break;
                            }
                        }
                    }
                    if (granted) {
                        mCallback.onPermissionsGranted();
                    }
                    // Unregistering after the matching result means each request's receiver
                    // handles one result only.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable t) {
                RVLogger.e("Bridge", Log.getStackTraceString(t));
            }
        }
    }

    /**
     * Checks the three fixed permissions regardless of which ones are passed in, and requests the
     * passed ones only when any check fails. The answer is then awaited as a local broadcast with
     * action actionRequestPermissionsResult, which PerReceiver turns into a callback. If anything
     * throws, it is logged and neither callback method runs.
     */
    private void requestPermission(Activity activity, PermissionCallback callback, String ...requestPermissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // PERMISSION_GRANTED is 0 and the denial values are negative, so the sum is 0 only
                // when all three are granted; one denied permission makes it -1.
                if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        + PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        + PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            activity,
                            requestPermissions,
                            REQUEST_AUDIO_RECORD_PERMISSION_CODE
                    );
                    BroadcastReceiver broadcastReceiver = new PerReceiver(callback);
                    // The receiver is registered right after the request is issued and is
                    // unregistered by itself on the matching result.
                    LocalBroadcastManager.getInstance(activity).registerReceiver(
                            broadcastReceiver,
                            new IntentFilter("actionRequestPermissionsResult"));
                } else {
                    callback.onPermissionsGranted();
                }
            } else {
                // Before Android 6.0 permissions are granted at install time, so the callback runs
                // at once.
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            }
        } catch (Throwable t) {
            RVLogger.e("Bridge", Log.getStackTraceString(t));
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
        // Frees the recorder and cancels the timers when the extension is torn down.
        if(stopTimer != null)
            stopTimer.cancel();
        if(dbGetterTimer != null) {
            dbGetterTimer.cancel();
            dbGetterTimer = null;
        }
        // Unlike stop, teardown sends no callback response and no recordStop event.
        releaseRecord();
    }

    /**
     * Runs on dbGetterTimer's thread and turns the recorder's peak amplitude into a
     * recordFrameRecorded event with a db value. It sends an event only when frameSize was
     * requested, a take is live and the peak is non-zero.
     */
    private class DBTask extends TimerTask {
        private ApiContext context;
        private BridgeCallback callback;

        public DBTask(ApiContext con, BridgeCallback callback) {
            this.context = con;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                if(!hasFrameSize)
                    return;
                if(!isRecording)
                    return;
                if(recorder == null || context == null)
                    return;
                // getMaxAmplitude reports the peak since the previous call, so each event covers
                // the last 33 ms interval.
                int amplitude = recorder.getMaxAmplitude();
                if(amplitude == 0)
                    return;
                double db = 0.0;
                // An amplitude of 1 keeps db at 0.0. For example, 1000 gives 20·log10(1000) = 60,
                // and the 16-bit peak 32767 gives about 90.3.
                if(amplitude > 1)
                    db = 20 * Math.log10((double) amplitude / BASE);

                JSONObject result = new JSONObject();
                result.put("db",db);
                JSONObject data = new JSONObject();
                data.put("data",result);
                context.sendEvent(EVENT_ON_FRAME_RECORD, data, null);
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
                // Any failure cancels the polling timer, so no more amplitude events are sent for
                // the rest of the take.
                if(dbGetterTimer != null) {
                    dbGetterTimer.cancel();
                    dbGetterTimer = null;
                }
            }
        }
    }

    /**
     * Single-shot task on stopTimer's thread. It reuses the synchronized stop, so it does nothing
     * if the page or the info listener already stopped the take.
     */
    private class StopTask extends TimerTask {
        private ApiContext context;
        private BridgeCallback callback;

        public StopTask(ApiContext con, BridgeCallback callback) {
            this.context = con;
            this.callback = callback;
        }

        @Override
        public void run() {
            stop(context, callback);
        }
    }

    @Override
    public Permission permit() {
        return null;
    }
}
