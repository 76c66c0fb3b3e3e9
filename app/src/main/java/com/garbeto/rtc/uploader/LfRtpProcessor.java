/*
 * Capture-pipeline processor that hands media to an LFLiveEngineAdapter instead of packing it
 * itself. Each encoded audio or video buffer is wrapped in a new LFRtpAVFrame with its type tag
 * and passed to onFrame. The video size goes to setVideoParam, and stop ends the live session
 * through stopLive. Every forwarding call first checks for a null adapter, so a processor built
 * with null drops everything without error.
 */
package com.garbeto.rtc.uploader;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.youku.laifeng.capture.ICaptureProcessor;
import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.configuration.VideoConfiguration;

import java.nio.ByteBuffer;

public class LfRtpProcessor implements ICaptureProcessor {

    private LFLiveEngineAdapter mLiveEngine;


    public LfRtpProcessor(LFLiveEngineAdapter engineAdapter){

        mLiveEngine = engineAdapter;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        if(mLiveEngine != null){
            mLiveEngine.stopLive();
        }

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onVideoData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        if (mLiveEngine != null) {
            mLiveEngine.onFrame(new LFRtpAVFrame(LFRtpAVFrame.TYPE_VIDEO, bb, bi));
        }
    }

    @Override
    public void onAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        if (mLiveEngine != null) {
            mLiveEngine.onFrame(new LFRtpAVFrame(LFRtpAVFrame.TYPE_AUDIO, bb, bi));
        }
    }

    @Override
    public void onVideoFormatChange(MediaFormat videoFormat) {

    }

    @Override
    public void onAudioFormatChange(MediaFormat audioFormat) {

    }

    @Override
    public void captureVideoAudio(boolean cv, boolean ca) {

    }

    @Override
    public void onVideoConfiguration(VideoConfiguration mVcfg) {
        if(mLiveEngine != null){
            mLiveEngine.setVideoParam(mVcfg.width,mVcfg.height);
        }
    }

    @Override
    public void onAudioConfiguration(AudioConfiguration mAcfg) {

    }

    @Override
    public void release() {

    }
}
