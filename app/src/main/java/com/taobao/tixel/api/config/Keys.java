/*
 * Configuration keys with their defaults, built from the configuration key types for booleans,
 * integers, strings and 32-bit flag sets. Many keys have a matching String constant holding the
 * same key name. Flag-set keys are built from a default int plus a list of flag names and a list
 * of bit values. Those lists are kept the same length and order, so name i goes with bit i.
 */
package com.taobao.tixel.api.config;

import com.taobao.tixel.configuration.BitSet32Key;
import com.taobao.tixel.configuration.BooleanKey;
import com.taobao.tixel.configuration.IntegerKey;
import com.taobao.tixel.configuration.StringKey;

public interface Keys
{
    String KEY_RECORD_FRAME_RATE = "recorderVideoEncoderUseRealFrameRate";

    BooleanKey RECORDER_VIDEO_ENCODER_USE_REAL_FRAME_RATE = BooleanKey.of(KEY_RECORD_FRAME_RATE, true);
    String KEY_USE_BASE_COMPOSITOR = "useBasicCompositorImpl";
    BooleanKey USE_BASIC_COMPOSITOR_IMPL = BooleanKey.of(KEY_USE_BASE_COMPOSITOR, false);
    BooleanKey USE_NATIVE_COMPOSITOR_IMPL = BooleanKey.of("useNativeCompositorImpl", false);
    String KEY_USE_RACE = "compositor/race-renderer";
    BooleanKey USE_RACE_RENDER = BooleanKey.of(KEY_USE_RACE, true);
    /** 仅使用传统相机 **/
    BooleanKey CAPTURE_LEGACY_CAMERA_ONLY = BooleanKey.of("capture/legacy-camera-only", false);
    /** 使用稳定的相机客户端 **/
    BooleanKey STABLE_CAMERA_CLIENT = BooleanKey.of("capture/stable-camera-client", false);
    /** 不使用 recording hint */
    BooleanKey CAPTURE_RECORDING_HINT_BROKEN = BooleanKey.of("capture/recording-hint-broken", false);

    /**
     * Names shared by both encoder-factory flag keys; "media-codec" sits at index 0, matching bit
     * 0x1, and "use-color-description" at index 1, matching bit 0x4.
     */
    String[] DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST = {
            "media-codec",
            "use-color-description",
    };
    int[] DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST = {
            0x1,
            0x4,
    };

    /**
     * 0x4 turns on only "use-color-description" in the importer's encoder-factory flags.
     */
    int DEFAULT_IMPORTER_ENCODER_FLAG_SET = 0x4;

    /**
     * 0b10 is 0x2, which in the composition exporter lists is "fix-video-timestamp";
     * "video-encoder-thread" (0x1) stays off.
     */
    int DEFAULT_EXPORTER_FLAGS = 0b10;

    BitSet32Key KEY_O_IMPORTER_DEFAULT_ENCODER_FACTORY_FLAGS = BitSet32Key.of(
            "importerDefaultEncoderFactoryFlags",
            DEFAULT_IMPORTER_ENCODER_FLAG_SET,
            DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST,
            DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST);

    /**
     * A default of 0x0 leaves every exporter encoder-factory flag off.
     */
    BitSet32Key KEY_O_EXPORTER_DEFAULT_ENCODER_FACTORY_FLAGS = BitSet32Key.of(
            "exporterDefaultEncoderFactoryFlags",
            0x0,
            DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST,
            DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST);

    String[] MEDIA_POLICY_BIT_SET_NAME_LIST = new String[]{
            "video-encoder-thread",
            "fix-video-timestamp",
            "fix-close-order",
            "noop-finalize",
            "fix-dec-color-desc",
    };

    /**
     * Bit values are not in ascending order; 0x40000000 and 0x80000000 are the two top bits and
     * pair with "fix-close-order" and "noop-finalize".
     */
    int[] MEDIA_POLICY_BIT_SET_VALUE_LIST = new int[]{
            0x1,
            0x2,
            0x40000000,
            0x80000000,
            0x4,
    };

    /**
     * Bits 31, 30, 2 and 1 are set, so 0x80000000 | 0x40000000 | 0x4 | 0x2 turns on noop-finalize,
     * fix-close-order, fix-dec-color-desc and fix-video-timestamp, but not video-encoder-thread.
     * With bit 31 set, the int is negative.
     */
    int DEFAULT_IMPORTER_MEDIA_POLICIES = 0b11000000000000000000000000000110;

    BitSet32Key KEY_IMPORTER_MEDIA_POLICIES = BitSet32Key.of("importerMediaPolicies",
            DEFAULT_IMPORTER_MEDIA_POLICIES,
            MEDIA_POLICY_BIT_SET_NAME_LIST,
            MEDIA_POLICY_BIT_SET_VALUE_LIST);


    /**
     * The exporter flag lists reuse the first two media-policy names with the same bit values 0x1
     * and 0x2.
     */
    int[] COMPOSITION_EXPORTER_FLAG_BIT_LIST = new int[]{
            0x1,
            0x2,
    };
    String[] COMPOSITION_EXPORTER_FLAG_NAME_LIST = new String[]{
            "video-encoder-thread",
            "fix-video-timestamp",
    };
    BitSet32Key EXPORTER_FLAGS = BitSet32Key.of("exporterFlags",
            DEFAULT_EXPORTER_FLAGS,
            COMPOSITION_EXPORTER_FLAG_NAME_LIST,
            COMPOSITION_EXPORTER_FLAG_BIT_LIST);

    String KEY_MEDIA_CODEC = "exporter/video/media-codec/options";
    String KEY_RECORD_VIDEO_OPTIONS = "recorder/video/media-codec/options";
    StringKey EXPORTER_VIDEO_MEDIA_CODEC_OPTIONS = StringKey.of(KEY_MEDIA_CODEC);
    StringKey RECORDER_VIDEO_MEDIA_CODEC_OPTIONS = StringKey.of(KEY_RECORD_VIDEO_OPTIONS);

    String KEY_EXPORT_VIDEO_X264_OPTIONS = "exporter/video/x264/options";
    StringKey EXPORTER_VIDEO_X264_OPTIONS = StringKey.of(KEY_EXPORT_VIDEO_X264_OPTIONS);


    String KEY_EXPORT_AUDIO_BITRATE = "exporter/audio/bitrate";
    /**
     * The default audio bitrate is 128000.
     */
    IntegerKey EXPORTER_AUDIO_BITRATE = IntegerKey.of(KEY_EXPORT_AUDIO_BITRATE, 128000);;


    String KEY_IMPORT_VIDEO_X264 = "importer/video/x264/options";
    StringKey IMPORTER_VIDEO_X264_OPTIONS = StringKey.of(KEY_IMPORT_VIDEO_X264);

    public BooleanKey KEY_B_ENABLE_GRAPHICS_DEVICE_REPORT = BooleanKey.of("enableGraphicsDeviceReport", true);
    /** 允许MediaPlayer支持seek模式 */
    public BooleanKey MEDIA_PLAYER_SEEK_MODE_SUPPORT = BooleanKey.of("mediaPlayerSeekModeSupport", true);

    BooleanKey RECORDER_MULTI_THREAD_RENDER = BooleanKey.of("recorderMultiThreadRender", true);
    BooleanKey VIDEO_COMPOSITOR_RESIZABLE_STAGE = BooleanKey.of("video-compositor/resizable-stage", true);

}
