/*
 * Holds final audio capture and encoding settings, built through a nested Builder that starts from
 * the class's default constants; createDefault and createAllSupport are ready-made presets. The
 * constructor copies the builder's values and also stores the integer code of the chosen encoding
 * and channel enums, so callers can read either the enum or its number. Equality compares
 * frequency, encoding code, channel code, bps and source, and ignores encodeSpeed.
 */
package com.alibaba.marvel.java;

import android.media.MediaRecorder;

public final class AudioConfiguration {
    /**
     * Default Audio sampling rate
     * */
    public static final int DEFAULT_AUDIO_FREQUENCY = 44100;

    /**
     * choosing an audio compression format,AAC as a default
     * */
    public static final EncodingType DEFAULT_AUDIO_ENCODING  = EncodingType.ENCODING_AAC;

    /**
     * set the default number of channels AUDIO, default double sound channel
     * */
    public static final ChannelType DEFAULT_AUDIO_CHANNEL   = ChannelType.CHANNEL_IN_STEREO;

    /**
     * set the default sound source
     * WARNING:ensure the audio capture permissions
     * to a target AudioRecord.MediaRecorder.AudioSource.MIC
     * */
    public static final int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

    /**
     * set the default data rate for each second, default 64000
     * */
    public static final int DEFAULT_AUDIO_BPS = 64000;

    // set the specific encode speed to change the encode cost and bit rate
    public final static EncodeSpeed DEFAULT_ENCODE_SPEED = EncodeSpeed.VeryFast;

    /**
     * Type of audio compression format
     * */
    public enum EncodingType
    {
        ENCODING_PCM_16BIT(1),  //	16bits per sample	（note belongs to PCM）
        ENCODING_AAC(2),        //	AAC compressed format
        ENCODING_MP3(3);

        /**
         * Numeric code returned by value(); the constructor copies it into the configuration's int
         * encoding field, e.g. ENCODING_AAC gives 2.
         */
        int type;
        EncodingType(int type)
        {
            this.type = type;
        }

        public int value()
        {
            return type;
        }
    }

    /**
     * enable channel type
     */
    public enum ChannelType
    {
        CHANNEL_IN_MONO(1),   //single sound channel
        CHANNEL_IN_STEREO(2);  //double sound channel

        /**
         * Channel count code returned by value(); MONO gives 1 and STEREO gives 2, which becomes
         * the configuration's int channel field.
         */
        int type;
        ChannelType(int type)
        {
            this.type = type;
        }

        public int value()
        {
            return type;
        }
    }

    public final int source;
    public final int frequency;
    public final int encoding;
    public final int channel;
    public final int bps;
    public final EncodingType encodingType;
    public final ChannelType channelType;
    public final EncodeSpeed encodeSpeed;

    /**
     * Derives encoding and channel by calling value() on the builder's enums, so a Builder given a
     * null EncodingType or ChannelType makes build() throw NullPointerException here.
     */
    private AudioConfiguration(final Builder builder){
        this.frequency = builder.frequency;
        this.source = builder.source;
        this.bps = builder.bps;
        this.encodingType = builder.encodingType;
        this.channelType = builder.channel;
        this.encoding = this.encodingType.value();
        this.channel = this.channelType.value();
        this.encodeSpeed = builder.encodeSpeed;
    }

    public static AudioConfiguration createDefault(){
        final Builder builder = new AudioConfiguration.Builder();
        return builder.build();
    }

    /**
     * Only frequency (8000 Hz) and channel (mono) differ from createDefault; AAC, the microphone
     * source, 64000 bps and VeryFast are kept from the Builder defaults.
     */
    public static AudioConfiguration createAllSupport(){
        final Builder builder = new AudioConfiguration.Builder()
                .setFrequency(8000)
                .setChannel(ChannelType.CHANNEL_IN_MONO);

        return builder.build();
    }

    /**
     * builder pattern
     * */
    public static class Builder{
        private int frequency;
        private int source;
        private int bps;
        private EncodingType encodingType;
        private ChannelType channel;
        private EncodeSpeed encodeSpeed;

        /**
         * Each field starts at its DEFAULT_ constant, so any setter left uncalled keeps the
         * default in the built configuration.
         */
        public Builder(){
            frequency = DEFAULT_AUDIO_FREQUENCY;
            encodingType = DEFAULT_AUDIO_ENCODING;
            channel = DEFAULT_AUDIO_CHANNEL;
            source = DEFAULT_AUDIO_SOURCE;
            bps = DEFAULT_AUDIO_BPS;
            encodeSpeed = DEFAULT_ENCODE_SPEED;
        }

        /**
         * Setters store values without range checks and return this, so calls can be chained
         * before build().
         */
        public Builder setFrequency(int frequency){
            this.frequency = frequency;
            return this;
        }

        public Builder setEncoding(EncodingType encoding){
            this.encodingType= encoding;
            return this;
        }

        public Builder setChannel(ChannelType channel){
            this.channel = channel;
            return this;
        }

        public Builder setSource(int source){
            this.source = source;
            return this;
        }

        public Builder setBps(int bps){
            this.bps = bps;
            return this;
        }

        public Builder setEncodeSpeed(EncodeSpeed encodeSpeed){
            this.encodeSpeed = encodeSpeed;
            return this;
        }

        public AudioConfiguration build(){
            return new AudioConfiguration(this);
        }
    }

    /**
     * Enums are compared through their int codes, and encodeSpeed is left out, so two
     * configurations that differ only in encode speed are equal.
     */
    @Override
    public boolean equals(final Object object) {
        if(object == null) return false;
        if (!(object instanceof AudioConfiguration)) return false;

        final AudioConfiguration audio = (AudioConfiguration) object;

        return audio.frequency == this.frequency
                && audio.encoding == this.encoding
                && audio.channel == this.channel
                && audio.bps == this.bps
                && audio.source == this.source;

    }
}
