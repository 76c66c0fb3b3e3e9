/*
 * Records speech through the NLS client while streaming it to recognition and, in parallel,
 * transcoding the captured PCM into an AMR file. init fetches a token, retrying once, and builds
 * the client. startRecord creates a recognizer whose callbacks pass text to the caller and hand
 * UNIT-byte chunks to a ResampleToAmrTask on a shared single-thread executor. When recognition
 * completes, the task's finish is queued on that executor, and its result comes back through
 * innerCallback into the caller's AudioInfo. startRecord does nothing until init has produced a
 * client.
 */
package com.taobao.message.uibiz.audiorecorder;

import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nls.nlsclientsdk.requests.NlsSpeechClient;
import com.alibaba.idst.nls.nlsclientsdk.requests.recognizer.SpeechRecognizerWithRecorder;
import com.alibaba.idst.nls.nlsclientsdk.requests.recognizer.SpeechRecognizerWithRecorderCallback;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMHandlerThread;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uibiz.audiorecorder.auth.NewNlsToken;
import com.taobao.message.uibiz.audiorecorder.media.ResampleToAmrTask;
import com.taobao.message.uikit.media.audio.AudioEncodeType;
import com.taobao.message.uikit.media.audio.AudioInfo;
import com.taobao.message.uikit.media.audio.AudioRecordCallback;
import com.taobao.message.uikit.media.audio.ChattingRecorder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class AudioTranslateRecorder implements ChattingRecorder {

    private static final String TAG = "AudioTranslateRecorder";
    private NlsSpeechClient mClient;
    private SpeechRecognizerWithRecorder mRecognizer;
    private String mText;
    private int mVolume;
    /**
     * Chunk size in bytes handed to the transcoder; it is also the capacity of mByteBuffer.
     */
    private static final int UNIT = 20 * 1024;
    /**
     * Bytes put into mByteBuffer since the last hand-off; downSample resets it.
     */
    private int sumRead = 0;
    private ByteBuffer mByteBuffer;
    private ResampleToAmrTask mResampleToAmrTask;
    /**
     * Receives results from the transcoding task and forwards them to callback, which is the
     * caller's and is replaced on each startRecord.
     */
    private AudioRecordCallback innerCallback;
    private AudioRecordCallback callback;
    private AudioInfo audioInfo;
    private HandlerThread thread;
    private boolean isRecording = false;
    /**
     * Set once a token retry has happened and never reset, so later init calls on the same
     * instance do not retry.
     */
    private boolean hasRetry = false;

    /**
     * One worker thread is shared by all instances, so chunk transfers and finish run one at a
     * time in submission order.
     */
    private static ScheduledExecutorService threadExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new CMThread(r, "recorderThread", "message");
        }
    });

    public AudioTranslateRecorder() {

        mByteBuffer = ByteBuffer.allocate(UNIT);
    }

    /**
     * Copies the bytes written so far out of the buffer, clears it for reuse and queues the copy
     * for transcoding. Example: after 20480 bytes the position is 20480; clear moves the position
     * to 0, so get reads those 20480 bytes from the start. The copy lets new voice data refill the
     * buffer while the executor is still working. The task is captured in a local so a later
     * startRecord cannot redirect queued work.
     */
    private void downSample(boolean isFist, boolean isLast) {
        sumRead = 0;
        int bufferCapacity = mByteBuffer.position();

        final byte[] s16KPcmChunkBytes = new byte[bufferCapacity];

        ((Buffer) mByteBuffer).clear();
        mByteBuffer.get(s16KPcmChunkBytes, 0, bufferCapacity);
        MessageLog.e(TAG, "bufferCapacity = "+mByteBuffer.capacity()+", s16KPcmChunkBytes = "+bufferCapacity);
        ((Buffer) mByteBuffer).clear();

        final ResampleToAmrTask task = mResampleToAmrTask;
        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.doTransfer(isFist, isLast, s16KPcmChunkBytes);
            }
        });

    }

    public Observable<Boolean> init(){
        innerCallback = new AudioRecordCallback() {

            @Override
            public void onSuccess(AudioInfo audioInfo) {
                // Values are copied into the AudioInfo given to startRecord, so the caller gets
                // back the same instance it supplied.
                AudioTranslateRecorder.this.audioInfo.localFile = audioInfo.localFile;
                AudioTranslateRecorder.this.audioInfo.playTime = audioInfo.playTime;
                AudioTranslateRecorder.this.audioInfo.audioText = audioInfo.audioText;
                // Ends the per-recording resample thread, which every outcome of the task quits.
                thread.quitSafely();
                if (callback != null) {
                    // Success is reported to the monitor only when a caller callback is set.
                    ConfigManager.getInstance().getMonitorAdapter().commitSuccess("imMsgSendMedia","record","");
                    callback.onSuccess(AudioTranslateRecorder.this.audioInfo);
                }
            }

            // Transcoding errors end the resample thread and are passed on to the caller.
            @Override
            public void onError(int code, String msg) {
                thread.quitSafely();
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onRecordTimeShort() {
                thread.quitSafely();
                if (callback != null) {
                    callback.onRecordTimeShort();
                }
            }

            @Override
            public void onRecognizingResult(String text) {

            }
        };
        // Emits true once a client is built from a non-empty token; an empty token maps to false,
        // which triggers the retry below.
        return NewNlsToken.getToken()
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String token) throws Exception {
                        if(!TextUtils.isEmpty(token)) {
                            mClient = new NlsSpeechClient(token);
                            return true;
                        } else {
                            return false;
                        }

                    }
                }).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean response) throws Exception {
                        // Example: the first token is empty and hasRetry is false, so a second
                        // fetch runs. If that token is also empty, the stream emits false and no
                        // client is built.
                        if (hasRetry || response) {
                            return Observable.just(response);
                        } else {
                            // 获取 token 失败时重试一次
                            hasRetry = true;
                            return NewNlsToken.getToken()
                                    .map(new Function<String, Boolean>() {
                                        @Override
                                        public Boolean apply(String token) throws Exception {
                                            if(!TextUtils.isEmpty(token)) {
                                                mClient = new NlsSpeechClient(token);
                                                return true;
                                            } else {
                                                return false;
                                            }

                                        }
                                    });
                        }
                    }
                });

    }

    @Override
    public void startRecord(AudioInfo audioInfo, AudioRecordCallback callback) {
        if(mClient == null) {
            MessageLog.e(TAG, "mClient not ready");
            return;
        }

        isRecording = true;
        // A new resample thread is started for each recording. It is quit on success, on error
        // or when the recording is too short.
        thread = new CMHandlerThread("Resample");
        thread.start();
        this.audioInfo = audioInfo;
        this.callback = callback;
        mResampleToAmrTask = new ResampleToAmrTask();
        // The task writes its AMR output to the caller's file path, so audioInfo and its localFile
        // must be non-null here.
        mResampleToAmrTask.init(innerCallback, audioInfo.localFile.getAbsolutePath());
        mText = "";
        mRecognizer = mClient.createRecognizerWithRecorder(new SpeechRecognizerWithRecorderCallback() {

            @Override
            public void onRecognizedCompleted(String text, int code) {
                MessageLog.e(TAG, "onRecognizedCompleted;" + text + ";" + code);
                if (callback != null) {
                    try {
                        JSONObject textObject = JSON.parseObject(text);
                        // The recognizer reports JSON with the text at payload.result. A parse
                        // error is logged and skips only the text; finish is still queued below.
                        String result = textObject.getJSONObject("payload").getString("result");
                        if (!TextUtils.isEmpty(result)) {
                            callback.onRecognizingResult(result);
                            mResampleToAmrTask.setText(result);
                        }
                    }catch (Exception e) {
                        MessageLog.e(TAG, Log.getStackTraceString(e));
                    }
                }

                // Marks the end time and that recognition returned. It then queues finish behind
                // any pending chunk transfers on the same single thread.
                mResampleToAmrTask.setFinishRecording(System.currentTimeMillis());

                mResampleToAmrTask.setRecognizeResultReturned(true);
                final ResampleToAmrTask task = mResampleToAmrTask;
                threadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        task.finish();
                    }
                });
            }

            @Override
            public void onTaskFailed(String message, int code) {
                AppMonitor.Counter.commit("msgAudio","msgAudioSDK",message,code);
                MessageLog.e(TAG, "onTaskFailed;" + message + ";" + code);
                // A recognizer failure also quits the resample thread and does not queue finish,
                // so the caller gets only onError.
                thread.quitSafely();
                if(callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onChannelClosed(String message, int code) {
                MessageLog.e(TAG, "onChannelClosed;" + message + ";" + code);
            }

            @Override
            public void onRecognizedResultChanged(String result, int code) {
                MessageLog.e(TAG, "onRecognizedResultChanged;" + result + ";" + code);

                if (callback != null) {
                    try {
                        JSONObject textObject = JSON.parseObject(result);
                        String text = textObject.getJSONObject("payload").getString("result");
                        if (!TextUtils.isEmpty(text)) {
                            callback.onRecognizingResult(text);
                            // Each non-empty partial result replaces the text held by the task, so
                            // the task keeps the latest one.
                            mResampleToAmrTask.setText(text);
                        }
                    }catch (Exception e) {
                        MessageLog.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onRecognizedStarted() {
                MessageLog.e(TAG, "onRecognizedStarted;");
                mResampleToAmrTask.setStartRecording(System.currentTimeMillis());
            }

            @Override
            public void onVoiceData(byte[] data, int offsetBytes) {
                MessageLog.e(TAG, "[demo]  callback onByteVoiceData ");

                // The buffer holds UNIT bytes. Data is put in pieces that fit the remaining space.
                if (data != null) {
                    int offset = 0;
                    while (offset < data.length) {
                        int n = Math.min(data.length - offset, mByteBuffer.remaining());
                        mByteBuffer.put(data, offset, n);
                        sumRead += n;
                        offset += n;

                        // 攒够一块 pcm 数据后转码
                        if (sumRead >= UNIT) {
                            // Example: the buffer holds 19200 bytes and a 3200-byte frame arrives.
                            // 1280 bytes fill it, sumRead reaches 20480 and the chunk is handed
                            // off. The remaining 1920 bytes go into the cleared buffer on the next
                            // pass. Only the first hand-off is flagged as first.
                            downSample(mResampleToAmrTask.isFistChunk(), mResampleToAmrTask.isLastChunk());
                            mResampleToAmrTask.setFistChunk(false);
                        }
                    }
                }
            }

            @Override
            public void onVoiceVolume(int volume) {
                MessageLog.e(TAG, "onVoiceVolume;" + volume);
                // Keeps the latest volume, which getAmpRate returns as the level reading.
                mVolume = volume;
            }
        });
        mRecognizer.setAppKey("YOUR_NLS_APP_KEY");
        mRecognizer.enableIntermediateResult(true); //设置返回中间结果
        mRecognizer.enablePunctuation(true);        //自动添加标点
        mRecognizer.enableVoiceDetection(false);
        // Capture begins here; PCM then arrives through onVoiceData and text through the result
        // callbacks.
        mRecognizer.start();
    }

    @Override
    public void stop() {
        isRecording = false;
        // Without a recognizer, stop does nothing. Errors are logged, not thrown, and if stopping
        // the recognizer throws, the task is not stopped.
        if (mRecognizer != null) {
            try {
                mRecognizer.stop();
                mResampleToAmrTask.stop();
            } catch (Throwable e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }

    }

    @Override
    public int getAmpRate() {
        return mVolume;
    }

    @Override
    public AudioEncodeType getAudioEncodeType() {
        return AudioEncodeType.AMR;
    }

    @Override
    public List<Integer> getSoundWave() {
        return null;
    }

}
