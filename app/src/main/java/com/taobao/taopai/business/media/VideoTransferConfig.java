/*
 * Holds the settings for one video transcode: frame size, input and output paths, encode format,
 * audio bitrate and sample rate, and video bitrate and frame rate. Values are set on the nested
 * Builder and copied by build() into a config that exposes only getters, which
 * VideoTransferProxy.export reads.
 */
package com.taobao.taopai.business.media;

import com.alibaba.marvel.java.VideoEncodeFormat;

/**
 * 视频转码能力的配置项
 *
 */
public class VideoTransferConfig {
    private int height;
    private int width;
    private String inputPath;
    private String outPutPath;
    private VideoEncodeFormat outputVideoFormat;
    private int audioBps;
    private int audioFrequency;
    private int videoBps;
    private int videoFps;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getInputPath() {
        return inputPath;
    }

    public String getOutPutPath() {
        return outPutPath;
    }

    public VideoEncodeFormat getOutputVideoFormat() {
        return outputVideoFormat;
    }

    public int getAudioBps() {
        return audioBps;
    }

    public int getAudioFrequency() {
        return audioFrequency;
    }

    public int getVideoBps() {
        return videoBps;
    }

    public int getVideoFps() {
        return videoFps;
    }

    /**
     * Private, so instances come only from Builder.build(); each field is copied at that moment,
     * so later Builder changes leave this config as it was.
     */
    private VideoTransferConfig(Builder builder) {
        height = builder.height;
        width = builder.width;
        inputPath = builder.inputPath;
        outPutPath = builder.outPutPath;
        outputVideoFormat = builder.outputVideoFormat;
        audioBps = builder.audioBps;
        audioFrequency = builder.audioFrequency;
        videoBps = builder.videoBps;
        videoFps = builder.videoFps;
    }

    /**
     * Setters return the Builder for chaining and do no validation; any value, zero or negative
     * included, passes through unchanged.
     */
    public static class Builder {
        /**
         * Defaults give a frame 720 wide by 1280 high; width and height are set independently.
         */
        private int height = 1280;
        private int width = 720;
        /**
         * No default paths; export throws IllegalArgumentException if either path is left null or
         * empty.
         */
        private String inputPath;
        private String outPutPath;
        private VideoEncodeFormat outputVideoFormat = VideoEncodeFormat.H264;
        /**
         * Audio defaults are 32000 bps with a 44100 Hz sample rate, handed to AudioConfiguration
         * as they are.
         */
        private int audioBps = 32000;
        private int audioFrequency = 44100;
        /**
         * Passed to VideoConfiguration.setBps without any scaling.
         */
        private int videoBps = 3200;
        private int videoFps = 30;

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Builder setOutPutPath(String outPutPath) {
            this.outPutPath = outPutPath;
            return this;
        }

        public Builder setOutputVideoFormat(VideoEncodeFormat outputVideoFormat) {
            this.outputVideoFormat = outputVideoFormat;
            return this;
        }

        public Builder setAudioBps(int audioBps) {
            this.audioBps = audioBps;
            return this;
        }

        public Builder setAudioFrequency(int audioFrequency) {
            this.audioFrequency = audioFrequency;
            return this;
        }

        public Builder setVideoBps(int videoBps) {
            this.videoBps = videoBps;
            return this;
        }

        public Builder setVideoFps(int videoFps) {
            this.videoFps = videoFps;
            return this;
        }

        /**
         * The same Builder can be built again, producing independent configs from its current
         * values.
         */
        public VideoTransferConfig build() {
            return new VideoTransferConfig(this);
        }
    }
}
