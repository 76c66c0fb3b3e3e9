/*
 * Wraps a platform MediaCodec so callers get status codes or null for most operations instead of
 * exceptions, with failures logged under one tag. The static factories create the wrapper and its
 * inner codec. The MediaCrypto overload of configure runs checkMediaFormat for video encoders,
 * which rewrites profile, level, bitrate mode, size, rotation and bitrate in the caller's format
 * from the codec's reported capabilities. The isVideoEncode flag set by configure gates
 * encoder-only logging and the end-of-stream signal, so configure must come before
 * signalEndOfInputStream can have any effect. getOutputFormat adds direct-buffer copies of
 * codec-specific data under suffixed keys.
 */
package com.alibaba.marvel.java;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaDescrambler;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import com.alibaba.marvel.Marvel;
import com.alibaba.marvel.utils.CodecUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Wraps an android.media.MediaCodec held in inner; most calls return 0 on success and -1 on a
 * caught exception instead of throwing.
 */
public class MediaCodecExt {
    /**
     * Tag used by every Log.e call in this class.
     */
    private static final String MOCK_CODEC_TAG = "java_mediacodec_wrapper";
    private static final boolean ENABLE_LOG = false;
    /**
     * Multiplier for the requested bitrate in checkMediaFormat; for example 2000000 becomes
     * 1700000 when that value is inside the encoder's bitrate range.
     */
    private static final double BITRATE_ADJUST_FACTOR = 0.85;
    /**
     * Compared with <=, so API 27 itself still uses the baseline-only ranking.
     */
    private static final int FORCE_BASELINE_PROFILE_API = 27;
    private static final boolean CHOOSE_PROFILE_FIRST = false;
    /**
     * Requested in checkMediaFormat only when the encoder reports support for this mode; otherwise
     * the bitrate-mode key is left as the caller set it.
     */
    private static final int EXPECTED_BITRATE_MODE = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR;
    /**
     * Appended to a csd key, so "csd-0" is mirrored as "csd-0-direct".
     */
    private static final String MEDIAFORMAT_DIRECT_PREFIX = "-direct";
    private static final String MEDIAFORMAT_KEY_CSD_0 = "csd-0";
    private static final String MEDIAFORMAT_KEY_CSD_1 = "csd-1";
    /**
     * Index order is the ranking getFirstAppearPosition uses: at equal level, a profile at a lower
     * index replaces one at a higher index.
     */
    private static final int[] AVC_PROFILE_PRIORITY_DESC = {MediaCodecInfo.CodecProfileLevel.AVCProfileHigh,
            MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedHigh, MediaCodecInfo.CodecProfileLevel.AVCProfileMain,
            MediaCodecInfo.CodecProfileLevel.AVCProfileExtended, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline,
            MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedBaseline};
    private static final int[] AVC_PROFILE_FORCE_BASELINE = {MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline,
            MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedBaseline};
    /**
     * Only membership matters here; isHevcLevelMainTier searches a sorted copy, because this order
     * is descending.
     */
    private static final int[] HEVC_MAIN_TIER_LEVELS_DESC = {
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel62, MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel61,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel6, MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel52,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel51, MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel5,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel41, MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel4,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel31, MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel3,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel21, MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel2,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel1
    };
    /**
     * The array is filled before this volatile field is written, so a thread that reads a non-null
     * reference sees the sorted contents.
     */
    private static volatile int[] sHevcMaintierLevelsSorted;
    /**
     * Stays false until a configure call, and becomes true only for a video mime configured with
     * nonzero flags.
     */
    private boolean isVideoEncode = false;
    /**
     * Set by the factory methods; every instance method dereferences it, so a wrapper built any
     * other way needs this assigned before use.
     */
    public android.media.MediaCodec inner;

    /**
     * The body is empty, so every message passed here is dropped.
     */
    static private void codecLog(String string) {
    }

    private String getMethodName() {
        // Index 3 skips getStackTrace, getMethodName and videoEncoderLog, so it names the public
        // wrapper method that asked to log.
        return Thread.currentThread().getStackTrace()[3].getMethodName();
    }

