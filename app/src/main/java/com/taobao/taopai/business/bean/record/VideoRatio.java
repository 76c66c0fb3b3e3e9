/*
 * Maps aspect-ratio codes to width:height pairs and picks the code whose ratio lies closest to a
 * given frame size. The codes are distinct powers of two, so they can also be combined as bit
 * flags. getVideoRatioArray fixes the order in which getMatchScope tries them, and getRealScope
 * turns a zero-based index into a code.
 */
package com.taobao.taopai.business.bean.record;

public class VideoRatio {

    public static final int VIDEO_RATIO_NONE = 0x0;
    public static final int VIDEO_RATIO_9_16 = 0x1;
    public static final int VIDEO_RATIO_1_1 = 0x2;
    public static final int VIDEO_RATIO_16_9 = 0x4;
    public static final int VIDEO_RATIO_3_4 = 0x8;

    public static int[] VIDEO_RATIO_9_16_NUM = new int[]{9, 16};
    public static int[] VIDEO_RATIO_1_1_NUM = new int[]{1, 1};
    public static int[] VIDEO_RATIO_16_9_NUM = new int[]{16, 9};
    public static int[] VIDEO_RATIO_3_4_NUM = new int[]{3, 4};

    /**
     * Returns a new array on every call, in the order 9:16, 1:1, 16:9, 3:4, which is also the
     * tie-break order in getMatchScope.
     */
    public static int[] getVideoRatioArray() {
        return new int[]{VIDEO_RATIO_9_16, VIDEO_RATIO_1_1, VIDEO_RATIO_16_9, VIDEO_RATIO_3_4};
    }

    /**
     * Returns the shared pair array for a single code, or null for VIDEO_RATIO_NONE, for combined
     * flags or for any other value.
     */
    public static int[] getRatioNum(int videoRatio) {
        int[] result = null;
        switch (videoRatio) {
            case VIDEO_RATIO_9_16:
                result = VIDEO_RATIO_9_16_NUM;
                break;
            case VIDEO_RATIO_1_1:
                result = VIDEO_RATIO_1_1_NUM;
                break;
            case VIDEO_RATIO_16_9:
                result = VIDEO_RATIO_16_9_NUM;
                break;
            case VIDEO_RATIO_3_4:
                result = VIDEO_RATIO_3_4_NUM;
                break;
        }
        return result;
    }

    /**
     * Non-positive sizes give VIDEO_RATIO_NONE. Otherwise each candidate's width/height is
     * compared with the frame's; for example, 720x1280 gives 0.5625, which is exactly 9:16. The
     * strict comparison keeps the earlier code on ties.
     */
    public static int getMatchScope(int width, int height) {
        if (width <= 0 || height <= 0) {
            return VIDEO_RATIO_NONE;
        }
        int matchScope = VIDEO_RATIO_9_16;
        float widthHeightRatio = width * 1.0f / height;
        float minDisCount = Float.MAX_VALUE;
        float tmpRatio;
        int[] tmpRatioNum;

        int[] videoRatioArray = getVideoRatioArray();
        for (int videoRatio : videoRatioArray) {
            tmpRatioNum = getRatioNum(videoRatio);
            tmpRatio = tmpRatioNum[0] * 1.0f / tmpRatioNum[1] - widthHeightRatio;
            if (minDisCount > Math.abs(tmpRatio)) {
                minDisCount = Math.abs(tmpRatio);
                matchScope = videoRatio;
            }
        }
        return matchScope;
    }

    /**
     * Indexes 1, 2 and 3 map to 1:1, 16:9 and 3:4, while 0 and any other value fall back to 9:16.
     * The index is not the code value: index 2 gives code 0x4, not 0x2.
     */
    public static int getRealScope(int scope) {
        int realScope = VIDEO_RATIO_9_16;
        switch (scope) {
            case 1:
                realScope = VIDEO_RATIO_1_1;
                break;
            case 2:
                realScope = VIDEO_RATIO_16_9;
                break;
            case 3:
                realScope = VIDEO_RATIO_3_4;
                break;
        }
        return realScope;
    }
}
