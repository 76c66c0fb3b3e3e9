/*
 * Holds the encoding settings for a video export as public final fields, filled only through the
 * nested Builder: each setter records a value on the builder, and build() copies the builder's
 * fields into a new instance. Values left unset keep the DEFAULT_ constants, H264 format and the
 * function type "video_cut". Encoder options live in three maps split by value type, each key made
 * from an encoder-and-track prefix plus the option name, and extra metadata lives in a fourth map.
 * The four maps are passed by reference, so a configuration and the builder that made it share
 * them.
 */
package com.alibaba.marvel.java;

import com.alibaba.marvel.Marvel;

import java.util.HashMap;

public final class VideoConfiguration {
    public static final int DEFAULT_VIDEO_WIDTH = 480;
    public static final int DEFAULT_VIDEO_HEIGHT = 864;
    public static final int DEFAULT_VIDEO_FPS = 24;
    public static final int DEFAULT_VIDEO_BPS = 3000;
    public static final int DEFAULT_VIDEO_IFI = 1;
    public static final boolean DEFAULT_USE_SOFTWARE_CODEC = true;
    public static final EncodeSpeed DEFAULT_ENCODE_SPEED = EncodeSpeed.VeryFast;
    public static final boolean DEFAULT_NEW_MOV_WRITE_BOX_ENABLE = false;

    /**
     * Of these keys the Builder itself writes only EXTRA_METADATA_MARVELVER, in its constructor;
     * keys passed to setExtraMetaData gain a "_Meta_" prefix, so passing EXTRA_METADATA_OS stores
     * the value under "_Meta_OS".
     */
    public static final String EXTRA_METADATA_OS = "OS";
    public final static String EXTRA_METADATA_APPVER = "AV";
    public final static String EXTRA_METADATA_MUSICID = "MI";
    public final static String EXTRA_METADATA_STICKERID = "SI";
    public final static String EXTRA_METADATA_EFFECTID = "EI";
    public final static String EXTRA_METADATA_VIDEOID = "VI";
    public final static String EXTRA_METADATA_EDITTYPE = "ET";
    public final static String EXTRA_METADATA_ORIGINWIDTH = "OW";//原始的宽
    public final static String EXTRA_METADATA_ORIGINHEIGHT = "OH";//原始的高
    public final static String EXTRA_METADATA_PRODUCT = "PD";
    public final static String EXTRA_METADATA_MARVELVER = "MV";
    public final static String EXTRA_METADATA_TEMPLATEID = "TI";

    public final int height;
    public final int width;
    public final int bps;
    public final int fps;
    public final int ifi;
    public final EncodeSpeed encodeSpeed;
    public final boolean softwareCodec;
    public final boolean ignoreDefaultPolicy;
    public final VideoEncodeFormat videoEncodeFormat;
    public final HashMap<String, String> extraMetaData;
    public final HashMap<String, String> encoderStrConfig;
    public final HashMap<String, Long> encoderI64Config;
    public final HashMap<String, Double> encoderDblConfig;
    public final boolean newMovWriteBoxEnable;
    public final String functionType;
    public final String templateId;

    /**
     * Copies each builder field; the four maps are assigned rather than copied, so setter calls
     * made on the same builder after build() still change this instance's maps.
     */
    private VideoConfiguration(Builder builder){
        this.height = builder.height;
        this.width = builder.width;
        this.bps = builder.bps;
        this.fps = builder.fps;
        this.ifi = builder.ifi;
        this.encodeSpeed = builder.encodeSpeed;
        this.softwareCodec = builder.softwareCodec;
        this.ignoreDefaultPolicy = builder.ignoreDefaultPolicy;
        this.videoEncodeFormat = builder.videoEncodeFormat;
        this.extraMetaData = builder.extraMetaData;
        this.newMovWriteBoxEnable = builder.newMovWriteBoxEnable;
        this.functionType = builder.functionType;
        this.templateId = builder.templateId;
        this.encoderStrConfig = builder.encoderStrConfig;
        this.encoderI64Config = builder.encoderI64Config;
        this.encoderDblConfig = builder.encoderDblConfig;
    }

    /**
     * Gives 480x864, 24 fps, bps 3000, ifi 1, software codec, VeryFast speed and H264, plus the
     * version metadata entry from the Builder constructor; no encoder option entries are present,
     * since the preset entry is written only by setEncodeSpeed.
     */
    public static VideoConfiguration createDefault() {
        return new VideoConfiguration.Builder().build();
    }

    /**
     * Setters return this so calls chain; none of them checks its argument, so zero or negative
     * sizes and rates pass straight into the built configuration.
     */
    public static class Builder{
        private int height = DEFAULT_VIDEO_HEIGHT;
        private int width = DEFAULT_VIDEO_WIDTH;
        private int bps = DEFAULT_VIDEO_BPS;
        private int fps = DEFAULT_VIDEO_FPS;
        private int ifi = DEFAULT_VIDEO_IFI;
        private EncodeSpeed encodeSpeed = DEFAULT_ENCODE_SPEED;
        private boolean softwareCodec = DEFAULT_USE_SOFTWARE_CODEC;
        private boolean ignoreDefaultPolicy = false;

