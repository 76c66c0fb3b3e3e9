/*
 * Null-tolerant readers and a few writers for MediaFormat entries, plus values derived from them.
 * The typed getters getInteger, getLong, getFloat and getString return the caller's default when
 * the format is null, the key is absent or the read fails, and the named getters only supply a key
 * and a default. Display and cropped sizes combine width, height, crop edges and rotation. Audio
 * helpers map PCM encodings and channel counts to byte sizes and masks, and the AVC helpers turn
 * frame size and rate into a minimum level. Nothing is cached; each call reads the format afresh.
 */
package com.taobao.taopai.media;

import android.media.AudioFormat;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.util.MathUtil;

public class MediaFormatSupport {
    private static final String TAG = "MediaFormat";

    /**
     * The frame count is stored with setLong, so it must be read through getFrameCount (getLong);
     * getInteger on this key fails and returns its default.
     */
    public static final String KEY_FRAME_COUNT = "tp-frame-count";

    public static final String KEY_FILE_LENGTH = "tp-file-length";

    /**
     * Here crop-right and crop-bottom act as exclusive edges: createVideoFormat stores the
     * unpadded width and height in them, and the cropped size is right minus left with no +1.
     */
    public static final String KEY_CROP_LEFT = "crop-left";
    public static final String KEY_CROP_RIGHT = "crop-right";
    public static final String KEY_CROP_BOTTOM = "crop-bottom";
    public static final String KEY_CROP_TOP = "crop-top";
    public static final String KEY_SAR_WIDTH = "sar-width";
    public static final String KEY_SAR_HEIGHT = "sar-height";
    public static final String KEY_CSD0 = "csd-0";
    public static final String KEY_CSD1 = "csd-1";
    public static final String KEY_CSD2 = "csd-2";

    public static final String KEY_FF_PIXEL_FORMAT = "ff-pixel-format";
    public static final String KEY_FF_COLORSPACE = "ff-colorspace";

    public static final String MIMETYPE_VIDEO_PREFIX = "video/";
    public static final String MIMETYPE_AUDIO_PREFIX = "audio/";

