/*
 * Translates between the native media layer's integer codes and Android's media types: codec IDs
 * to MIME strings, Android PCM encodings to sample-format codes, channel counts to layout masks,
 * and codes to display names. The two create methods read a VideoEncoderContext's size, pixel
 * format, codec ID and extra data to build MediaFormat objects for the encoder's raw input and its
 * compressed output. All methods are static and keep no state, and unknown codes fall through to a
 * neutral default (0, -1, null or an empty string) rather than throwing.
 */
package com.taobao.taopai.media.ff;

import android.media.AudioFormat;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class AVSupport {
    /**
     * Maps element by element through the single-value overload; an empty array gives an empty
     * array, and every code other than 1 becomes an empty string.
     */
    public static String[] toSampleFormatName(int[] sampleFormats) {
        String[] names = new String[sampleFormats.length];
        for (int idx = 0; idx < sampleFormats.length; ++idx) {
            names[idx] = toSampleFormatName(sampleFormats[idx]);
        }
        return names;
    }

    public static String[] toChannelLayoutName(long[] channelLayouts) {
        String[] names = new String[channelLayouts.length];
        for (int idx = 0; idx < channelLayouts.length; ++idx) {
            names[idx] = toChannelLayoutName(channelLayouts[idx]);
        }
        return names;
    }

    /**
     * Describes the raw frames the encoder accepts, with the context's width and height. Both the
     * Android color format and the native pixel format are stored, the latter under its own
     * "ff-pixel-format" key, so a consumer can recover the exact native value.
     */
    public static MediaFormat createInputFormat(VideoEncoderContext videoEncoderContext) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_RAW, videoEncoderContext.getWidth(), videoEncoderContext.getHeight());
        int ffPixFormat = videoEncoderContext.getPixelFormat();
        int colorFormat;
        switch (ffPixFormat) {
            case 25:
                // native pixel format 25 maps to color format 35 (YUV 4:2:0)
                colorFormat = 35;
                break;
            default:
                // Any other native pixel format gets color format 0, so the "ff-pixel-format" key
                // is the only record of which format it was.
                colorFormat = 0;
                break;
        }
        format.setInteger("color-format", colorFormat);
        format.setInteger("ff-pixel-format", ffPixFormat);
        return format;
    }

    /**
     * Describes the encoder's compressed output; the MIME comes from toCodecMIME, so codec ID 28
     * yields AVC and 174 yields HEVC.
     */
    public static MediaFormat createOutputFormat(VideoEncoderContext videoEncoderContext) {
        int width = videoEncoderContext.getWidth();
        int height = videoEncoderContext.getHeight();
        int codecID = videoEncoderContext.getCodecID();
        String codecMIME = toCodecMIME(codecID);
        MediaFormat format = MediaFormat.createVideoFormat(codecMIME, width, height);
        ByteBuffer buf = videoEncoderContext.getExtraData();
        // For codec ID 28 the whole extra data goes into csd-0, and csd-1 gets a zero-length slice
        // of the same buffer, so both codec-specific-data keys are present while csd-1 carries no
        // bytes.
        if (codecID == 28) {
            format.setByteBuffer("csd-0", buf);
            ByteBuffer dup = buf.slice();
            dup.limit(0);
            format.setByteBuffer("csd-1", dup);
        }
        return format;
    }

    /**
     * Unlike getSampleFormatFromAndroid, any unrecognized encoding falls back to 1, the 16-bit
     * code, so this method never returns an error value.
     */
    public static int fromAndroidSampleFormat(int fmt) {
        switch (fmt) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 0;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 3;
            case AudioFormat.ENCODING_PCM_16BIT:
            default:
                return 1;
        }
    }

    /**
     * Layout values agree with toChannelLayoutName: 1 channel gives 4 ("mono") and 2 gives 3
     * ("stereo"; any other count gives 0, which names as the empty string.
     */
    public static long getDefaultChannelLayout(int channelCount) {
        long cl;
        switch (channelCount) {
            case 1:
                // mono
                cl = 4L;
                break;
            case 2:
                // stereo
                cl = 3L;
                break;
            default:
                cl = 0L;
                break;
        }
        return cl;
    }

    /**
     * Same mapping as fromAndroidSampleFormat for the three known encodings, but returns -1 for
     * anything else so callers can detect an unsupported encoding.
     */
    public static int getSampleFormatFromAndroid(int fmt) {
        int ffFmt;
        switch (fmt) {
            case AudioFormat.ENCODING_PCM_8BIT:
                ffFmt = 0;
                break;
            case AudioFormat.ENCODING_PCM_16BIT:
                ffFmt = 1;
                break;
            case AudioFormat.ENCODING_PCM_FLOAT:
                ffFmt = 3;
                break;
            default:
                ffFmt = -1;
                break;
        }
        return ffFmt;
    }

    public static String toChannelLayoutName(long channelLayout) {
        String name;
        if (3L == channelLayout) {
            name = "stereo";
        } else if (4L == channelLayout) {
            name = "mono";
        } else {
            name = "";
        }
        return name;
    }

    /**
     * Returns null for every code other than 28, 174 and 86018.
     */
    public static String toCodecMIME(int codecID) {
        String codecMIME;
        switch (codecID) {
            case 28:
                codecMIME = MediaFormat.MIMETYPE_VIDEO_AVC;
                break;
            case 174:
                codecMIME = MediaFormat.MIMETYPE_VIDEO_HEVC;
                break;
            case 86018:
                codecMIME = MediaFormat.MIMETYPE_AUDIO_AAC;
                break;
            default:
                codecMIME = null;
        }
        return codecMIME;
    }

    /**
     * Only code 1 has a name, "s16", the same code both Android-mapping methods give for 16-bit
     * PCM.
     */
    public static String toSampleFormatName(int sampleFormat) {
        String fmt;
        if (sampleFormat == 1) {
            fmt = "s16";
        } else {
            fmt = "";
        }
        return fmt;
    }
}