        private VideoEncodeFormat videoEncodeFormat = VideoEncodeFormat.H264;
        /**
         * Keys here are prefixed names; the setEncoderConfig overloads choose among the three
         * encoder maps by the value's type, so the same key can sit in more than one map at once.
         */
        private HashMap<String, String> extraMetaData = new HashMap<>();
        private HashMap<String, String> encoderStrConfig = new HashMap<>();
        private HashMap<String, Long> encoderI64Config = new HashMap<>();
        private HashMap<String, Double> encoderDblConfig = new HashMap<>();

        /**
         * 是否开启新的moov box写入方式
         */
        public boolean newMovWriteBoxEnable = DEFAULT_NEW_MOV_WRITE_BOX_ENABLE;
        /**
         * 功能类型
         */
        public String functionType  = "video_cut";
        /**
         * 模板ID
         */
        public String templateId;

        /**
         * Seeds the metadata map with the value of Marvel.getUniqueId() under the unprefixed key
         * "MV", so every builder starts with one metadata entry.
         */
        public Builder() {
            extraMetaData.put(EXTRA_METADATA_MARVELVER, Marvel.getUniqueId());
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBps(int bps) {
            this.bps = bps;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setIfi(int ifi) {
            this.ifi = ifi;
            return this;
        }

        /**
         * Also records the speed as the FFmpeg video "preset" option, key "_VE_FF_preset" with
         * encodeSpeed.toString() as its value; a null speed throws NullPointerException there,
         * before the field changes.
         */
        public Builder setEncodeSpeed(EncodeSpeed encodeSpeed) {
            setEncoderConfig(EncoderType.FFmpeg, EncodeTrack.Video, "preset", encodeSpeed.toString());
            this.encodeSpeed = encodeSpeed;
            return this;
        }

        public Builder setUseSoftWareCodec(boolean softCodec) {
            this.softwareCodec = softCodec;
            return this;
        }

        public Builder setIgnoreDefaultPolicy(boolean ignoreDefaultPolicy) {
            this.ignoreDefaultPolicy = ignoreDefaultPolicy;
            return this;
        }

        public Builder setVideoEncodeFormat(VideoEncodeFormat videoEncodeFormat) {
            this.videoEncodeFormat = videoEncodeFormat;

            return this;
        }

        /**
         * A repeated key overwrites the earlier value.
         */
        public Builder setExtraMetaData(String key, String value) {
            this.extraMetaData.put("_Meta_" + key, value);

            return this;
        }

        /**
         * Example: (Android, Audio, "bitrate", "x") stores "x" in encoderStrConfig under
         * "_AE_A_bitrate".
         */
        public Builder setEncoderConfig(EncoderType encoderType, EncodeTrack encodeTrack, String key, String value) {
            this.encoderStrConfig.put(getEncoderConfigPrefix(encoderType, encodeTrack) + key, value);

            return this;
        }

        /**
         * Long values go to encoderI64Config, under the same prefixed key scheme as the string
         * overload.
         */
        public Builder setEncoderConfig(EncoderType encoderType, EncodeTrack encodeTrack, String key, long value) {
            this.encoderI64Config.put(getEncoderConfigPrefix(encoderType, encodeTrack) + key, value);

            return this;
        }

        public Builder setEncoderConfig(EncoderType encoderType, EncodeTrack encodeTrack, String key, double value) {
            this.encoderDblConfig.put(getEncoderConfigPrefix(encoderType, encodeTrack) + key, value);

            return this;
        }

        /**
         * 设置新的mov box writing方式
         */
        public Builder setNewMovWriteBoxEnable(boolean enable) {
            // newMovWriteBoxEnable, functionType and templateId are also public on the builder, so
            // they can be assigned directly without these setters; templateId stays null unless
            // set.
            this.newMovWriteBoxEnable = enable;

            return this;
        }

        /**
         * 设置功能类型
         */
        public Builder setFunctionType(String functionType) {
            this.functionType = functionType;

            return this;
        }

        /**
         * 设置模板id
         */
        public Builder setTemplateId(String templateId) {
            this.templateId = templateId;

            return this;
        }

        /**
         * May be called more than once; each result shares the builder's maps with the others.
         */
        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }

        /**
         * Lists only size, bps, fps, ifi and encode speed, each entry ending in ';'; with defaults
         * it begins "size:480*864;bps:3000;fps:24;ifi:1;".
         */
        @Override
        public String toString() {
            String dest;

            dest = "size:" + width + "*" + height;
            dest += ";";
            dest += "bps:" + bps;
            dest += ";";
            dest += "fps:" + fps;
            dest += ";";
            dest += "ifi:" + ifi;
            dest += ";";
            dest += "encodeSpeed:" + encodeSpeed;
            dest += ";";

            return dest;
        }

        /**
         * FFmpeg gives "_VE_FF_" or "_AE_FF_" and Android gives "_VE_A_" or "_AE_A_" for video or
         * audio; any other encoder or track falls back to "_VE_CM_". A null encoderType or
         * encodeTrack throws NullPointerException at the switch.
         */
        private String getEncoderConfigPrefix(EncoderType encoderType, EncodeTrack encodeTrack) {
            switch (encoderType) {
                case FFmpeg:
                    switch (encodeTrack) {
                        case Video:
                            return "_VE_FF_";
                        case Audio:
                            return "_AE_FF_";
                        default:
                            return "_VE_CM_";
                    }
                case Android:
                    switch (encodeTrack) {
                        case Video:
                            return "_VE_A_";
                        case Audio:
                            return "_AE_A_";
                        default:
                            return "_VE_CM_";
                    }
                default:
                    return "_VE_CM_";
            }
        }
    }
}
