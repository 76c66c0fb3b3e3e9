/*
 * Manages one audio capture session. AudioUtils builds an AudioRecord from the configuration and
 * the AEC flag, and an AudioProcessor wraps that recorder and receives the encode listener. The
 * class tracks whether capture is idle, running or paused. Configuration and listener are read
 * only when the recorder and processor are built, so set them before start; mute is stored and
 * also pushed to a live processor. Changing AEC rebuilds both objects and keeps the current state,
 * and the stats getters report 0 when no processor exists.
 */
package com.youku.laifeng.capture.controller;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.os.Build;

import com.youku.laifeng.capture.audio.AudioProcessor;
import com.youku.laifeng.capture.audio.AudioUtils;
import com.youku.laifeng.capture.audio.OnAudioEncodeListener;
import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.log.CaptureLog;

public class AudioController {

    /**
     * start sets START, pause sets PAUSE and stop sets INIT; setAec reads this to restore the same
     * state after a rebuild.
     */
    private enum State {
        INIT, START, PAUSE;
    }

    private AudioProcessor mAudioProcessor;
    private AudioRecord mAudioRecord;

    /**
     * Kept here so that a processor built later by initAudioProcessor gets the same mute setting.
     */
    private boolean mMute;
    private boolean mAec = false;
    private OnAudioEncodeListener mListener;
    /**
     * Used unless setAudioConfiguration is called first; a later change only affects the next
     * recorder built.
     */
    private AudioConfiguration mAudioConfiguration = AudioConfiguration.createDefault();
    private State mState = State.INIT;

    public void setAudioConfiguration(AudioConfiguration configuration) {
        mAudioConfiguration = configuration;
    }

    public void setAudioEncodeListener(OnAudioEncodeListener listener) {
        mListener = listener;
    }

    /**
     * Always builds a fresh, unpaused recorder and processor. A failure in startRecording is only
     * printed, and the state still becomes START.
     */
    public void start() {
        CaptureLog.d("Audio Recording start");
        initAudioProcessor(false);
        try {
            mAudioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mState = State.START;
    }

    /**
     * 初始化编码器
     */
    private void initAudioProcessor(boolean pause) {
        // The AEC flag is fixed when the recorder is created, which is why setAec has to rebuild
        // rather than adjust a live recorder.
        mAudioRecord = AudioUtils.getAudioRecord(mAudioConfiguration, mAec);
        mAudioProcessor = new AudioProcessor(mAudioRecord, mAudioConfiguration);
        mAudioProcessor.setAudioEncodeListener(mListener);
        // The pause flag is applied before the processor starts, so a rebuild done while paused
        // begins already paused.
        mAudioProcessor.pauseEncode(pause);
        mAudioProcessor.start();
        mAudioProcessor.setMute(mMute);
    }

    public void stop() {
        CaptureLog.d("Audio Recording stop");
        if (mAudioProcessor != null) {
            mAudioProcessor.setAudioEncodeListener(null);
            mAudioProcessor.stopEncode();
            mAudioProcessor = null;
        }
        if (mAudioRecord != null) {
            // AudioRecord.stop throws IllegalStateException on a recorder that is not initialized;
            // catching it lets release still run.
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
        mState = State.INIT;
    }

    /**
     * Keeps the recorder and processor so that resume can restart the same instances, unlike stop,
     * which discards them.
     */
    public void pause() {
        CaptureLog.d("Audio Recording pause");
        if (mAudioRecord != null) {
            mAudioRecord.stop();
        }
        if (mAudioProcessor != null) {
            mAudioProcessor.pauseEncode(true);
        }
        mState = State.PAUSE;
    }

    /**
     * With no recorder or processor, as after stop, this only changes the state.
     */
    public void resume() {
        CaptureLog.d("Audio Recording resume");
        if (mAudioRecord != null) {
            mAudioRecord.startRecording();
        }
        if (mAudioProcessor != null) {
            mAudioProcessor.pauseEncode(false);
        }
        mState = State.START;
    }

    public void mute(boolean mute) {
        CaptureLog.d("Audio Recording mute: " + mute);
        mMute = mute;
        if (mAudioProcessor != null) {
            mAudioProcessor.setMute(mMute);
        }
    }

    /**
     * Does nothing when the flag is unchanged. In START it restarts through stop and start. In
     * PAUSE it rebuilds without startRecording, so a later resume starts the new recorder. In INIT
     * it only stores the flag for the next start.
     */
    public void setAec(boolean aec) {
        if (this.mAec == aec) return;
        this.mAec = aec;
        if (mState == State.START) {
            stop();
            start();
        }
        if (mState == State.PAUSE) {
            stop();
            initAudioProcessor(true);
            // stop reset the state to INIT, so PAUSE is restored here.
            mState = State.PAUSE;
        }
    }

    /**
     * Returns -1 when no recorder exists.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int getSessionId() {
        if (mAudioRecord != null) {
            return mAudioRecord.getAudioSessionId();
        }
        return -1;
    }

    /**
     * Like the other stats getters, this delegates to the current processor and returns 0 before
     * start or after stop.
     */
    public int getAudioEncodeInputFps() {
        if (mAudioProcessor != null) {
            return mAudioProcessor.getAudioEncodeInputFps();
        }
        return 0;
    }

    public int getAudioEncodeOutputFps() {
        if (mAudioProcessor != null) {
            return mAudioProcessor.getAudioEncodeOutputFps();
        }
        return 0;
    }

    public int getAudioEncodeInputBps() {
        if (mAudioProcessor != null) {
            return mAudioProcessor.getAudioEncodeInputBps();
        }
        return 0;
    }

    public int getAudioEncodeOutputBps() {
        if (mAudioProcessor != null) {
            return mAudioProcessor.getAudioEncodeOutputBps();
        }
        return 0;
    }

    public int getAudioRecordOutputFps() {
        if (mAudioProcessor != null) {
            return mAudioProcessor.getAudioRecordOutputFps();
        }
        return 0;
    }

}