    /**
     * Callers build the message string before this check, so the string is built even when
     * isVideoEncode is false.
     */
    private void videoEncoderLog(String string) {
        if (isVideoEncode) {
            codecLog(string);
        }
    }

    /**
     * isVideoEncode keeps its old value after a reset until the next configure call recomputes it.
     */
    public int reset() {
        videoEncoderLog(getMethodName() + " " + this);
        try {
            inner.reset();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * No catch here: an exception from the platform release reaches the caller.
     */
    public void release() {
        videoEncoderLog(getMethodName() + " " + this);
        inner.release();
    }

    /**
     * Descrambler overload: unlike the MediaCrypto overload, it skips checkMediaFormat and the
     * support check, so the codec gets the format as given.
     */
    public int configure(MediaFormat format, Surface surface, int flags, MediaDescrambler descrambler) {
        videoEncoderLog(getMethodName() + " "
                + format + " "
                + surface + " "
                + flags + " "
                + descrambler + " "
                + this);
        try {
            inner.configure(format, surface, flags, descrambler);
        } catch (Exception e) {
            // The failure is both logged and passed to Marvel.report with the format text.
            Log.e(MOCK_CODEC_TAG, "configure: " + format, e);
            Marvel.report(4, "Codec", "AndroidHardCodec Configure Failed: " + format.toString());
            return -1;
        }
        // Set only after a successful configure; a nonzero flags value (the encode flag) on a
        // video mime marks this wrapper as a video encoder.
        isVideoEncode = format.getString(MediaFormat.KEY_MIME).contains("video") && flags != 0;
        return 0;
    }

    /**
     * Any exception from the platform call becomes -1, with only a printed stack trace.
     */
    public int setOutputSurface(Surface surface) {
        videoEncoderLog(getMethodName() + " " + surface + " " + this);
        try {
            inner.setOutputSurface(surface);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int setInputSurface(Surface surface) {
        videoEncoderLog(getMethodName() + " " + surface + " " + this);
        try {
            inner.setInputSurface(surface);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Only IllegalStateException is turned into null; other exceptions propagate to the caller.
     */
    public Surface createInputSurface() {
        videoEncoderLog(getMethodName() + " " + this);
        try {
            return inner.createInputSurface();
        } catch (IllegalStateException e) {
            Log.e(MOCK_CODEC_TAG, "createInputSurface: ", e);
            return null;
        }
    }

    /**
     * Only IllegalStateException yields -1; other exceptions propagate.
     */
    public int flush() {
        videoEncoderLog(getMethodName() + " " + this);
        try {
            inner.flush();
            return 0;
        } catch (IllegalStateException e) {
            Log.e(MOCK_CODEC_TAG, "flush: ", e);
            return -1;
        }
    }

    /**
     * On any exception this returns -1 without logging, so the cause is lost.
     */
    public int queueSecureInputBuffer(int index, int offset, MediaCodec.CryptoInfo info,
                                      long presentationTimeUs, int flags) {
        videoEncoderLog(getMethodName() + " "
                + index + " "
                + offset + " "
                + info + " "
                + presentationTimeUs + " "
                + flags + " "
                + this);
        try {
            inner.queueSecureInputBuffer(index, offset, info, presentationTimeUs, flags);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * This overload forwards the render timestamp and is not wrapped in a try, so platform
     * exceptions reach the caller.
     */
    public void releaseOutputBuffer(int index, long renderTimestampNs) {
        videoEncoderLog(getMethodName() + " " + renderTimestampNs + " " + this);
        inner.releaseOutputBuffer(index, renderTimestampNs);
    }

    /**
     * Only a video encoder gets the end-of-stream signal; on other codecs this call does nothing.
     */
    public void signalEndOfInputStream() {
        // The log line includes the flag, which shows why a call on a non-encoder did nothing.
        videoEncoderLog(getMethodName() + " encode=" + isVideoEncode + " " + this);
        if (isVideoEncode) {
            inner.signalEndOfInputStream();
        }
    }

    /**
     * Output csd buffers are mirrored under "-direct" keys so callers can read them as direct
     * buffers.
     */
    public MediaFormat getOutputFormat() {
        videoEncoderLog(getMethodName() + " " + this);
        // The mirrored entries are added to the MediaFormat object returned by the platform, not
        // to a copy made here.
        MediaFormat mediaFormat = inner.getOutputFormat();
        checkDirectBufferForMediaFormat(mediaFormat, MEDIAFORMAT_KEY_CSD_0);
        checkDirectBufferForMediaFormat(mediaFormat, MEDIAFORMAT_KEY_CSD_1);
        return mediaFormat;
    }

    public MediaFormat getInputFormat() {
        videoEncoderLog(getMethodName() + " " + this);
        return inner.getInputFormat();
    }

    /**
     * This per-buffer overload adds no "-direct" mirrors, unlike the no-argument getOutputFormat.
     */
    public MediaFormat getOutputFormat(int index) {
        videoEncoderLog(getMethodName() + index + " " + this);
        return inner.getOutputFormat(index);
    }

    public ByteBuffer[] getInputBuffers() {
        videoEncoderLog(getMethodName() + " " + this);
        return inner.getInputBuffers();
    }

    public ByteBuffer[] getOutputBuffers() {
        videoEncoderLog(getMethodName() + " " + this);
        return inner.getOutputBuffers();
    }

    public Image getInputImage(int index) {
        videoEncoderLog(getMethodName() + " " + index + " " + this);
        return inner.getInputImage(index);
    }

    public Image getOutputImage(int index) {
        videoEncoderLog(getMethodName() + " " + index + " " + this);
        return inner.getOutputImage(index);
    }

    public void setVideoScalingMode(int mode) {
        videoEncoderLog(getMethodName() + " " + mode + " " + this);
        inner.setVideoScalingMode(mode);
    }

    public String getName() {
        // The name is fetched first so the log line can include it.
        String name = inner.getName();
        videoEncoderLog(getMethodName() + " " + name + " " + this);
        return name;
    }

    public PersistableBundle getMetrics() {
        videoEncoderLog(getMethodName() + " " + this);
        return inner.getMetrics();
    }

    public void setParameters(Bundle params) {
        videoEncoderLog(getMethodName() + " " + params + " " + this);
        inner.setParameters(params);
    }

    /**
     * The callback runs on the handler's thread when a handler is given.
     */
    public void setCallback(MediaCodec.Callback callback, Handler handler) {
        videoEncoderLog(getMethodName() + " " + callback + " " + handler + " " + this);
        inner.setCallback(callback, handler);
    }

    public void setCallback(MediaCodec.Callback callback) {
        videoEncoderLog(getMethodName() + " " + callback + " " + this);
        inner.setCallback(callback);
    }

    public void setOnFrameRenderedListener(
            MediaCodec.OnFrameRenderedListener onFrameRenderedListener,
            Handler handler) {
        videoEncoderLog(getMethodName() + " " + onFrameRenderedListener + " " + handler + " " + this);
        inner.setOnFrameRenderedListener(onFrameRenderedListener, handler);
    }

    public MediaCodecInfo getCodecInfo() {
        videoEncoderLog(getMethodName() + " " + this);
        return inner.getCodecInfo();
    }

    /**
     * Returns null if the codec cannot be created.
     */
    public static MediaCodecExt createDecoderByType(String type) {
        // Any exception, including an unsupported type, yields null; the log line holds only the
        // type, not the exception.
        codecLog("createDecoderByType " + type);
        try {
            MediaCodecExt ext = new MediaCodecExt();
            ext.inner = MediaCodec.createDecoderByType(type);
            return ext;
        } catch (Exception e) {
            Log.e(MOCK_CODEC_TAG, "createDecoderByType " + type);
            return null;
        }
    }

    /**
     * Returns null only on IOException; other exceptions from the platform call propagate.
     */
    public static MediaCodecExt createEncoderByType(String type) {
        codecLog("createEncoderByType "+type);
        // The wrapper is constructed before the try and dropped when creation fails.
        MediaCodecExt ext = new MediaCodecExt();
        try {
            ext.inner = MediaCodec.createEncoderByType(type);
            return ext;
        } catch (IOException e) {
            Log.e(MOCK_CODEC_TAG, "createEncoderByType " + type);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns -1 when checkMediaFormat, the support check or the platform configure throws; by
     * then the caller's format may already have been rewritten.
     */
    public int configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        // Computed before configuring, unlike the other overload, because checkMediaFormat must
        // run first for video encoders.
        isVideoEncode = format.getString(MediaFormat.KEY_MIME).contains("video") && flags != 0;
        codecLog(getMethodName() + " "
                + format + " "
                + surface + " "
                + crypto + " "
                + flags + " "
                + this);
        try {
            // Rewrites profile, level, bitrate mode, size, rotation and bitrate in the passed
            // format before the codec sees it.
            if (isVideoEncode) checkMediaFormat(format);
            // Unsupported formats are only logged; configure is still attempted.
            if (!CodecUtils.isFormatSupport(format)) {
                Log.e(MOCK_CODEC_TAG, "Codec Not Support : " + format.toString());
            }
            inner.configure(format, surface, crypto, flags);
            return 0;
        } catch (Exception e) {
            Log.e(MOCK_CODEC_TAG, "configure: " + format, e);
            // Same failure reporting as the descrambler overload.
            Marvel.report(4, "Codec", "AndroidHardCodec Configure Failed: " + format.toString());
            return -1;
        }
    }

    /**
     * Any exception from start becomes -1 after logging.
     */
    public final int start() {
        videoEncoderLog(getMethodName() + " " + this);
        try {
            inner.start();
            return 0;
        } catch (Exception e) {
            Log.e(MOCK_CODEC_TAG, "start: ", e);
            return -1;
        }
    }

    /**
     * Returns -1 on IllegalStateException, which callers cannot tell from a timeout.
     */
    public final int dequeueInputBuffer(long timeoutUsec) {
        // No trace logging here; a non-negative result is an input buffer index, and other
        // negative platform codes pass through unchanged.
        try {
            return inner.dequeueInputBuffer(timeoutUsec);
        } catch (IllegalStateException e) {
            Log.e(MOCK_CODEC_TAG, "dequeueInputBuffer: ", e);
            return -1;
        }
    }

    /**
     * Only IllegalStateException becomes null; other exceptions propagate.
     */
    public ByteBuffer getInputBuffer(int index) {
        try {
            // Below API 21 falls back to the buffer array, which throws on a bad index rather than
            // returning null.
            if (Build.VERSION.SDK_INT >= 21) {
                return inner.getInputBuffer(index);
            } else {
                return inner.getInputBuffers()[index];
            }
        } catch (IllegalStateException e) {
            Log.e(MOCK_CODEC_TAG, "getInputBuffer: ", e);
            return null;
        }
    }

    /**
     * status is the input buffer index from dequeueInputBuffer; the method returns void, so a
     * failed queue is visible only in the log.
     */
    public final void queueInputBuffer(int status, int offset, int size, long timeUs, int flags) {
        videoEncoderLog(getMethodName() + " "
                + status + " "
                + offset + " "
                + size + " "
                + timeUs + " "
                + flags + " "
                + this);
        try {
            inner.queueInputBuffer(status, offset, size, timeUs, flags);
        } catch (Exception e) {
            Log.e(MOCK_CODEC_TAG, "queueInputBuffer: ", e);
        }
    }

    public final int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUsec) {
        videoEncoderLog(getMethodName() + " 0 " + info + " " + timeoutUsec + " " + this);
        // Stays -1 on failure, matching the value of an ordinary try-again result.
        int rst = -1;
        try {
            // A non-negative result is an output buffer index; negative platform status codes such
            // as format-changed pass through unchanged.
            rst = inner.dequeueOutputBuffer(info, timeoutUsec);
        } catch (Exception e) {
            Log.e(MOCK_CODEC_TAG, "dequeueOutputBuffer: " + this, e);
        }
        return rst;
    }

    /**
     * Any exception, including a bad index on the array path, leaves rst as null.
     */
    public ByteBuffer getOutputBuffer(int index) {
        videoEncoderLog(getMethodName() + "index=" + index + " " + this);
        ByteBuffer rst = null;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                rst = inner.getOutputBuffer(index);
            } else {
                rst = inner.getOutputBuffers()[index];
            }
        } catch (Exception e) {
            Log.e(MOCK_CODEC_TAG, "getOutputBuffer: " + this, e);
        }
        // Logs the buffer that was returned, so a null result can be seen in the trace.
        videoEncoderLog(getMethodName() + "rst=" + rst + " " + this);
        return rst;
    }

    /**
     * drop is forwarded as MediaCodec's render argument: true renders the buffer to the configured
     * surface, false discards it.
     */
    public final void releaseOutputBuffer(int outputHandle, boolean drop) {
        videoEncoderLog(getMethodName() + " " + outputHandle + " " + drop + " " + this);
        try {
            inner.releaseOutputBuffer(outputHandle, drop);
        } catch (Exception e) {
            Log.e(MOCK_CODEC_TAG, "releaseOutputBuffer: " + this, e);
        }
    }

    /**
     * Any exception from stop becomes -1 after logging.
     */
    public final int stop() {
        videoEncoderLog(getMethodName() + " " + this);
        try {
            inner.stop();
            return 0;
        } catch (Exception e) {
            Log.e(MOCK_CODEC_TAG, "stop: ", e);
            return -1;
        }
    }

    /**
     * Mutates format in place; expects width, height and bit-rate keys present, otherwise
     * getInteger throws and configure returns -1.
     */
    private void checkMediaFormat(MediaFormat format) {
        // With no inner codec there are no capabilities to query, so the format is left untouched.
        if (inner == null) return;
        String mime = format.getString(MediaFormat.KEY_MIME);
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        int bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
        // getCapabilitiesForType throws IllegalArgumentException for a type the codec lacks, which
        // makes configure return -1.
        MediaCodecInfo.VideoCapabilities capabilities = inner.getCodecInfo().getCapabilitiesForType(mime).getVideoCapabilities();
        // A null result, for example when no capabilities exist, leaves profile and level as the
        // caller set them.
        MediaCodecInfo.CodecProfileLevel codecProfileLevel = getCapableProfileLevel(mime, inner.getCodecInfo());
        if (codecProfileLevel != null) {
            format.setInteger(MediaFormat.KEY_PROFILE, codecProfileLevel.profile);
            format.setInteger(MediaFormat.KEY_LEVEL, codecProfileLevel.level);
        }
        // Setting this key only when supported avoids asking for a bitrate mode the encoder
        // rejects.
        if (isEncoderSupportBitrateMode(EXPECTED_BITRATE_MODE, mime, inner.getCodecInfo())) {
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, EXPECTED_BITRATE_MODE);
        }
        // Size fitting uses the requested dimensions; any replacement width and height then feed
        // the default-bitrate calculation below.
        if (!capabilities.isSizeSupported(width, height)) {
            int[] size = getDefaultSizeForSize(
                    capabilities.getSupportedWidths(), capabilities.getSupportedHeights(), width, height);
            Log.e(MOCK_CODEC_TAG, "checkMediaFormat: size[" + width + "," + height + "] to default " + Arrays.toString(size));
            width = size[0];
            height = size[1];
            format.setInteger(MediaFormat.KEY_WIDTH, width);
            format.setInteger(MediaFormat.KEY_HEIGHT, height);
        }
        // From Q the rotation key is dropped; on M to P it is forced to 0 so the encoder never
        // rotates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            format.removeKey(MediaFormat.KEY_ROTATION);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                format.setInteger(MediaFormat.KEY_ROTATION, 0);
            }
        }

        // Bitrate is scaled down by 0.85, e.g. 4000000 becomes 3400000, if that still lies in the
        // encoder's range; otherwise an area-scaled default replaces it.
        if (capabilities.getBitrateRange().contains((int) (bitrate * BITRATE_ADJUST_FACTOR))) {
            // The compound assignment casts back to int, truncating; 1000001 * 0.85 = 850000.85 is
            // stored as 850000.
            bitrate *= BITRATE_ADJUST_FACTOR;
        } else {
            // Uses the width and height after any size fit, so a shrunken frame gets a
            // proportionally smaller default.
            int defaultBitrate = getDefaultBitrateForSize(
                    capabilities.getSupportedWidths(), capabilities.getSupportedHeights(), capabilities.getBitrateRange(),
                    width, height);
            Log.e(MOCK_CODEC_TAG, "checkMediaFormat: bitrate[" + (int) (bitrate * BITRATE_ADJUST_FACTOR) + "] to default [" + defaultBitrate + "]");
            bitrate = defaultBitrate;
        }
        // Always written, so the format leaves with either the scaled or the default bitrate.
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
    }

    /**
     * Builds one bracketed entry per profile level for the HEVC debug log.
     */
    private static String profileLevelsToString(MediaCodecInfo.CodecProfileLevel[] profileLevels) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < profileLevels.length; i++) {
            sb.append("[profile=" + profileLevels[i].profile + " level=" + profileLevels[i].level + "] ");
        }
        return sb.toString();
    }

    /**
     * Any mime containing "hevc" uses the HEVC rules; every other mime, not only AVC, goes through
     * the AVC ranking.
     */
    private static MediaCodecInfo.CodecProfileLevel getCapableProfileLevel(String mime, MediaCodecInfo codecInfo) {
        if (mime.contains("hevc")) {
            return getHevcCapableProfileLevel(mime, codecInfo);
        } else {
            return getAvcCapableProfileLevel(mime, codecInfo);
        }
    }

    /**
     * On API 27 and below only baseline profiles rank; others fall to the end of the priority
     * list.
     */
    private static MediaCodecInfo.CodecProfileLevel getAvcCapableProfileLevel(String mime, MediaCodecInfo codecInfo) {
        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mime);
        if (codecCapabilities == null) return null;
        MediaCodecInfo.CodecProfileLevel[] profileLevels = codecCapabilities.profileLevels;
        MediaCodecInfo.CodecProfileLevel selectedProfileLevel = null;
        int[] profilePriority;
        // The selected table decides only ties at equal level; a higher level still wins whatever
        // its profile.
        if (Build.VERSION.SDK_INT <= FORCE_BASELINE_PROFILE_API) {
            profilePriority = AVC_PROFILE_FORCE_BASELINE;
        } else {
            profilePriority = AVC_PROFILE_PRIORITY_DESC;
        }
        // With entries (Baseline, L4), (High, L4.1), (Main, L4.1) on API 28 or later, High
        // replaces Baseline by level and Main does not replace High because High ranks earlier. On
        // API 27 or below, High and Main both rank at position length, so the first one seen is
        // kept.
        for (MediaCodecInfo.CodecProfileLevel current : profileLevels) {
            // highest level wins; on equal levels the profile earlier in the priority list wins
            if (selectedProfileLevel == null
                    || selectedProfileLevel.level < current.level
                    || (selectedProfileLevel.level == current.level && getFirstAppearPosition(profilePriority, selectedProfileLevel.profile, current.profile))) {
                selectedProfileLevel = current;
            }
        }
        // Throws NullPointerException if the codec reports no profile levels.
        codecLog("getAvcCapableProfileLevel: selectedProfileLevel=[profile=" + selectedProfileLevel.profile + " level=" + selectedProfileLevel.level + "]");
        // Null only when the capabilities lookup returned null.
        return selectedProfileLevel;
    }

