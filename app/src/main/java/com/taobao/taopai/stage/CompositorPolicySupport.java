/*
 * Decodes shard-mask bits: 0x1 passive, 0x2 video layout, 0x4 sync render and 0x8 race center. The
 * three package-private queries all follow the video-layout bit.
 */
package com.taobao.taopai.stage;

public class CompositorPolicySupport {

    public static boolean isPassive(int shardMask) {
        return (shardMask & 0x1) != 0;
    }

    public static int setNoPassive(int shardMask) {
        // Clears only bit 0x1; for example, 0x7 becomes 0x6.
        return (shardMask & ~0x1);
    }

    public static boolean hasVideoLayout(int shardMask) {
        return (shardMask & 0x2) != 0;
    }

    public static boolean isSyncRender(int shardMask) {
        return (shardMask & 0x4) != 0;
    }

    public static boolean isOpenRaceCenter(int shardMask) {
        return (shardMask & 0x8) != 0;
    }

    static boolean shouldIgnoreExternalVideoSize(int shardMask) {
        return hasVideoLayout(shardMask);
    }

    static boolean hasSideBlurEffect(int shardMask) {
        return hasVideoLayout(shardMask);
    }

    static boolean useDocumentSnapshot(int shardMask) {
        return hasVideoLayout(shardMask);
    }
}
