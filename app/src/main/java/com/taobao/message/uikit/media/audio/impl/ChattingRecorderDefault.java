/*
 * Records microphone audio as AMR narrowband into the file named by AudioInfo and reports the
 * result through an AudioRecordCallback. startRecord configures and prepares a MediaRecorder, then
 * starts it and sets isStart. stop ends the recording, writes the elapsed whole seconds into that
 * same AudioInfo and calls onSuccess. getAmpRate reads loudness only while isStart is set. On a
 * failure the recorder is released where possible, the field is set to null and onError gets code
 * -1, so the next startRecord creates a new MediaRecorder. recycle drops the recorder without
 * invoking any callback.
 */
package com.taobao.message.uikit.media.audio.impl;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.taobao.message.uikit.media.audio.AudioEncodeType;
import com.taobao.message.uikit.media.audio.AudioInfo;
import com.taobao.message.uikit.media.audio.AudioRecordCallback;
import com.taobao.message.uikit.media.audio.AudioUtil;
import com.taobao.message.uikit.media.audio.ChattingRecorder;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ChattingRecorderDefault implements ChattingRecorder {
    private MediaRecorder mRecorder;
    private long startRecordTime;

    private boolean isStart = false;
    private AudioInfo audioInfo;
    private AudioRecordCallback callback;


    @Override
    public AudioEncodeType getAudioEncodeType() {
        return AudioEncodeType.AMR;
    }

    public ChattingRecorderDefault() {
        init();
    }

    @Override
    public void startRecord(AudioInfo audioInfo, AudioRecordCallback callback) {
        // Without a target file there is nothing to record, so the call returns without any
        // callback, and the previous callback and audioInfo stay in place.
        if (audioInfo == null || audioInfo.localFile == null) {
            return;
        }
        this.callback = callback;
        this.audioInfo = audioInfo;
        final File file = audioInfo.localFile;
        // The clock starts before prepare and start, so the duration computed in stop includes
        // setup time.
        startRecordTime = SystemClock.elapsedRealtime();

        try {
            // An existing recorder is reused only when startRecord runs again without stop or
            // recycle in between, because every other exit sets the field to null.
            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
            }
            // MediaRecorder needs the source before the output format, and the format before the
            // encoder, file and prepare. Reordering these calls makes them throw
            // IllegalStateException.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setAudioSamplingRate(8000);
            mRecorder.setAudioEncodingBitRate(67000);
            mRecorder.setOutputFile(file.getAbsolutePath());
            mRecorder.prepare();
        } catch (IllegalStateException e) {
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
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
            if(callback != null){
                callback.onError(-1, "IOException:" + e.getMessage());
            }
            return;
        } catch (RuntimeException e) {
            // Cleanup can itself throw. That inner failure also calls onError, so a single attempt
            // can reach the callback twice, and the field is nulled either way.
            try {
                if (mRecorder != null) {
                    mRecorder.reset();
                    mRecorder.release();
                }
            } catch (RuntimeException e1) {
                if(callback != null){
                    callback.onError(-1, "RuntimeException:" + e.getMessage());
                }
            }
            mRecorder = null;
            if(callback != null){
                callback.onError(-1, "RuntimeException:" + e.getMessage());
            }
            return;
        }
        // Start is kept apart from prepare so that a start failure gets its own cleanup. isStart
        // becomes true only when start returns normally.
        try {
            if (mRecorder != null) {
                mRecorder.start();
            }
        } catch (RuntimeException e) {
            // Same cleanup as the prepare path, except that the inner error message comes from the
            // cleanup exception itself.
            try {
                if (mRecorder != null) {
                    mRecorder.reset();
                    mRecorder.release();
                }
            } catch (RuntimeException e1) {
                if(callback != null){
                    callback.onError(-1, "RuntimeException:" + e1.getMessage());
                }
            }
            mRecorder = null;
            if(callback != null){
                callback.onError(-1, "RuntimeException:" + e.getMessage());
            }
            return;
        }
        isStart = true;
    }

    @Override
    public void stop() {
        if (mRecorder != null) {
            try {
                // MediaRecorder.stop throws RuntimeException when no valid data was captured, for
                // example when it is called right after start. In that case the recorder is
                // released and onError is reported instead of onSuccess.
                mRecorder.stop();
            } catch (RuntimeException e) {
                mRecorder.release();
                mRecorder = null;
                isStart = false;
                if(callback != null){
                    callback.onError(-1, "RuntimeException:" + e.getMessage());
                }
                return;
            }
            mRecorder.release();
            mRecorder = null;
        }
        // The millisecond difference is divided as an integer, so 2999 ms gives a playTime of 2,
        // and anything under one second gives 0.
        int playTime = (int) (SystemClock.elapsedRealtime() - startRecordTime) / 1000;
        audioInfo.playTime = playTime;
        isStart = false;
        if(callback != null){
            callback.onSuccess(audioInfo);
        }
    }

    public void recycle() {
        if (mRecorder != null) {
            // Only a started recorder is stopped and released; otherwise the reference is just
            // dropped.
            if (isStart) {
                mRecorder.stop();
                mRecorder.release();
            }
            mRecorder = null;
        }
    }

    @Override
    public int getAmpRate() {
        // Returns 0 outside an active recording. getMaxAmplitude reports the peak since its
        // previous call, so an amplitude of 6000 gives 10 * log10(6000 / 600) = 10.
        if (isStart && mRecorder != null) {
            return AudioUtil.getRate(mRecorder.getMaxAmplitude());
        }
        return 0;
    }

    /**
     * 是否正在录制
     */
    public boolean isStart() {
        return isStart;
    }

    @Override
    public List<Integer> getSoundWave() {
        // This recorder collects no waveform, so callers get null rather than an empty list.
        return null;
    }

    private void init() {
        // TODO 考虑是否要初始化
    }
}
