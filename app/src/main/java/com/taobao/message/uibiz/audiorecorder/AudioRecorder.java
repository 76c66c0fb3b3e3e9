/*
 * Records microphone audio to an AMR-NB file with MediaRecorder and reports through
 * AudioRecordCallback. startRecord configures and starts the recorder; stop finalizes it, derives
 * a whole-second duration and fires onSuccess. Setup failures release the recorder, clear the
 * started flag and fire onError with code -1. Both methods synchronize on the instance, while a
 * separate lock guards the recorder field so getAmpRate can read amplitude during capture.
 */
package com.taobao.message.uibiz.audiorecorder;

import android.media.MediaRecorder;
import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.audio.AudioEncodeType;
import com.taobao.message.uikit.media.audio.AudioInfo;
import com.taobao.message.uikit.media.audio.AudioRecordCallback;
import com.taobao.message.uikit.media.audio.AudioUtil;
import com.taobao.message.uikit.media.audio.ChattingRecorder;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorder implements ChattingRecorder {

    private static final String TAG = "AudioRecorder";
    private boolean isRecording;
    /**
     * Taken from the elapsed-realtime clock, so wall-clock changes do not distort the computed
     * playTime.
     */
    private long startRecordTime;
    private MediaRecorder mRecorder;
    private AtomicBoolean isStarted = new AtomicBoolean(false);
    /**
     * Shared with getAmpRate so that reads of mRecorder there do not interleave with its creation
     * or clearing.
     */
    private final Object lock = new Object();
    private AudioInfo audioInfo;
    private AudioRecordCallback callback;

    @Override
    public int getAmpRate() {
        synchronized (lock){
            if (isRecording && mRecorder != null) {
                try {
                    // The peak amplitude is converted to a level by AudioUtil; any error is logged
                    // and yields 0, so the level query never throws.
                    return AudioUtil.getRate(mRecorder.getMaxAmplitude());
                } catch (Throwable e) {
                    MessageLog.e(TAG, "getAmpplitute with exception:" + e.getMessage());
                }
            }
            return 0;
        }
    }

    @WorkerThread
    @Override
    public synchronized void startRecord(AudioInfo audioInfo, AudioRecordCallback callback) {
        // A second start while started is ignored. A call with a missing file, or a failed
        // prepare or start, clears the flag again.
        if(isStarted.get()){
            return;
        }
        isStarted.set(true);
        this.audioInfo = audioInfo;
        this.callback = callback;
        startRecordTime = SystemClock.elapsedRealtime();
        // With no target file, nothing is recorded and no callback fires; stop() then does
        // nothing.
        if(audioInfo == null || audioInfo.localFile == null) {
            MessageLog.e(TAG, "audioInfo == null || audioInfo.localFile == null");
            isStarted.set(false);
            return;
        }
        try {
            synchronized (lock) {
                if (mRecorder == null) {
                    mRecorder = new MediaRecorder();
                }
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 8000 Hz matches the narrow-band AMR format chosen above.
            mRecorder.setAudioSamplingRate(8000);
            mRecorder.setAudioEncodingBitRate(67000);
            mRecorder.setOutputFile(audioInfo.localFile.getAbsolutePath());
            mRecorder.prepare();
        } catch (IllegalStateException e) {
            try {
                if (mRecorder != null) {
                    mRecorder.reset();
                    mRecorder.release();
                    mRecorder = null;
                }
            } catch (Exception e1) {
                MessageLog.e(TAG, "exc:" + e1.getMessage());
            }
            isStarted.set(false);
            if(callback != null){
                callback.onError(-1, "IllegalStateException:" + e.getMessage());
            }
            return;
        } catch (IOException e) {
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            isStarted.set(false);
            if(callback != null){
                callback.onError(-1, "IOException:" + e.getMessage());
            }
            return;
        } catch (RuntimeException e) {
            try {
                if (mRecorder != null) {
                    mRecorder.reset();
                    mRecorder.release();
                }
            } catch (RuntimeException e1) {
                MessageLog.e(TAG, "1、RuntimeException e1:", e1);
            }
            mRecorder = null;
            isStarted.set(false);
            if(callback != null){
                callback.onError(-1, "RuntimeException:" + e.getMessage());
            }
            return;

        }
        // start runs only after prepare succeeded. isRecording is set only afterwards, so
        // getAmpRate returns 0 until capture has actually begun.
        try{
            if(mRecorder != null) {
                mRecorder.start();
                isRecording = true;
            }
        } catch (RuntimeException e){
            MessageLog.e(TAG, "2、RuntimeException e:", e);
            try{
                if(mRecorder != null) {
                    mRecorder.reset();
                    mRecorder.release();
                }
            } catch (RuntimeException e1){
                MessageLog.e(TAG, "2、RuntimeException e1:", e1);
            }
            mRecorder = null;
            isStarted.set(false);
            if(callback != null){
                callback.onError(-1, "RuntimeException:" + e.getMessage());
            }
        }
    }

    @WorkerThread
    @Override
    public synchronized void stop() {
        if(!isStarted.get()){
            return;
        }
        isStarted.set(false);
        // The elapsed milliseconds are cut to whole seconds by integer division. Example: 2500 ms
        // gives a playTime of 2, and 900 ms gives 0.
        audioInfo.playTime = (int)((SystemClock.elapsedRealtime() - startRecordTime)) / 1000;
        if (mRecorder != null) {
            // stop() throws if nothing valid was recorded. The exception is swallowed and
            // onSuccess still fires; the caller treats an empty or short result as too short.
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // release runs even when stop throws, so the native recorder is freed on both
                // paths.
                mRecorder.release();
            }

            // The field is cleared under the lock that getAmpRate uses, so that method sees either
            // a recorder or null.
            synchronized (lock) {
                mRecorder = null;
            }
        }
        isRecording = false;
        if(callback != null){
            callback.onSuccess(audioInfo);
        }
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
