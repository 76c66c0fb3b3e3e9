/*
 * Builds audio and video encoders for a media pipeline, choosing between Android MediaCodec and an
 * FFmpeg-style libx264 encoder according to a fixed mode and a set of flag bits. createEncoder is
 * the single entry point: it reads the MIME type of the requested format and hands off to one of
 * the private builders. Those builders read shared state held by the factory: the x264 option
 * string, the export audio bitrate and a MediaFormat of MediaCodec video options seeded per mode
 * in the constructor. The setters must run before createEncoder, since each builder reads the
 * state only at creation time.
 */
package com.taobao.taopai.media;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.taobao.taopai.media.ff.CodecContext;
import com.taobao.taopai.media.ff.Dictionary;
import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.android.os.BuildCompat;
import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.math.MathUtil;

import java.io.IOException;

public class DefaultEncoderFactory implements EncoderFactory
{
    private static final String TAG = "EncodeFactory";

    /**
     * Mode values passed to the constructor; createEncoder and getVideoMediaCodecOptions switch on
     * them, and any unknown value takes the MODE_EXPORT path.
     */
    public static final int MODE_IMPORT = 0;
    public static final int MODE_EXPORT = 1;
    public static final int MODE_RECORD = 2;

    /**
     * Bit flags combined with OR into the constructor's flags argument and tested individually
     * with a mask.
     */
    public static final int FLAG_USE_MEDIA_CODEC = 0x01;
    public static final int FLAG_USE_REAL_FRAME_RATE = 0x02;
    public static final int FLAG_USE_COLOR_DESCRIPTION = 0x04;

    public static final int DEFAULT_EXPORT_VIDEO_MEDIA_CODEC_GOP = 60;
    public static final float DEFAULT_EXPORT_VIDEO_MEDIA_CODEC_BITRATE_SIZE_RATIO = 4.34f;

    public static final int DEFAULT_RECORD_VIDEO_MEDIA_CODEC_KEYFRAME_INTERVAL = 3;
    public static final float DEFAULT_RECORD_MEDIA_CODEC_BITRATE_PER_PIXEL = 17.36f;

    public static final int DEFAULT_EXPORT_AUDIO_BITRATE = 128000;

    /**
     * Both fixed at construction; the mode also decides which defaults seed
     * mVideoMediaCodecOptions.
     */
    private final int mode;
    private final int flags;

    private String x264EncoderOptions;

    private int mExportAudioBitrate = DEFAULT_EXPORT_AUDIO_BITRATE;

    /**
     * Holds the MIME type plus the custom keys "tixel-g" (GOP in frames) and
     * "tixel-bitrate-size-ratio" that createVideoEncoder reads.
     */
    private MediaFormat mVideoMediaCodecOptions;

    public DefaultEncoderFactory(int mode, int flags) {
        this.mode = mode;
        this.flags = flags;
        mVideoMediaCodecOptions = getVideoMediaCodecOptions(mode);
    }

    public void setX264EncoderOptions(String options) {
        x264EncoderOptions = options;
    }

    /**
     * A string that fails to parse leaves the current options untouched. A parsed format replaces
     * them wholesale, so any key it lacks falls back in createVideoEncoder to the export defaults,
     * whatever the mode.
     */
    public void setVideoMediaCodecOptions(String options) {
        MediaFormat mediaFormat = MediaFormatSupport.parseMediaFormat(options);
        if (null != mediaFormat) {
            mVideoMediaCodecOptions = mediaFormat;
        }
    }

    public void setExportAudioBitrate(int exportAudioBitrate) {
        mExportAudioBitrate = exportAudioBitrate;
    }

