/*
 * Holds the default recording settings that the recorders read. The audio source, sample rate,
 * channel mask and PCM encoding are passed to AudioRecord. The video frame size sizes the video
 * frame buffer, and the frame rate paces the video thread. Two helpers derive bits per sample and
 * a channel count from the audio fields.
 */
package com.taobao.av.logic.media;

import android.media.AudioFormat;
import android.media.MediaRecorder;

public class TaoMediaProfile{

    public TaoMediaProfile(){}

    public int getEncodeBitsPerSample(){
        // Any encoding other than 8-bit PCM counts as 16 bits.
        int bps = 16;
        if(audioFormat == AudioFormat.ENCODING_PCM_8BIT)
            bps = 8;
        return bps;
    }

    public int getAudioChannelCount(){
        int mChannelCount = 1;
        // Single-direction masks and any unknown value throw IllegalArgumentException instead of
        // returning a count.
        switch (audioChannels) {
            case AudioFormat.CHANNEL_IN_DEFAULT:
            case AudioFormat.CHANNEL_CONFIGURATION_MONO:
            case AudioFormat.CHANNEL_IN_MONO:
                mChannelCount = 1;
                break;
            case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
            case AudioFormat.CHANNEL_IN_FRONT_BACK:
            case AudioFormat.CHANNEL_IN_STEREO:
                mChannelCount = 2;
                break;
            case AudioFormat.CHANNEL_IN_BACK:
            case AudioFormat.CHANNEL_IN_LEFT:
            case AudioFormat.CHANNEL_IN_RIGHT:
            default:
                throw new IllegalArgumentException("Unsupported channel configuration.");
        }
        return mChannelCount;
    }

    public int videoSource = MediaRecorder.VideoSource.CAMERA;

    public int audioSource = MediaRecorder.AudioSource.MIC;

    public int duration = 0;

    public int quality =0;
 
    public int fileFormat = MediaRecorder.OutputFormat.MPEG_4;  

    public int videoCodec = MediaRecorder.VideoEncoder.H264;

    public int videoBitRate = 384000;

    /**
     * The video thread divides 1000 by this value, so it must not be zero; 20 gives a 50 ms slot
     * per frame.
     */
    public int videoFrameRate = 20;
 
    /**
     * Read only when the video recorder is constructed, so later changes do not resize its buffer.
     */
    public int videoFrameWidth = 640;  
  
    public int videoFrameHeight = 480;

    public int audioCodec = MediaRecorder.AudioEncoder.AAC;

    public int audioBitRate = 0;

    public int audioSampleRate = 44100;

    /**
     * A channel mask, not a count; getAudioChannelCount converts it.
     */
    public int audioChannels = AudioFormat.CHANNEL_IN_MONO;

    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

}
