package com.youku.laifeng.capture;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.configuration.VideoConfiguration;

import java.nio.ByteBuffer;

/**
 * Receives encoded data. setProcessor() calls onAudioConfiguration then onVideoConfiguration with
 * the current values before the stream controller takes over the processor.
 */
public interface ICaptureProcessor {
    /**
     *  When set custom encode data processor,You can use this to setting the {@link AudioConfiguration}
     *
     *  @param configuration audio configuration
     */
    void onAudioConfiguration(AudioConfiguration configuration);

    /**
     * @param format audio format
     */
    void onAudioFormatChange(MediaFormat format);

    /**
     *  Encoded audio data
     */
    void onAudioData(ByteBuffer audioBuffer, MediaCodec.BufferInfo audioInfo);

    /**
     *  When set custom encode data processor,You can use this to setting the {@link VideoConfiguration}
     */
    void onVideoConfiguration(VideoConfiguration configuration);

    /**
     *  When the video format changes,produce a callback
     *
     *  @param format video format
     */
    void onVideoFormatChange(MediaFormat format);

    /**
     *  Encoded video data
     */
    void onVideoData(ByteBuffer videoBuffer, MediaCodec.BufferInfo videoInfo);

    /**
     *  Whether video and audio are captured
     */
    void captureVideoAudio(boolean captureVideo, boolean captureAudio);
    
    /**
     *  Start streaming,open the data processor
     */
    void start();

    /**
     *  Stop pushing flow,close the processor
     */
    void stop();

    /**
     *  The pause
     */
    void pause();

    /**
     *  resume
     */
    void resume();

    /**
     *  Release all resources
     */
    void release();
}
