/*
 * Carries the video and audio settings for a recording as ten public int fields. They are filled
 * either one by one or copied from an Android CamcorderProfile. Every field can also be read and
 * replaced through a plain getter and setter, and because the fields are public, callers may
 * bypass those. No value is checked, so whatever is stored is passed on as is.
 */
package com.duanqu.qupai.bean;

import android.media.CamcorderProfile;

/**
 * <b>功能描述：</b><br/>视频录制参数<br/>
 */
public class VideoRecordParameter {
    public int videoFrameWidth;
    public int videoFrameHeight;
    public int videoBitRate;
    public int videoFrameRate;
    public int videoCodec;
    public int fileFormat;
    public int audioBitRate;
    public int audioSampleRate;
    public int audioChannels;
    public int audioCodec;

    /**
     * Parameters follow the CamcorderProfile fields in order and meaning: frame size in pixels,
     * bit rates in bits per second, frame rate in frames per second, and audio sample rate in Hz.
     * Then come the channel count, and the codecs and file format as MediaRecorder constants.
     */
    public VideoRecordParameter(int videoFrameWidth, int videoFrameHeight, int videoBitRate, int videoFrameRate,
                                int videoCodec, int fileFormat, int audioBitRate, int audioSampleRate, int audioChannels,
                                int audioCodec) {
        this.videoFrameWidth = videoFrameWidth;
        this.videoFrameHeight = videoFrameHeight;
        this.videoBitRate = videoBitRate;
        this.videoFrameRate = videoFrameRate;
        this.videoCodec = videoCodec;
        this.fileFormat = fileFormat;
        this.audioBitRate = audioBitRate;
        this.audioSampleRate = audioSampleRate;
        this.audioChannels = audioChannels;
        this.audioCodec = audioCodec;
    }

    /**
     * Copies each CamcorderProfile field into the matching slot of the main constructor, so the
     * resulting values can be adjusted afterwards without touching the profile object.
     */
    public VideoRecordParameter(final CamcorderProfile profile) {
        this(
                profile.videoFrameWidth, profile.videoFrameHeight,
                profile.videoBitRate, profile.videoFrameRate, profile.videoCodec,
                profile.fileFormat, profile.audioBitRate, profile.audioSampleRate,
                profile.audioChannels, profile.audioCodec
        );
    }

    public void setVideoFrameWidth(int videoFrameWidth) {
        this.videoFrameWidth = videoFrameWidth;
    }

    public int getVideoFrameWidth() {
        return videoFrameWidth;
    }

    public void setVideoFrameHeight(int videoFrameHeight) {
        this.videoFrameHeight = videoFrameHeight;
    }

    public int getVideoFrameHeight() {
        return videoFrameHeight;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public void setVideoCodec(int videoCodec) {
        this.videoCodec = videoCodec;
    }

    public int getVideoCodec() {
        return videoCodec;
    }

    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioChannels(int AudioChannels) {
        this.audioChannels = AudioChannels;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public void setAudioCodec(int AudioCodec) {
        this.audioCodec = AudioCodec;
    }

    public int getAudioCodec() {
        return audioCodec;
    }
}
