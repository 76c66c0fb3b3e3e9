/*
 * Classifies a frame's aspect ratio into one bit-flag value, taking rotation into account. It also
 * swaps width and height for frames rotated by 90 or 270 degrees, so callers get the size as
 * displayed.
 */
package com.alibaba.wireless.video.tool.practice.common.utils;

public class MediaUtils {

    // 根据宽高比和旋转角度返回比例类型标志
    public static int calcRatioType(int srcW, int srcH, int rotate) {
        // Each ratio test below allows an absolute tolerance of 0.01. 1920x1080 at rotate 90 gives
        // 1.777..., matches 16/9 and returns 1, the same as 1080x1920 at rotate 0. A 3:2 ratio
        // (1.5) matches no branch and returns 128.
        double ratio = srcW * 1f / srcH;
        if (Math.abs(ratio - 1) < 0.01) { //1/1
            return 2;
        } else if (Math.abs(ratio - 9.0 / 16) < 0.01) { // 9/16
            return rotate == 90 || rotate == 270 ? 4 : 1;
        } else if (Math.abs(ratio - 16.0 / 9) < 0.01) { // 16/9
            return rotate == 90 || rotate == 270 ? 1 : 4;
        } else if (Math.abs(ratio - 4.0 / 3) < 0.01) { // 4/3
            return rotate == 90 || rotate == 270 ? 8 : 16;
        } else if (Math.abs(ratio - 3.0 / 4) < 0.01) { // 3/4
            return rotate == 90 || rotate == 270 ? 16 : 8;
        } else if (9.0 / 16 - ratio > 0.01) { // 9/16
            return rotate == 90 || rotate == 270 ? 32 : 64;
        } else if (ratio - 16.0 / 9 > 0.01) { // 16/9
            return rotate == 90 || rotate == 270 ? 64 : 32;
        }
        return 128;
    }

    public static int getDisplayW(int w, int h, int rotate) {
        // Only exactly 90 or 270 counts as rotated; values such as -90 or 450 leave width and
        // height unswapped.
        return (rotate == 90 || rotate == 270) ? h : w;
    }

    public static int getDisplayH(int w, int h, int rotate) {
        return (rotate == 90 || rotate == 270) ? w : h;
    }
}