    /**
     * Profile numbers are compared as ints, so the lowest numeric profile is chosen first.
     */
    private static MediaCodecInfo.CodecProfileLevel getHevcCapableProfileLevel(String mime, MediaCodecInfo codecInfo) {
        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mime);
        if (codecCapabilities == null) return null;
        MediaCodecInfo.CodecProfileLevel[] profileLevels = codecCapabilities.profileLevels;
        codecLog("getHevcCapableProfileLevel: profileLevels=\n" + profileLevelsToString(profileLevels));
        MediaCodecInfo.CodecProfileLevel selectedProfileLevel = null;
        // For entries (Main, MainTier4.1), (Main, HighTier5), (Main, MainTier5.1), (Main10,
        // MainTier6.2), Main beats Main10 as the lower int. HighTier5 does not replace main-tier
        // 4.1, and MainTier5.1 does, so the result is (Main, MainTier5.1). While a high-tier level
        // is selected, any main-tier level, or any higher level, replaces it.
        for (MediaCodecInfo.CodecProfileLevel current : profileLevels) {
            if (selectedProfileLevel == null
                    || selectedProfileLevel.profile > current.profile
                    || (selectedProfileLevel.profile == current.profile
                        && (isHevcLevelMainTier(selectedProfileLevel.level) ? isHevcLevelMainTier(current.level) && current.level > selectedProfileLevel.level
                            : isHevcLevelMainTier(current.level) || current.level > selectedProfileLevel.level))) {
                // lowest profile number, preferring main tier levels, then the highest level
                selectedProfileLevel = current;
            }
        }
        codecLog("getHevcCapableProfileLevel: selectedProfileLevel=[profile=" + selectedProfileLevel.profile + " level=" + selectedProfileLevel.level + "]");
        return selectedProfileLevel;
    }

    /**
     * Builds the sorted copy on first call since binarySearch needs ascending order; not
     * synchronized, but racing threads build equal arrays.
     */
    private static boolean isHevcLevelMainTier(int level) {
        // The first call pays for the copy and sort; later calls only search.
        if (sHevcMaintierLevelsSorted == null) {
            // lazily generate
            int[] sorted = Arrays.copyOf(HEVC_MAIN_TIER_LEVELS_DESC, HEVC_MAIN_TIER_LEVELS_DESC.length);
            Arrays.sort(sorted);
            sHevcMaintierLevelsSorted = sorted;
        }
        // binarySearch returns a non-negative index only when the level is found.
        return Arrays.binarySearch(sHevcMaintierLevelsSorted, level) >= 0;
    }

    /**
     * Returns true when currentProfile ranks strictly earlier than previousProfile; a profile not
     * in the list gets position length, ranking last.
     */
    private static boolean getFirstAppearPosition(int[] profileArrayDesc, int previousProfile, int currentProfile) {
        // After each loop, a profile not in the list leaves its position at
        // profileArrayDesc.length.
        int previousProfilePosition;
        int currentProfilePosition;
        for (previousProfilePosition = 0; previousProfilePosition < profileArrayDesc.length; previousProfilePosition++) {
            if (previousProfile == profileArrayDesc[previousProfilePosition]) {
                break;
            }
        }
        for (currentProfilePosition = 0; currentProfilePosition < profileArrayDesc.length; currentProfilePosition++) {
            if (currentProfile == profileArrayDesc[currentProfilePosition]) {
                break;
            }
        }
        // With AVC_PROFILE_PRIORITY_DESC, previous Main at 2 and current High at 0 gives true; two
        // unlisted profiles both sit at length, giving false, so the earlier choice stays.
        return currentProfilePosition < previousProfilePosition;
    }

    /**
     * Called only for video encoders from checkMediaFormat, where the encoder capabilities exist.
     */
    private static boolean isEncoderSupportBitrateMode(int mode, String mime, MediaCodecInfo codecInfo) {
        // Bitrate modes can only be queried from API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false;
        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mime);
        MediaCodecInfo.EncoderCapabilities encoderCapabilities = codecCapabilities.getEncoderCapabilities();
        return encoderCapabilities.isBitrateModeSupported(mode);
    }

    /**
     * Returns the lowest complexity value the encoder's complexity range allows.
     */
    private static int getComplexity(String mime, MediaCodecInfo codecInfo) {
        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mime);
        MediaCodecInfo.EncoderCapabilities encoderCapabilities = codecCapabilities.getEncoderCapabilities();
        Range<Integer> complexityRange = encoderCapabilities.getComplexityRange();
        return complexityRange.getLower();
    }

    /**
     * Fits a size to the codec's width and height ranges keeping aspect where possible; a zero
     * width yields the narrowest, tallest size.
     */
    private static int[] getDefaultSizeForSize(Range<Integer> widths, Range<Integer> heights, int width, int height) {
        // Returning here also avoids dividing by zero when the aspect is computed; a zero height
        // gives aspect 0 and falls into the too-wide branch.
        if (width == 0) {
            return new int[]{widths.getLower(), heights.getUpper()};
        }
        double aspect = height * 1.0 / width;
        int supportWidth;
        int supportHeight;
        // Aspect too tall for any supported size: clamps to minimum width and maximum height.
        if (aspect > heights.getUpper() * 1.0 / widths.getLower()) {
            supportWidth = widths.getLower();
            supportHeight = heights.getUpper();
        } else if (aspect < heights.getLower() * 1.0 / widths.getUpper()) {
            // Aspect too wide for any supported size: clamps to maximum width and minimum height.
            supportWidth = widths.getUpper();
            supportHeight = heights.getLower();
        } else if (width > widths.getUpper() || height > heights.getUpper()) {
            // Scales down to hit the binding upper bound, e.g. 4000x2000 with max 1920x1088 gives
            // 1920x960.
            if (aspect > heights.getUpper() * 1.0 / widths.getUpper()) {
                // Integer math truncates: 1000x3000 with a maximum height of 1088 gives width
                // 1000*1088/3000 = 362.
                supportHeight = heights.getUpper();
                supportWidth = width * supportHeight / height;
            } else {
                supportWidth = widths.getUpper();
                supportHeight = height * supportWidth / width;
            }
        } else if (width < widths.getLower() || height < heights.getLower()) {
            // Too small: scales up to meet the lower bound that binds, e.g. 32x16 with a 64x64
            // minimum has aspect 0.5 < 1, giving height 64 and width 128.
            if (aspect < heights.getLower() * 1.0 / widths.getLower()) {
                supportHeight = heights.getLower();
                supportWidth = width * supportHeight / height;
            } else {
                supportWidth = widths.getLower();
                supportHeight = height * supportWidth / width;
            }
        } else {
            // Within both ranges, the size comes back unchanged even though isSizeSupported
            // rejected it, for example because of alignment.
            supportWidth = width;
            supportHeight = height;
        }
        return new int[]{supportWidth, supportHeight};
    }

    /**
     * Scales the max bitrate by area fraction, e.g. max 20000000 at 1920x1080 gives 5000000 for
     * 960x540.
     */
    private static int getDefaultBitrateForSize(Range<Integer> widths, Range<Integer> heights, Range<Integer> bitrate, int width, int height) {
        // Computed in double and truncated to int by the cast.
        return (int) (1.0 * bitrate.getUpper() / widths.getUpper() / heights.getUpper() * width * height);
    }

    private static void checkDirectBufferForMediaFormat(MediaFormat mediaFormat, String key) {
        // A null format or a blank key leaves the format unchanged.
        if (mediaFormat == null || key == null || key.isEmpty()) return;
        if (mediaFormat.containsKey(key)) {
            // The buffer is read from the format, and the checks below look at its remaining
            // bytes, not its capacity.
            ByteBuffer buffer = mediaFormat.getByteBuffer(key);
            // Empty csd buffers get no direct copy.
            if (buffer.remaining() <= 0) {
                return;
            }
            // A direct buffer already covering its whole capacity is reused without copying.
            if (buffer.isDirect() && buffer.remaining() == buffer.capacity()) {
                mediaFormat.setByteBuffer(key + MEDIAFORMAT_DIRECT_PREFIX, buffer);
                return;
            }
            // The copy is sized to the remaining bytes, so any bytes before the source position
            // are not copied.
            ByteBuffer directBuffer = ByteBuffer.allocateDirect(buffer.remaining());
            // put reads from a duplicate, so the original csd entry keeps its position.
            directBuffer.put(buffer.duplicate());
            mediaFormat.setByteBuffer(key + MEDIAFORMAT_DIRECT_PREFIX, directBuffer);
        }
    }
}
