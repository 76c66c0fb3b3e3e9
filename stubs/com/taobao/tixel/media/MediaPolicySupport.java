// Stand-in for the Tixel media SDK class com.taobao.tixel.media.MediaPolicySupport: reads the media policy bit set (see
// com.taobao.tixel.api.config.Keys: "fix-dec-color-desc" is bit 0x4).
package com.taobao.tixel.media;

public class MediaPolicySupport {
    /** The "fix-dec-color-desc" bit of the media policies. */
    public static final int POLICY_FIX_DECODER_COLOR_DESCRIPTION = 0x4;

    public MediaPolicySupport() { }

    public static boolean shouldFixDecoderColorDescription(int policyBitSet) {
        return (policyBitSet & POLICY_FIX_DECODER_COLOR_DESCRIPTION) != 0;
    }
}