    public static int getWidth(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_WIDTH, defaultValue);
    }

    public static int getHeight(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_HEIGHT, defaultValue);
    }

    public static int getRotation(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_ROTATION, defaultValue);
    }

    public static int getCropLeft(MediaFormat format, int defaultValue) {
        return getInteger(format, KEY_CROP_LEFT, defaultValue);
    }

    public static int getCropRight(MediaFormat format, int defaultValue) {
        return getInteger(format, KEY_CROP_RIGHT, defaultValue);
    }

    public static int getCropTop(MediaFormat format, int defaultValue) {
        return getInteger(format, KEY_CROP_TOP, defaultValue);
    }

    public static int getCropBottom(MediaFormat format, int defaultValue) {
        return getInteger(format, KEY_CROP_BOTTOM, defaultValue);
    }

    public static String getMediaType(MediaFormat format, String defaultValue) {
        return getString(format, MediaFormat.KEY_MIME, defaultValue);
    }

    public static int getBitrate(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_BIT_RATE, defaultValue);
    }

    public static int getBitrateMode(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_BITRATE_MODE, defaultValue);
    }

    public static int getMaxInputSize(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_MAX_INPUT_SIZE, defaultValue);
    }

    /**
     * When no PCM encoding is stored, 16-bit PCM is assumed.
     */
    public static int getAudioSampleEncoding(MediaFormat format) {
        return getAudioSampleEncoding(format, AudioFormat.ENCODING_PCM_16BIT);
    }

    public static int getAudioSampleEncoding(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_PCM_ENCODING, defaultValue);
    }

    /**
     * CHANNEL_INVALID marks an absent mask; getOutChannelMaskByCount can build one from the
     * channel count.
     */
    public static int getAudioChannelMask(MediaFormat format) {
        return getAudioChannelMask(format, AudioFormat.CHANNEL_INVALID);
    }

    public static int getAudioChannelMask(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_CHANNEL_MASK, defaultValue);
    }

    public static int getAudioSampleRate(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_SAMPLE_RATE, defaultValue);
    }

    /**
     * A result of 0 means the sample rate is absent or unreadable.
     */
    public static int getAudioSampleRate(MediaFormat format) {
        return getAudioSampleRate(format, 0);
    }

    public static int getAudioChannelCount(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_CHANNEL_COUNT, defaultValue);
    }

    /**
     * A result of 0 means the channel count is absent or unreadable.
     */
    public static int getAudioChannelCount(MediaFormat format) {
        return getAudioChannelCount(format, 0);
    }

    /**
     * Zero stands for an unspecified colour range or standard and is the default when the format
     * has no such key.
     */
    public static final int COLOR_RANGE_UNSPECIFIED = 0;
    public static final int COLOR_STANDARD_UNSPECIFIED = 0;

    public static int getColorRange(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_COLOR_RANGE, COLOR_RANGE_UNSPECIFIED);
    }

    public static int getColorStandard(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_COLOR_STANDARD, COLOR_STANDARD_UNSPECIFIED);
    }

    public static long getDuration(MediaFormat format, long defaultValue) {
        return getLong(format, MediaFormat.KEY_DURATION, defaultValue);
    }

    public static float getFrameRateF(MediaFormat format, float defaultValue) {
        // The rate may be stored as a float or an integer. Reading an integer entry with getFloat
        // fails and yields -1 through getFloat's catch, so the integer read follows. A stored 30
        // comes back as 30.0f.
        float fps = getFloat(format, MediaFormat.KEY_FRAME_RATE, -1);

        // Zero is accepted as a rate; only negative results, including the -1 fallback, move on to
        // the next attempt.
        if (0 <= fps) {
            return fps;
        }

        final int value = getInteger(format, MediaFormat.KEY_FRAME_RATE, -1);

        if (0 <= value) {
            return (float) value;
        }

        return defaultValue;
    }

    public static void setFrameCount(MediaFormat format, long frameCount) {
        format.setLong(KEY_FRAME_COUNT, frameCount);
    }

    public static long getFrameCount(MediaFormat format, long defaultValue) {
        return getLong(format, KEY_FRAME_COUNT, defaultValue);
    }

    /**
     * Checks run in order. A null format or a missing key return the default without reading, and
     * any failure of the typed read, such as a value of another type, returns it too.
     */
    public static int getInteger(MediaFormat format, String key, int defaultValue) {
        if (null == format) {
            return defaultValue;
        }

        if (!format.containsKey(key)) {
            return defaultValue;
        }

        try {
            return format.getInteger(key);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * Same null, missing-key and failure handling as getInteger, for long values.
     */
    public static long getLong(MediaFormat format, String key, long defaultValue) {
        if (null == format) {
            return defaultValue;
        }

        if (!format.containsKey(key)) {
            return defaultValue;
        }

        try {
            return format.getLong(key);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static String getString(MediaFormat format, String key, String defaultValue) {
        if (null == format) {
            return defaultValue;
        }

        if (!format.containsKey(key)) {
            return defaultValue;
        }

        try {
            return format.getString(key);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * A null result means the format is null or the key is absent or unreadable.
     */
    public static String getString(MediaFormat format, String key) {
        return getString(format, key, null);
    }

    /**
     * Same handling as getInteger, for float values; getFrameRateF depends on it to fall back to
     * the integer read.
     */
    public static float getFloat(MediaFormat format, String key, float defaultValue) {
        if (null == format) {
            return defaultValue;
        }

        if (!format.containsKey(key)) {
            return defaultValue;
        }

        try {
            return format.getFloat(key);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * The mime must not be null. The check is a plain prefix match, so "video/avc" is video and
     * "image/heic" is neither video nor audio.
     */
    public static boolean isVideo(String mime) {
        return mime.startsWith(MIMETYPE_VIDEO_PREFIX);
    }

    public static boolean isAudio(String mime) {
        return mime.startsWith(MIMETYPE_AUDIO_PREFIX);
    }

    /**
     * Reads the MIME directly rather than through getString, so the format must be non-null and
     * must carry a MIME entry.
     */
    public static boolean isAudioFormat(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);
        return isAudio(mime);
    }

    /**
     * For a 90 or 270 degree turn, the cropped height becomes the display width: a 1920 by 1080
     * frame rotated 90 shows as 1080 by 1920. Other angles, including -90, keep the cropped size,
     * and a missing size gives 0.
     */
    public static int getDisplayWidth(MediaFormat format) {
        int angle = getRotation(format, 0);

        if (90 == angle || 270 == angle) {
            return getCroppedHeight(format, 0);
        } else {
            return getCroppedWidth(format, 0);
        }
    }

    public static int getDisplayHeight(MediaFormat format) {
        int angle = getRotation(format, 0);

        if (90 == angle || 270 == angle) {
            return getCroppedWidth(format, 0);
        } else {
            return getCroppedHeight(format, 0);
        }
    }

    /**
     * The width of the cropped frame
     */
    public static int getCroppedWidth(MediaFormat format, int defaultValue) {
        int width = getWidth(format, defaultValue);
        int cropRight = getCropRight(format, 0);
        int cropLeft = getCropLeft(format, 0);

        // Crop is honoured when the right edge is positive, so a crop starting at 0 counts too.
        // Example: left 10, right 730 gives 720.
        if (0 <= cropLeft && 0 < cropRight) {
            return cropRight - cropLeft;
        }

        return width;
    }

    /**
     * The height of the cropped frame
     */
    public static int getCroppedHeight(MediaFormat format, int defaultValue) {
        int height = getHeight(format, defaultValue);
        int cropTop = getCropTop(format, 0);
        int cropBottom = getCropBottom(format, 0);

        // A negative top or a non-positive bottom ignores the crop and falls back to the height or
        // the default.
        if (0 <= cropTop && 0 < cropBottom) {
            return cropBottom - cropTop;
        }

        return height;
    }

    /**
     * Only mono and stereo map to output masks; any other count, including 0, yields
     * CHANNEL_INVALID.
     */
    public static int getOutChannelMaskByCount(int channelCount) {
        int outChannelMask = AudioFormat.CHANNEL_INVALID;
        switch (channelCount) {
            case 1:
                outChannelMask = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                outChannelMask = AudioFormat.CHANNEL_OUT_STEREO;
                break;
        }
        return outChannelMask;
    }

    /**
     * Bytes per sample frame across all channels: 16-bit stereo gives 2 times 2 = 4. An encoding
     * not listed below makes the product 0.
     */
    public static int getAudioSampleByteSize(int encoding, int channels) {
        return getAudioSampleByteSize(encoding) * channels;
    }

    public static int getAudioSampleByteSize(MediaFormat format) {
        int encoding = getAudioSampleEncoding(format, AudioFormat.ENCODING_PCM_16BIT);
        // The channel count is read without a default, so the format must contain it.
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        return getAudioSampleByteSize(encoding, channels);
    }

    public static int getAudioSampleByteSize(int encoding) {
        switch (encoding) {
            case AudioFormat.ENCODING_PCM_16BIT:
                return 2;

            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;

            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
        }

        // Any other encoding gives 0.
        return 0;
    }

    public static int getSuggestedLevel(String mime, int width, int height, int fps, int bitsPerPixel) {
        switch (mime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return getSuggestedAVCLevel(width, height, fps, bitsPerPixel);

            default:
                // Other MIME types return 0.
                return 0;
        }
    }

    public static int getSuggestedAVCLevel(int width, int height, int fps, int bitsPerPixel) {
        // Size is counted in 16 by 16 macroblocks. The level is the higher of the one needed for
        // the frame size and the one needed for macroblocks per second; the AVC level constants
        // grow with the level, so Math.max picks the stricter. Example: 120 by 68 macroblocks
        // (8160) at 60 fps gives 489600 per second, which is Level 4 by size but 4.2 by rate, so
        // 4.2 results. Level 4 is the lowest result, even for small sizes.
        int widthInMb = MathUtil.align2(width, 16) / 16;
        int heightInMb = MathUtil.align2(height, 16) / 16;
        int macroblocks = widthInMb * heightInMb;
        int levelMacroblockCount = getAVCLevelByMacroblockCount(macroblocks);
        int levelFrameRate = getAVCLevelByMacroblockThroughput(macroblocks * fps);

        return Math.max(levelMacroblockCount, levelFrameRate);
    }

    // maximum frame size in macroblocks per H.264 level
    private static int getAVCLevelByMacroblockCount(int mbsCount) {
        // Bounds are checked in ascending order and the first that fits wins; anything above 36864
        // macroblocks maps to Level 5.2.
        if (mbsCount <= 8192) {
            return CodecProfileLevel.AVCLevel4;
        } else if (mbsCount <= 8704) {
            return CodecProfileLevel.AVCLevel42;
        } else if (mbsCount <= 22080) {
            return CodecProfileLevel.AVCLevel5;
        } else if (mbsCount <= 36864) {
            return CodecProfileLevel.AVCLevel51;
        } else {
            return CodecProfileLevel.AVCLevel52;
        }
    }

    // maximum macroblock processing rate per H.264 level
    private static int getAVCLevelByMacroblockThroughput(int macroblockThroughput) {
        // Above 983040 macroblocks per second, Level 5.2 is returned without a further bound.
        if (macroblockThroughput <= 245760) {
            return CodecProfileLevel.AVCLevel4;
        } else if (macroblockThroughput <= 522240) {
            return CodecProfileLevel.AVCLevel42;
        } else if (macroblockThroughput <= 589824) {
            return CodecProfileLevel.AVCLevel5;
        } else if (macroblockThroughput <= 983040) {
            return CodecProfileLevel.AVCLevel51;
        } else {
            return CodecProfileLevel.AVCLevel52;
        }
    }

    /**
     * Acts only below API 23 and only on video formats. The rotation is read from the file's
     * metadata and written into the format. A missing or non-numeric rotation entry, or a file
     * that cannot be opened, throws inside the try and is only logged, leaving the format
     * unchanged. The retriever is released either way.
     */
    public static void fixRotataion(String path, MediaFormat outputFormat) {
        String mime = outputFormat.getString(MediaFormat.KEY_MIME);

        if (Build.VERSION.SDK_INT < 23 && !TextUtils.isEmpty(mime) && mime.startsWith("video/")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(path);
                outputFormat.setInteger(MediaFormat.KEY_ROTATION, Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            } catch (Exception e) {
                Log.e(TAG, "", e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Test whether a mime type represents the HEIF images / sequences.
     */
    public static boolean isHeif(String mime) {
        if (null == mime) {
            return false;
        }

        // The sequence entries match with or without the "image/" prefix, exactly as written.
        switch (mime) {
            case "image/heic":
            case "heic-sequence":
            case "image/heic-sequence":
            case "image/heif":
            case "heif-sequence":
            case "image/heif-sequence":
                return true;

            default:
                return false;
        }
    }
}