    /**
     * The float keys are used only when FLAG_USE_REAL_FRAME_RATE is set and BuildCompat reports
     * float support; the leading false does not change the result.
     */
    private void setKeyframeInterval(MediaFormat format, float keyframeInterval, float frameRate) {
        boolean useFloat = false
                || (0 != (flags & FLAG_USE_REAL_FRAME_RATE))
                && BuildCompat.hasFloatKeyframeInterval();

        if (useFloat) {
            format.setFloat(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, keyframeInterval);
        }
        else {
            // Rounds to the nearest whole second and clamps to at least 1. For example, a record
            // GOP of 3 frames at 30 fps gives 0.1 s, which rounds to 0 and becomes 1.
            int interval = (int)(keyframeInterval + 0.5f);
            if (interval <= 0) {
                interval = 1;
            }

            format.setInteger(MediaFormat.KEY_FRAME_RATE, (int)(frameRate + 0.5f));
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, interval);
        }
    }

    private CodecContext createFFVideoEncoderForExport(MediaFormat mediaFormat) {
        int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

        // Both dimensions go through MathUtil.align2 with 2 before being written as the encoder's
        // video_size.
        width = MathUtil.align2(width, 2);
        height = MathUtil.align2(height, 2);

        String videoEncoderName = "libx264";

        VideoEncoderContext videoEncoder = new VideoEncoderContext(videoEncoderName);

        Dictionary options = new Dictionary();
        options.setSize("video_size", width, height);
        // Time base of one microsecond, so presentation timestamps passed to this encoder are in
        // microseconds.
        options.setRational("time_base", 1, 1000000);
        options.set("pixel_format", 25L);

        options.set("flags", "global_header");

        configureColorMode(options, mediaFormat);

        {
            // Encoder threads are capped at 6 however many cores the device reports.
            int availableProcessors = Runtime.getRuntime().availableProcessors();
            options.set("threads", Math.min(availableProcessors, 6));
        }

        // Caller-supplied x264 options are parsed after every default above, right before the
        // encoder is opened.
        if (null != x264EncoderOptions) {
            options.parseString(x264EncoderOptions);
        }

        // A nonzero result closes the half-built encoder and returns null, so callers of
        // createEncoder must handle null here. The dictionary is closed on both paths.
        final int rv = videoEncoder.open(options);
        if (rv != 0) {
            Log.fe(TAG, "failed to create encoder: %s rv=%d", videoEncoderName, rv);

            videoEncoder.close();
            videoEncoder = null;
        }

        options.close();

        return videoEncoder;
    }

    /**
     * Same setup as the export variant, except that no thread count is set, and color can come
     * from a full ColorDescription when FLAG_USE_COLOR_DESCRIPTION is set.
     */
    private CodecContext createFFVideoEncoderForImport(MediaFormat mediaFormat) {
        int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

        width = MathUtil.align2(width, 2);
        height = MathUtil.align2(height, 2);

        String videoEncoderName;
        videoEncoderName = "libx264";

        VideoEncoderContext videoEncoder = new VideoEncoderContext(videoEncoderName);

        Dictionary options = new Dictionary();
        options.setSize("video_size", width, height);
        options.setRational("time_base", 1, 1000000);
        options.set("pixel_format", 25L);

        options.set("flags", "global_header");

        if (0 != (flags & FLAG_USE_COLOR_DESCRIPTION)) {
            ColorDescription description = MediaFormatSupport.getColorDescription(mediaFormat);
            configureColorMode2(options, description);
        }
        else {
            configureColorMode(options, mediaFormat);
        }

        if (null != x264EncoderOptions) {
            options.parseString(x264EncoderOptions);
        }


        final int rv = videoEncoder.open(options);
        if (rv != 0) {
            Log.fe(TAG, "failed to create encoder: %s rv=%d", videoEncoderName, rv);

            videoEncoder.close();
            videoEncoder = null;
        }

        options.close();

        return videoEncoder;
    }

    /**
     * Shared MediaCodec video path for all three modes; the frame rate is fixed at 30. With export
     * defaults, GOP 60 gives a 2 s keyframe interval and a 1280x720 input gives 4.34 × 921600 ≈
     * 3,999,744 bps. Record defaults give 17.36 × 921600 ≈ 15,998,976 bps.
     */
    private MediaCodecContext createVideoEncoder(MediaFormat mediaFormat)
            throws IOException {
        String mime = MediaFormatSupport.getString(mVideoMediaCodecOptions, MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaCodec videoEncoder = MediaCodec.createEncoderByType(mime);
        MediaCodecInfo codecInfo = videoEncoder.getCodecInfo();

        float videoBitrateSizeRatio = MediaFormatSupport.getFloat(mVideoMediaCodecOptions, "tixel-bitrate-size-ratio", DEFAULT_EXPORT_VIDEO_MEDIA_CODEC_BITRATE_SIZE_RATIO);
        int gop = MediaFormatSupport.getInteger(mVideoMediaCodecOptions, "tixel-g", DEFAULT_EXPORT_VIDEO_MEDIA_CODEC_GOP);

        int width = 0;
        int height = 0;
        int targetBitrate = 0;
        float frameRate = 30;

        // the gop is given in frames, the keyframe interval in seconds
        float keyframeInterval = gop * 1.0f / frameRate;

        width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

        MediaFormat format = MediaCodecSupport.createVideoFormat(codecInfo, mime, width, height);

        // Surface color format means input frames arrive through an input surface rather than
        // through byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        targetBitrate = (int)(videoBitrateSizeRatio * width * height);
        // An explicit bitrate in the requested format overrides the size-derived estimate.
        if (mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
            targetBitrate = mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE);
        }

        setKeyframeInterval(format, keyframeInterval, frameRate);
        format.setInteger(MediaFormat.KEY_BIT_RATE, targetBitrate);

        format.setInteger(MediaFormat.KEY_LATENCY, 0);

        // Profile and level are set last, because findHighestProfileLevel inspects the nearly
        // complete format.
        setProfileLevel(format, codecInfo, mime, width, height, 30, targetBitrate);
        videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        return new MediaCodecContext(videoEncoder, format);
    }

    private MediaCodecContext createAudioEncoderForExport(MediaFormat mediaFormat)
            throws IOException {
        int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        // A sample rate or channel count of zero falls back to 48000 Hz or mono.
        if (0 == sampleRate)
            sampleRate = 48000;
        if (0 == channelCount)
            channelCount = 1;

        MediaCodec audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);

        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mExportAudioBitrate);

        format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);

        audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        return new MediaCodecContext(audioEncoder, format);
    }

    /**
     * Unlike the export variant, this has no zero fallbacks, a fixed 128000 bps bitrate that
     * ignores setExportAudioBitrate, and a capped maximum input buffer size.
     */
    private MediaCodecContext createAudioEncoderForRecord(MediaFormat mediaFormat)
            throws IOException
    {
        int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        MediaCodec audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);

        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);

        format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 5120);

        audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        return new MediaCodecContext(audioEncoder, format);
    }

    @Override
    public Object createEncoder(MediaFormat mediaFormat)
            throws IOException {
        String mime = mediaFormat.getString(MediaFormat.KEY_MIME);

        if (MediaFormatSupport.isVideo(mime)) {
            switch (mode) {
                case MODE_RECORD:
                    return createVideoEncoder(mediaFormat);
                case MODE_IMPORT:
                    // Video in import and export modes uses MediaCodec only when
                    // FLAG_USE_MEDIA_CODEC is set; otherwise it uses libx264. Record mode always
                    // uses MediaCodec.
                    if (0 < (flags & FLAG_USE_MEDIA_CODEC)) {
                        return createVideoEncoder(mediaFormat);
                    }
                    else {
                        return createFFVideoEncoderForImport(mediaFormat);
                    }
                case MODE_EXPORT:
                default:
                    if (0 < (flags & FLAG_USE_MEDIA_CODEC)) {
                        return createVideoEncoder(mediaFormat);
                    }
                    else {
                        return createFFVideoEncoderForExport(mediaFormat);
                    }
            }
        }

        if (MediaFormatSupport.isAudio(mime)) {
            switch (mode) {
                case MODE_RECORD:
                    return createAudioEncoderForRecord(mediaFormat);
                case MODE_EXPORT:
                default:
                    return createAudioEncoderForExport(mediaFormat);
            }
        }

        throw new IllegalArgumentException("mime: " + mime);
    }

    /**
     * When no profile/level is found, only a warning is logged and the format keeps the codec's
     * defaults. Otherwise it uses the highest supported profile and the lower of the suggested
     * level and that profile's maximum level.
     */
    private void setProfileLevel(
            MediaFormat format,
            MediaCodecInfo codecInfo,
            String mime,
            int width,
            int height,
            int frameRate,
            int bitRate) {
        final MediaCodecInfo.CodecProfileLevel profileLevel = MediaCodecSupport.findHighestProfileLevel(codecInfo, mime, format);

        if (null == profileLevel) {
            Log.fw(TAG, "no profile/level found for ", mime);
            return;
        }

        int level = MediaFormatSupport.getSuggestedLevel(mime, width, height, frameRate, bitRate);

        format.setInteger(MediaFormat.KEY_PROFILE, profileLevel.profile);
        format.setInteger(MediaFormat.KEY_LEVEL, Math.min(level, profileLevel.level));
    }

    /**
     * Maps range values 1 and 2 to "jpeg" and "mpeg", and standards 1, 2 and 6 to primaries; any
     * other value leaves that key unset. The "ff-colorspace" string is copied through unchanged
     * when present.
     */
    private void configureColorMode(Dictionary dictionary, MediaFormat format) {
        int fullRange = MediaFormatSupport.getColorRange(format);
        switch (fullRange) {
        case 1:
            dictionary.set("color_range", "jpeg");
            break;
        case 2:
            dictionary.set("color_range", "mpeg");
            break;
        }

        int standard = MediaFormatSupport.getColorStandard(format);
        switch (standard) {
        case 1:
            /* BT709 */
            dictionary.set("color_primaries", "bt709");
            break;
        case 2:
            /* BT601 */
            dictionary.set("color_primaries", "bt470bg");
            break;
        case 6:
            /* BT2020 */
            dictionary.set("color_primaries", "bt2020");
            break;
        }

        String colorspace = MediaFormatSupport.getString(format, "ff-colorspace");

        if (null != colorspace) {
            dictionary.set("colorspace", colorspace);
        }
    }

    /**
     * Only fullRange values -1 and 1 set a range; any other value leaves color_range unset. The
     * colorspace, primaries and transfer characteristics are written unconditionally from the
     * description.
     */
    private void configureColorMode2(Dictionary dictionary, ColorDescription description) {
        String range = null;

        switch (description.fullRange) {
        case -1:
            range = "mpeg";
            break;
        case 1:
            range = "jpeg";
            break;
        }

        if (null != range) {
            dictionary.set("color_range", range);
        }

        dictionary.set("colorspace", description.colorModel);
        dictionary.set("color_primaries", description.colorPrimaries);
        dictionary.set("color_trc", description.colorTransferCharacteristics);
    }

    /**
     * Import and record share the record GOP and ratio; export and any unknown mode get the export
     * values.
     */
    private static MediaFormat getVideoMediaCodecOptions(int mode) {
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString("mime", MediaFormat.MIMETYPE_VIDEO_AVC);

        int gop;
        float ratio;

        switch (mode) {
            case MODE_IMPORT:
            case MODE_RECORD:
                gop = DEFAULT_RECORD_VIDEO_MEDIA_CODEC_KEYFRAME_INTERVAL;
                ratio = DEFAULT_RECORD_MEDIA_CODEC_BITRATE_PER_PIXEL;
                break;
            case MODE_EXPORT:
            default:
                gop = DEFAULT_EXPORT_VIDEO_MEDIA_CODEC_GOP;
                ratio = DEFAULT_EXPORT_VIDEO_MEDIA_CODEC_BITRATE_SIZE_RATIO;
                break;
        }

        mediaFormat.setInteger("tixel-g", gop);
        mediaFormat.setFloat("tixel-bitrate-size-ratio", ratio);

        return mediaFormat;
    }
}
