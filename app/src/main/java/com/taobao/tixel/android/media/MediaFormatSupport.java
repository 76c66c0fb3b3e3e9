/*
 * Reads and writes MediaFormat entries with forgiving defaults, converts between Android color
 * constants and the integer color codes that ColorDescription takes, suggests an AVC level from
 * frame size and rate, and builds a MediaFormat from a query-style string. The typed getters
 * getInteger, getLong, getString and getFloat turn a null format, an absent key or a value stored
 * under another type into the caller's default, and most named accessors go through them. Color
 * data moves in two steps: a fixColorDescription overload first fills missing color keys from the
 * track's csd-0 buffer or from another format, and getColorDescription later reads them back,
 * using the Android keys when a custom key holds 2. No state is kept between calls; all methods
 * are static.
 */
package com.taobao.tixel.android.media;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;

import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.math.MathUtil;
import com.taobao.tixel.media.ElementaryStreamSupport;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaFormatSupport {

    private static final String TAG = "MediaFormat";
    public static final String MIMETYPE_AUDIO_PREFIX = "audio/";
    public static final String MIMETYPE_VIDEO_PREFIX = "video/";
    static final String MIMETYPE_AUDIO_FFMPEG = MIMETYPE_AUDIO_PREFIX + "ffmpeg";
    public static final String KEY_SAR_WIDTH = "sar-width";
    public static final String KEY_SAR_HEIGHT = "sar-height";
    /**
     * With KEY_TIXEL_COLOR_MODEL, these keys hold the integer codes passed to ColorDescription,
     * where 2 means unspecified; the fix methods write them only when the format lacks them.
     */
    public static final String KEY_TIXEL_COLOR_PRIMARIES = "tixel-color-primaries";
    public static final String KEY_TIXEL_COLOR_TRANSFER_CHARCS = "tixel-color-transfer-charcs";
    public static final String KEY_FF_PIXEL_FORMAT = "ff-pixel-format";
    public static final String KEY_FILE_LENGTH = "tp-file-length";
    /**
     * Stored as a long by setFrameCount, so it must be read back through getLong; getInteger would
     * hit the type mismatch and return its default.
     */
    public static final String KEY_FRAME_COUNT = "tp-frame-count";
    public static final String KEY_TIXEL_COLOR_MODEL = "ff-colorspace";


    /**
     * parseMediaFormat accepts only the keys listed in these three arrays, each parsed as its
     * array's type; any other query parameter is dropped.
     */
    private static final String[] STRING_KEY_LIST = {
            MediaFormat.KEY_MIME,
    };

    private static final String[] FLOAT_KEY_LIST = {
            "tixel-bitrate-size-ratio",
    };

    private static final String[] INTEGER_KEY_LIST = {
            "tixel-g",
            MediaFormat.KEY_LATENCY,
    };

    /**
     * Zero is what the color range, standard and transfer getters return for a missing or
     * non-integer key, and what toAndroidColorStandard and toAndroidColorTransfer return for codes
     * they do not map.
     */
    public static final int COLOR_STANDARD_UNSPECIFIED = 0;
    public static final int COLOR_RANGE_UNSPECIFIED = 0;
    public static final int COLOR_TRANSFER_UNSPECIFIED = 0;

    public static int getWidth(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_WIDTH, defaultValue);
    }

    public static int getHeight(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_HEIGHT, defaultValue);
    }

    /**
     * This is the same key that MediaInterop.fixRotation writes through MediaFormat.KEY_ROTATION.
     */
    public static int getRotation(MediaFormat format, int defaultValue) {
        return getInteger(format, "rotation-degrees", defaultValue);
    }

    public static int getCropLeft(MediaFormat format, int defaultValue) {
        return getInteger(format, "crop-left", defaultValue);
    }

    public static int getCropRight(MediaFormat format, int defaultValue) {
        return getInteger(format, "crop-right", defaultValue);
    }

    public static int getCropTop(MediaFormat format, int defaultValue) {
        return getInteger(format, "crop-top", defaultValue);
    }

    public static int getCropBottom(MediaFormat format, int defaultValue) {
        return getInteger(format, "crop-bottom", defaultValue);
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

    public static int getAudioSampleEncoding(MediaFormat format) {
        // A format without a PCM encoding key is treated as 16-bit PCM, which gives 2 bytes per
        // sample in getAudioSampleByteSize.
        return getAudioSampleEncoding(format, AudioFormat.ENCODING_PCM_16BIT);
    }

    public static int getAudioSampleEncoding(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_PCM_ENCODING, defaultValue);
    }

    public static int getAudioChannelMask(MediaFormat format) {
        return getAudioChannelMask(format, 0);
    }

    public static int getAudioChannelMask(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_CHANNEL_MASK, defaultValue);
    }

    public static int getAudioSampleRate(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_SAMPLE_RATE, defaultValue);
    }

    public static int getAudioSampleRate(MediaFormat format) {
        return getAudioSampleRate(format, 0);
    }

    public static int getAudioChannelCount(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_CHANNEL_COUNT, defaultValue);
    }

    public static int getAudioChannelCount(MediaFormat format) {
        return getAudioChannelCount(format, 0);
    }

    public static int getColorRange(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_COLOR_RANGE, COLOR_RANGE_UNSPECIFIED);
    }

    public static int getColorTransfer(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_COLOR_TRANSFER, COLOR_TRANSFER_UNSPECIFIED);
    }

    public static int getColorStandard(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_COLOR_STANDARD, COLOR_STANDARD_UNSPECIFIED);
    }

    public static int getColorModel(MediaFormat format) {
        // 2: unspecified color model
        return getInteger(format, KEY_TIXEL_COLOR_MODEL, 2);
    }

    public static long getDuration(MediaFormat format, long defaultValue) {
        return getLong(format, MediaFormat.KEY_DURATION, defaultValue);
    }

    public static float getFrameRateF(MediaFormat format, float defaultValue) {
        // The float read comes first; if the rate was stored as an Integer, getFloat hits the type
        // mismatch and yields -1, and the integer read below picks it up. For example, an Integer
        // 30 returns 30.0f, while a missing or negative value in both forms returns defaultValue.
        float framerate = getFloat(format, MediaFormat.KEY_FRAME_RATE, -1);
        if (0f <= framerate) {
            return framerate;
        }
        int frameRateInt = getInteger(format, MediaFormat.KEY_FRAME_RATE, -1);
        if (0 <= frameRateInt) {
            return frameRateInt;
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
     * A null format, an absent key or a value of another type all give defaultValue, so callers
     * never need their own containsKey checks or try blocks.
     */
    public static int getInteger(MediaFormat format, String name, int defaultValue) {
        if (null == format) {
            return defaultValue;
        }
        if (format.containsKey(name)) {
            try {
                return format.getInteger(name);
            } catch (Throwable ignored) {
            }
        }
        return defaultValue;
    }


    public static long getLong(MediaFormat format, String name, long defaultValue) {
        if (null == format) {
            return defaultValue;
        }
        if (format.containsKey(name)) {
            try {
                return format.getLong(name);
            } catch (Throwable ignored) {
            }
        }
        return defaultValue;
    }

    /**
     * A present key whose value is not a String falls back to defaultValue through the catch; a
     * key stored as null returns null rather than the default.
     */
    public static String getString(MediaFormat format, String name, String defaultValue) {
        if (null == format) {
            return defaultValue;
        }
        if (format.containsKey(name)) {
            String value;
            try {
                value = format.getString(name);
            } catch (Throwable ignored) {
                value = defaultValue;
            }
            return value;
        }
        return defaultValue;
    }

    public static String getString(MediaFormat format, String name) {
        return getString(format, name, null);
    }

    /**
     * MediaFormat.getFloat on an entry stored as Integer throws, and this catch turns that into
     * defaultValue; getFrameRateF relies on this to try the integer form next.
     */
    public static float getFloat(MediaFormat format, String name, float defaultValue) {
        if (null == format) {
            return defaultValue;
        }
        if (format.containsKey(name)) {
            float value;
            try {
                value = format.getFloat(name);
            } catch (Throwable ignored) {
                value = defaultValue;
            }
            return value;
        }
        return defaultValue;
    }

    public static boolean isVideo(String mime) {
        // mime must be non-null; startsWith on null throws.
        return mime.startsWith(MIMETYPE_VIDEO_PREFIX);
    }

    public static boolean isAudio(String mime) {
        return mime.startsWith(MIMETYPE_AUDIO_PREFIX);
    }

    public static boolean isAudioFormat(MediaFormat format) {
        // The mime is read without a fallback, so the format must carry KEY_MIME or isAudio is
        // handed null.
        return isAudio(format.getString(MediaFormat.KEY_MIME));
    }

    /**
     * Picks the lowest of these levels whose frame-size limit, in 16x16 macroblocks, covers the
     * count; anything above 36864 gets AVCLevel52.
     */
    private static int getAVCLevelByMacroblockCount(int macroblockCount) {
        if (macroblockCount <= 8192) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        } else if (macroblockCount <= 8704) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        } else if (macroblockCount <= 22080) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel5;
        } else if (macroblockCount <= 36864) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        }
        return MediaCodecInfo.CodecProfileLevel.AVCLevel52;
    }

    /**
     * Same idea as the count table, using macroblocks per second instead; above 983040 the result
     * is AVCLevel52.
     */
    private static int getAVCLevelByMacroblockThroughput(int throughputMB60) {
        if (throughputMB60 <= 245760) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        } else if (throughputMB60 <= 522240) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        } else if (throughputMB60 <= 589824) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel5;
        } else if (throughputMB60 <= 983040) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        }
        return MediaCodecInfo.CodecProfileLevel.AVCLevel52;
    }

    /**
     * Only AAC, MPEG audio and raw PCM are accepted; null and every other mime give false.
     */
    public static boolean isAudioFormatSupported(String audioFormat) {
        if (audioFormat == null) {
            return false;
        }
        switch (audioFormat) {
            case MediaFormat.MIMETYPE_AUDIO_AAC:
            case MediaFormat.MIMETYPE_AUDIO_MPEG:
            case MediaFormat.MIMETYPE_AUDIO_RAW:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns bytes for one channel's sample; an encoding outside these three gives 0, which also
     * makes the multi-channel product 0.
     */
    public static int getAudioSampleByteSize(int audioEncodingBit) {
        switch (audioEncodingBit) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_16BIT:
                return 2;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
            default:
                return 0;
        }
    }

    public static int getAudioSampleByteSize(int audioEncodingBit, int channelCount) {
        return getAudioSampleByteSize(audioEncodingBit) * channelCount;
    }

    /**
     * The channel count is read straight from the format with no default, so it must be present;
     * for 16-bit stereo the result is 2 * 2 = 4 bytes per frame.
     */
    public static int getAudioSampleByteSize(MediaFormat mediaFormat) {
        return getAudioSampleByteSize(getAudioSampleEncoding(mediaFormat, AudioFormat.ENCODING_PCM_16BIT),
                mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    }

    public static int getSuggestedLevel(String mime, int width, int height, int frameRate, int bitrate) {
        // Only AVC has a table; every other mime returns 0. A null mime throws, as a String switch
        // does.
        switch (mime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return getSuggestedAVCLevel(width, height, frameRate, bitrate);
        }
        return 0;
    }

    /**
     * Both tables are consulted and the higher level wins, since the AVCLevel constants grow with
     * the level. For example, 8160 macroblocks at 60 fps: the count gives AVCLevel4 (8160 <=
     * 8192), the throughput 8160 * 60 = 489600 gives AVCLevel42, and Math.max returns AVCLevel42.
     */
    public static int getSuggestedAVCLevel(int width, int height, int frameRate, int bitrate) {
        final int alignWidth = MathUtil.align2(width, 16);
        final int alignHeight = MathUtil.align2(height, 16);
        final int macroblockCount = alignWidth * alignHeight / 256;
        final int macroblockThroughput = macroblockCount * frameRate;
        return Math.max(
                getAVCLevelByMacroblockCount(macroblockCount),
                getAVCLevelByMacroblockThroughput(macroblockThroughput));
    }

    /**
     * One channel maps to mono, two to front left plus front right, and any other count to 0.
     */
    public static int getOutChannelMaskByCount(int channelCount) {
        switch (channelCount) {
            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;
            case 2:
                return AudioFormat.CHANNEL_OUT_FRONT_LEFT | AudioFormat.CHANNEL_OUT_FRONT_RIGHT;
            default:
                return 0;
        }
    }

    /**
     * Each custom key wins when set; otherwise the Android key is translated. For example, a
     * format with only COLOR_STANDARD_BT709, COLOR_TRANSFER_SDR_VIDEO and COLOR_RANGE_LIMITED
     * yields model 1, primaries 1, transfer 1 and fullRange -1.
     */
    public static ColorDescription getColorDescription(MediaFormat mediaFormat) {
        // 2 marks an unspecified color model, transfer characteristics or primaries
        int colorModel = getInteger(mediaFormat, KEY_TIXEL_COLOR_MODEL, 2);
        int colorTransferCharacteristics = getInteger(mediaFormat, KEY_TIXEL_COLOR_TRANSFER_CHARCS, 2);
        int colorPrimaries = getInteger(mediaFormat, KEY_TIXEL_COLOR_PRIMARIES, 2);

        int standard = getColorStandard(mediaFormat);

        // A custom value of 2, whether stored or from the default, means nothing better was found,
        // so the Android standard is translated instead; an unmapped standard leaves 2 in place.
        if (2 == colorPrimaries) {
            colorPrimaries = fromAndroidColorStandardToColorPrimaries(standard);
        }
        if (2 == colorModel) {
            colorModel = fromAndroidColorStandardToColorModel(standard);
        }

        if (2 == colorTransferCharacteristics) {
            colorTransferCharacteristics = fromAndroidColorTransfer(getColorTransfer(mediaFormat));
        }

        int fullRange = fromAndroidColorRangeToFullRangeTriState(getColorRange(mediaFormat));

        return new ColorDescription(fullRange, colorModel, colorPrimaries, colorTransferCharacteristics);
    }

    /**
     * Fixes color description information of the video track format if it is available.
     *
     * @param mediaFormat The target {@link MediaFormat}.
     * @see ElementaryStreamSupport
     */
    public static void fixColorDescription(MediaFormat mediaFormat) throws Exception {
        // The format must carry a mime, since a null in the String switch throws; only AVC and
        // HEVC are changed, other mimes leave the format as it is.
        String mime = getMediaType(mediaFormat, null);
        switch (mime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                fixColorDescriptionH264(mediaFormat);
                break;
            case MediaFormat.MIMETYPE_VIDEO_HEVC:
                fixColorDescriptionH265(mediaFormat);
                break;
        }
    }


    static void fixColorDescriptionH264(MediaFormat mediaFormat) throws IOException {
        // The format must hold a csd-0 buffer; its parse and reads may throw IOException, which is
        // passed on to the caller.
        ByteBuffer csd0 = ElementaryStreamSupport.parse(1, mediaFormat.getByteBuffer("csd-0"));
        // Integer.MAX_VALUE is both the value passed in and the value tested, so only a field that
        // comes back different from it is written, and then as COLOR_RANGE_FULL for nonzero or
        // COLOR_RANGE_LIMITED for zero.
        int fullRange = ElementaryStreamSupport.getU8(csd0, 1, 1, Integer.MAX_VALUE);
        if (Integer.MAX_VALUE != fullRange) {
            // Every write in this method is guarded by containsKey, so values the format already
            // holds are never overwritten.
            if (!mediaFormat.containsKey(MediaFormat.KEY_COLOR_RANGE)) {
                mediaFormat.setInteger(
                        MediaFormat.KEY_COLOR_RANGE,
                        fullRange != 0 ? MediaFormat.COLOR_RANGE_FULL : MediaFormat.COLOR_RANGE_LIMITED
                );
            }
        }

        // The color model has no Android key here, so only the custom key is set.
        int colorModel = ElementaryStreamSupport.getU8(csd0, 1, 2, 2);
        if (2 != colorModel) {
            if (!mediaFormat.containsKey(KEY_TIXEL_COLOR_MODEL)) {
                mediaFormat.setInteger(KEY_TIXEL_COLOR_MODEL, colorModel);
            }
        }
        // Primaries fill both the custom key and the Android standard; codes other than 1, 5, 6
        // and 9 give COLOR_STANDARD_UNSPECIFIED for the latter.
        int colorPrimaries = ElementaryStreamSupport.getU8(csd0, 1, 4, 2);
        if (2 != colorPrimaries) {
            if (!mediaFormat.containsKey(KEY_TIXEL_COLOR_PRIMARIES)) {
                mediaFormat.setInteger(KEY_TIXEL_COLOR_PRIMARIES, colorPrimaries);
            }
            if (!mediaFormat.containsKey(MediaFormat.KEY_COLOR_STANDARD)) {
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_STANDARD, toAndroidColorStandard(colorPrimaries));
            }
        }


        // Transfer follows the same pattern, with 1 and 6 both becoming COLOR_TRANSFER_SDR_VIDEO
        // on the Android key.
        int colorTransfer = ElementaryStreamSupport.getU8(csd0, 1, 3, 2);
        if (2 != colorTransfer) {
            if (!mediaFormat.containsKey(KEY_TIXEL_COLOR_TRANSFER_CHARCS)) {
                mediaFormat.setInteger(KEY_TIXEL_COLOR_TRANSFER_CHARCS, colorTransfer);
            }
            if (!mediaFormat.containsKey(MediaFormat.KEY_COLOR_TRANSFER)) {
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_TRANSFER, toAndroidColorTransfer(colorTransfer));
            }
        }
    }

    static void fixColorDescriptionH265(MediaFormat mediaFormat) throws IOException {
        // Same steps and guards as the H264 version; only the first argument to parse and getU8
        // differs.
        ByteBuffer csd0 = ElementaryStreamSupport.parse(2, mediaFormat.getByteBuffer("csd-0"));
        int fullRange = ElementaryStreamSupport.getU8(csd0, 2, 1, Integer.MAX_VALUE);
        if (Integer.MAX_VALUE != fullRange) {
            if (!mediaFormat.containsKey(MediaFormat.KEY_COLOR_RANGE)) {
                mediaFormat.setInteger(
                        MediaFormat.KEY_COLOR_RANGE,
                        fullRange != 0 ? MediaFormat.COLOR_RANGE_FULL : MediaFormat.COLOR_RANGE_LIMITED
                );
            }
        }


        int colorModel = ElementaryStreamSupport.getU8(csd0, 2, 2, 2);
        if (2 != colorModel) {
            if (!mediaFormat.containsKey(KEY_TIXEL_COLOR_MODEL)) {
                mediaFormat.setInteger(KEY_TIXEL_COLOR_MODEL, colorModel);
            }
        }

        int colorPrimaries = ElementaryStreamSupport.getU8(csd0, 2, 4, 2);
        if (2 != colorPrimaries) {
            if (!mediaFormat.containsKey(KEY_TIXEL_COLOR_PRIMARIES)) {
                mediaFormat.setInteger(KEY_TIXEL_COLOR_PRIMARIES, colorPrimaries);
            }
            if (!mediaFormat.containsKey(MediaFormat.KEY_COLOR_STANDARD)) {
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_STANDARD, toAndroidColorStandard(colorPrimaries));
            }
        }

        int colorTransfer = ElementaryStreamSupport.getU8(csd0, 2, 3, 2);
        if (2 != colorTransfer) {
            if (!mediaFormat.containsKey(KEY_TIXEL_COLOR_TRANSFER_CHARCS)) {
                mediaFormat.setInteger(KEY_TIXEL_COLOR_TRANSFER_CHARCS, colorTransfer);
            }
            if (!mediaFormat.containsKey(MediaFormat.KEY_COLOR_TRANSFER)) {
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_TRANSFER, toAndroidColorTransfer(colorTransfer));
            }
        }
    }

    /**
     * Copies each listed color key from one format into another only where the target lacks it, so
     * the target's own values always win.
     */
    public static void fixColorDescription(MediaFormat to, MediaFormat from) {
        String[] keys = new String[]{
                MediaFormat.KEY_COLOR_RANGE,
                MediaFormat.KEY_COLOR_STANDARD,
                MediaFormat.KEY_COLOR_TRANSFER,
                KEY_TIXEL_COLOR_MODEL,
                KEY_TIXEL_COLOR_PRIMARIES,
                KEY_TIXEL_COLOR_TRANSFER_CHARCS,
        };
        for (String key : keys) {
            if (!to.containsKey(key)) {
                if (from.containsKey(key)) {
                    // Values are read with getInteger, so a key present in from under another type
                    // throws here.
                    to.setInteger(key, from.getInteger(key));
                }
            }
        }
    }

    /**
     * Maps to 1 for full, -1 for limited and 0 for anything else, including the unspecified
     * default from getColorRange.
     */
    static int fromAndroidColorRangeToFullRangeTriState(
            int androidRange) {
        switch (androidRange) {
            case MediaFormat.COLOR_RANGE_FULL:
                return 1;
            case MediaFormat.COLOR_RANGE_LIMITED:
                return -1;
            default:
                return 0;
        }
    }

    /**
     * BT709, BT601 PAL, BT601 NTSC and BT2020 give 1, 5, 6 and 9; any other standard gives 2,
     * which getColorDescription treats as still unspecified.
     */
    static int fromAndroidColorStandardToColorPrimaries(
            int androidColorStandard) {
        switch (androidColorStandard) {
            case MediaFormat.COLOR_STANDARD_BT709:
                return 1;
            case MediaFormat.COLOR_STANDARD_BT601_PAL:
                return 5;
            case MediaFormat.COLOR_STANDARD_BT601_NTSC:
                return 6;
            case MediaFormat.COLOR_STANDARD_BT2020:
                return 9;
            default:
                return 2;
        }
    }

    /**
     * Uses the same table as the primaries conversion, so model and primaries come out equal
     * whenever both are taken from the Android standard.
     */
    static int fromAndroidColorStandardToColorModel(
            int androidColorStandard) {
        switch (androidColorStandard) {
            case MediaFormat.COLOR_STANDARD_BT709:
                return 1;
            case MediaFormat.COLOR_STANDARD_BT601_PAL:
                return 5;
            case MediaFormat.COLOR_STANDARD_BT601_NTSC:
                return 6;
            case MediaFormat.COLOR_STANDARD_BT2020:
                return 9;
            default:
                return 2;
        }
    }

    /**
     * Unknown transfers give 2, the unspecified code used throughout this class.
     */
    static int fromAndroidColorTransfer(int androidColorTransfer) {
        switch (androidColorTransfer) {
            case MediaFormat.COLOR_TRANSFER_SDR_VIDEO:
                return 1;
            case MediaFormat.COLOR_TRANSFER_ST2084:
                return 16;
            case MediaFormat.COLOR_TRANSFER_HLG:
                return 18;
            case MediaFormat.COLOR_TRANSFER_LINEAR:
                return 8;
            default:
                return 2;
        }
    }

    /**
     * Inverse of the primaries table; codes 1, 5, 6 and 9 round-trip, others fall to
     * COLOR_STANDARD_UNSPECIFIED.
     */
    static int toAndroidColorStandard(int colorPrimaries) {
        switch (colorPrimaries) {
            case 1:
                return MediaFormat.COLOR_STANDARD_BT709;
            case 5:
                return MediaFormat.COLOR_STANDARD_BT601_PAL;
            case 6:
                return MediaFormat.COLOR_STANDARD_BT601_NTSC;
            case 9:
                return MediaFormat.COLOR_STANDARD_BT2020;
            default:
                return COLOR_STANDARD_UNSPECIFIED;
        }
    }

    /**
     * Codes 1 and 6 both become SDR video, so the trip is not exact: 6 goes to
     * COLOR_TRANSFER_SDR_VIDEO and fromAndroidColorTransfer brings that back as 1.
     */
    static int toAndroidColorTransfer(int colorTransferCharacteristics) {
        switch (colorTransferCharacteristics) {
            case 1:
            case 6:
                return MediaFormat.COLOR_TRANSFER_SDR_VIDEO;
            case 8:
                return MediaFormat.COLOR_TRANSFER_LINEAR;
            case 16:
                return MediaFormat.COLOR_TRANSFER_ST2084;
            case 18:
                return MediaFormat.COLOR_TRANSFER_HLG;
            default:
                return COLOR_TRANSFER_UNSPECIFIED;
        }
    }

    /**
     * Returns null for null input; otherwise the result holds only the listed keys that parsed.
     * For example, "mime=video/avc&tixel-g=30&latency=x" sets mime to "video/avc" and tixel-g to
     * 30, and skips latency.
     */
    public static MediaFormat parseMediaFormat(String format) {
        if (null == format) {
            return null;
        }
        // The leading "?" makes the whole string the query part, so getQueryParameter can pull
        // each key out of it.
        Uri uri = Uri.parse("?" + format);
        if (null == uri) {
            return null;
        }
        MediaFormat mediaFormat = new MediaFormat();
        {
            for (String key : STRING_KEY_LIST) {
                String value = uri.getQueryParameter(key);
                if (null != value) {
                    mediaFormat.setString(key, value);
                }
            }
            for (String key : INTEGER_KEY_LIST) {
                String value = uri.getQueryParameter(key);
                if (null == value) {
                    continue;
                }
                int intValue;
                try {
                    // A value that is not a valid integer is skipped rather than failing the whole
                    // parse; the float loop does the same.
                    intValue = Integer.parseInt(value);
                } catch (Throwable ignored) {
                    continue;
                }
                mediaFormat.setInteger(key, intValue);
            }

            for (String key : FLOAT_KEY_LIST) {
                String value = uri.getQueryParameter(key);
                if (null == value) {
                    continue;
                }
                float floatValue;
                try {
                    floatValue = Float.parseFloat(value);
                } catch (Throwable ignored) {
                    continue;
                }
                mediaFormat.setFloat(key, floatValue);
            }
        }
        return mediaFormat;
    }
}
