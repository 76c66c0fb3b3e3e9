/*
 * Adds video encoding on top of the encoder context, which is built either from an encoder name or
 * from a codec ID. It encodes an Android Image into a Packet, or encodes into a Packet with no
 * image, through native calls, and it reports the frame width and height. The string constants are
 * option keys and values for a Dictionary, used as in set(OPT_S_X264_PRESET,
 * X264_PRESET_ULTRAFAST).
 */
package com.taobao.taopai.media.ff;

import android.media.Image;

import java.util.Objects;

public class VideoEncoderContext extends EncoderContext {
    public static final String OPT_B_X264_MBTREE = "mbtree";
    public static final String OPT_I_X264_CRF = "crf";
    public static final String OPT_I_X264_RC_LOOKAHEAD = "rc-lookahead";
    public static final String OPT_I_X264_SCENECUT_THRESHOLD = "sc_threshold";
    public static final String OPT_I_X264_WEIGHTP = "weightp";
    public static final String OPT_S_X264_CODER = "coder";
    public static final String OPT_S_X264_PRESET = "preset";
    public static final String OPT_S_X264_PROFILE = "profile";
    public static final String OPT_S_X264_TUNE = "tune";
    public static final String X264_CODER_CABAC = "cabac";
    public static final String X264_CODER_CAVLC = "cavlc";
    public static final String X264_PRESET_FAST = "fast";
    public static final String X264_PRESET_MEDIUM = "medium";
    public static final String X264_PRESET_ULTRAFAST = "ultrafast";
    public static final String X264_PRESET_VERYFAST = "veryfast";
    public static final String X264_PROFILE_BASELINE = "baseline";
    public static final String X264_PROFILE_HIGH = "high";
    public static final String X264_TUNE_ZEROLATENCY = "zerolatency";
    public static final String X264_WEIGHTP_NONE = "none";

    public static final String ENCODER_X264 = "libx264";

    /**
     * Selects the encoder by name, such as ENCODER_X264, and passes -1 as the codec ID; the other
     * constructor passes the ID with a null name. Both pass 0 as the first argument.
     */
    public VideoEncoderContext(String encoderName) {
        super(0, -1, encoderName);
    }

    public VideoEncoderContext(int codecID) {
        super(0, codecID, null);
    }

    /**
     * Encodes with no input image, writing into the packet's native side; the guard runs before
     * the null check.
     */
    public int encode(Packet packet) {
        jniGuard();
        Objects.requireNonNull(packet);
        return nEncodeVideo(nPtr, packet.nPtr);
    }

    /**
     * Both arguments are checked for null after the guard, and the native return code is passed
     * back unchanged.
     */
    public int encode(Image image, Packet packet) {
        jniGuard();
        Objects.requireNonNull(image);
        Objects.requireNonNull(packet);
        return nEncodeImage(nPtr, image, packet.nPtr);
    }

    /**
     * Width and height feed AVSupport.createInputFormat and createOutputFormat.
     */
    public int getWidth() {
        jniGuard();
        return nGetI(nPtr, ATTR_I_WIDTH);
    }

    public int getHeight() {
        jniGuard();
        return nGetI(nPtr, ATTR_I_HEIGHT);
    }
}
