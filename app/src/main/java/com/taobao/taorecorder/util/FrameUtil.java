/*
 * Rotates camera frames in planar YUV layouts by permuting bytes into a new or caller-supplied
 * buffer. The NV21 methods rotate the full-size Y plane pixel by pixel and the interleaved VU
 * plane in two-byte pairs, so each chroma pair stays together. YUV420pR90AndCuv rotates a
 * three-plane frame and writes its two chroma planes in swapped order. Width and height are the
 * dimensions before rotation and should be even.
 */
package com.taobao.taorecorder.util;

public class FrameUtil {
    /**
     * Reads each source column from bottom to top and writes it as a destination row, which turns
     * the image 90 degrees clockwise; the result is height wide and width tall. Example for a 4x2
     * Y plane: column 0 yields src[4], then src[0].
     */
    public static byte[] NV21Rotate90(byte[] src, int width, int height) {
        byte[] des = new byte[src.length];
        int k = 0;
        int temp = width * (height - 1);
        for (int i = 0; i < width; i++) {
            int m = temp + i;
            for (int j = height - 1; j >= 0; j--) {
                des[k] = src[m]; //Y
                k = k + 1;
                m = m - width;
            }
        }

        // Chroma starts after the width*height luma bytes and has height/2 rows of width bytes.
        // Each step of 2 in i walks one VU pair column upward from the last chroma row.
        int wh = width * height;
        int tempheight = (height >> 1) - 1;
        int tempwh = wh + width * tempheight;

        for (int i = 0; i < width; i += 2) {
            int m = tempwh + i;
            for (int j = tempheight; j >= 0; j--) {
                des[k] = src[m];
                k = k + 1;
                des[k] = src[m + 1];
                k = k + 1;
                m = m - width;
            }
        }
        return des;
    }

    /**
     * Same bottom-to-top column walk as NV21Rotate90, but starting from the rightmost column.
     * Example for a 4x2 Y plane: the first bytes are src[7], then src[3].
     */
    public static byte[] NV21Rotate270(byte[] src, int width, int height) {
        byte[] des = new byte[src.length];
        int k = 0;
        int temp = width * (height - 1);
        for (int i = width - 1; i >= 0; i--) {
            int m = temp + i;
            for (int j = height - 1; j >= 0; j--) {
                des[k] = src[m]; //Y
                k = k + 1;
                m = m - width;
            }
        }

        int wh = width * height;
        int tempheight = (height >> 1) - 1;
        int tempwh = wh + width * tempheight;

        // Pairs start at even offsets from width-2 down to 0, and each is copied V first, then U,
        // so the chroma order is preserved.
        for (int i = width - 2; i >= 0; i -= 2) {
            int m = tempwh + i;
            for (int j = tempheight; j >= 0; j--) {
                des[k] = src[m];
                k = k + 1;
                des[k] = src[m + 1];
                k = k + 1;
                m = m - width;
            }
        }
        return des;
    }

    /**
     * 将YUV420p帧数据旋转90度，同时交换U、V平面
     *
     * @param curData    原始帧数据
     * @param temp90Data 旋转后数据
     * @param takeWidth  旋转前图片宽度
     * @param takeHeight 旋转前图片高度
     */
    public void YUV420pR90AndCuv(byte[] curData, byte[] temp90Data, int takeWidth, int takeHeight) {
        // temp90Data must hold at least width*height*3/2 bytes. The Y plane is rotated with the
        // same bottom-to-top column walk as NV21Rotate90.
        int k = 0;
        // 旋转Y
        for (int i = 0; i < takeWidth; i++) {
            int m = takeHeight * takeWidth + i - takeWidth;// 每列的最后一个数字
            for (int j = 0; j < takeHeight; j++) {
                temp90Data[k] = curData[m];
                k++;
                m -= takeWidth;
            }
        }

        // wh1 is where the first chroma plane starts, wh2 = wh1*5/4 is where the second starts,
        // and deta = wh1/4 is the size of one chroma plane. Example: 4x4 gives 16, 20 and 4.
        int wh1 = takeWidth * takeHeight;
        int wh2 = (wh1 * 5) >> 2;
        int deta = (wh1) >> 2;

        int tempwidth = takeWidth >> 1;
        int tempheight = (takeHeight >> 1) - 1;
        int tempwh = tempwidth * tempheight;

        int tempwh1 = wh1 + tempwh;
        int tempwh2 = wh2 + tempwh;

        // Each quarter-size plane is read column by column from its last row upward. The second
        // source plane fills the first destination slot and the first source plane lands deta
        // bytes later, which swaps the two planes.
        for (int i = 0; i < tempwidth; i++) {
            int m = tempwh2 + i;
            int n = tempwh1 + i;
            for (int j = tempheight; j >= 0; j--) {
                temp90Data[k] = curData[m];// 交换UV
                temp90Data[k + deta] = curData[n];// 交换UV
                m -= tempwidth;
                n -= tempwidth;
                k++;
            }
        }
    }
}
