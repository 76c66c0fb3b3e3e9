/*
 * Image helpers for the white-screen check, each a static function that builds new bitmaps from
 * one input. scale shrinks by a matrix; binarization picks a gray cut by maximising between-class
 * variance (Otsu's method) and outputs pure black and white; splitVertically cuts top and bottom
 * halves; convertToBlackWhite applies a fixed brightness cut. None of them recycles its input, and
 * the caller owns every returned bitmap.
 */
package com.alibaba.wireless.whitepage.preprocess;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;

/**
 * 快照预处理
 */
public class SnapshotPreprocessor {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "SnapshotPreprocessor";

    public static Bitmap scale(Bitmap originScreenshot, float scaleHoriz, float scaleVert) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{originScreenshot, scaleHoriz, scaleVert});
        }
        Log.d(TAG, "scale start");
        Matrix matrix = new Matrix();
        matrix.setScale(scaleHoriz, scaleVert);
        // Filtering is on, so downscaled pixels are blended. A ratio of 0.2 on a 1080-wide input
        // gives 216 columns.
        Bitmap scaledScreenshot = Bitmap.createBitmap(originScreenshot, 0, 0, originScreenshot.getWidth(), originScreenshot.getHeight(), matrix, true);
        Log.d(TAG, "scale finished");
        return scaledScreenshot;
    }

    public static Bitmap binarization(Bitmap originScreenshot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Bitmap) surgeon.surgeon$dispatch("2", new Object[]{originScreenshot});
        }
        Log.d(TAG, "binarization start");
        // 灰度值
        int gray;
        // 得到图像宽高
        int width = originScreenshot.getWidth();
        int height = originScreenshot.getHeight();
        // Each entry holds the gray value copied into all three RGB bytes; later passes read only
        // the low byte, which is the gray itself.
        int[][] gray1 = new int[width][height];
        int area = width * height;
        int average = 0;
        int[] pix = new int[width * height];
        originScreenshot.getPixels(pix, 0, width, 0, 0, width, height);
//计算整个图像的平均灰度
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                int localTemp = pix[w + h * width];
                // 下面三行代码将一个数字转换为RGB数字
                int r = (localTemp >> 16) & 0xFF;
                int g = (localTemp >> 8) & 0xFF;
                int b = localTemp & 0xFF;
                // Weighted luminance truncated to an int; for example, pure red (255,0,0) gives
                // 76.
                gray = (int) ((float) r * 0.3 + (float) g * 0.59 + (float) b * 0.11);
                // 新的RGB
                int newColor = (gray << 16) + (gray << 8) + gray;
                gray1[w][h] = newColor;
                average += gray;
            }
        }
        // Integer division floors the mean gray; for example, grays 10 and 13 average to 11.
        average = average / area;
// 计算低于和不低于平均灰度两部分各自的平均灰度
        int average_L = 0;
        int count_L = 0;
        int average_H = 0;
        int count_H = 0;
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                int temp = gray1[w][h];
                temp = temp & 0xFF;
                if (temp < average) {
                    average_L += temp;
                    count_L++;
                } else {
                    average_H += temp;
                    count_H++;
                }
            }
        }
        // The brightest pixel is never below the floored mean, so count_H is at least one for a
        // non-empty bitmap. low falls back to the mean when every pixel is at or above it.
        int high = average_H / count_H;
        int low = count_L == 0 ? average : (average_L / count_L);
        // Candidate cuts run from low+1 to high+1, with one sigmaB slot each; for example, low 40
        // and high 200 give 161 slots.
        int sub = high - low + 1;// 像素的阀值范围
// 计算背景类和前景类
        float[] sigmaB = new float[sub];
        int threshold;
        int index = 0;
        // The darkest pixel is at most low, so backGroundNum is never zero. objectNum can be zero,
        // for example when every pixel has the same gray, hence its guard below.
        for (int i = low; i < high + 1; i++) {
            int backGroundNum = 0;
            int objectNum = 0;
            int lowSum = 0;
            int highSum = 0;
            threshold = i + 1;
            for (int w = 0; w < width; w++) {
                for (int h = 0; h < height; h++) {
                    int temp = gray1[w][h];
                    temp = temp & 0xFF;
                    if (temp < threshold) {
                        lowSum += temp;
                        backGroundNum++;
                    } else {
                        highSum += temp;
                        objectNum++;
                    }
                }
            }
            int backGroudAver = lowSum / backGroundNum; // 背景图像总灰度/背景图像像素
            int objectAver = objectNum == 0 ? 0 : (highSum / objectNum); // 目标图像总灰度/目标像素
            // Between-class variance: each class's pixel share times the squared distance of its
            // integer mean from the global mean, summed over both classes.
            sigmaB[index] = (((float) objectNum / area) * (objectAver - average) * (objectAver - average) + ((float) backGroundNum / area)
                    * (backGroudAver - average) * (backGroudAver - average));
            index++;
        }
        index = 0;
        float max = sigmaB[index];
        // The strict comparison keeps the first, lowest cut on ties.
        for (int i = 1; i < sub; i++) {
            if (max < sigmaB[i]) {
                max = sigmaB[i];
                index = i;
            }
        }
        // Maps the winning slot back to its gray cut, matching threshold = i + 1 in the scan
        // above.
        threshold = index + low + 1;
// 大津法二值化
        int grayTemp = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int s = i + j * width; // 当前像素点的位置
                grayTemp = gray1[i][j];
                grayTemp = grayTemp & 0xFF;
                // Gray strictly below the cut becomes black and everything else white, so the
                // output holds only these two colors.
                if (grayTemp < threshold)
                    pix[s] = Color.rgb(0, 0, 0); // 前景色
                else
                    pix[s] = Color.rgb(255, 255, 255); // 背景色
            }
        }
        // RGB_565 has no alpha channel, so any transparency in the input is lost.
        Bitmap binarizationBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        binarizationBitmap.setPixels(pix, 0, width, 0, 0, width, height);
        Log.d(TAG, "binarization finish");
        return binarizationBitmap;
    }

    public static Bitmap[] splitVertically(Bitmap originScreenshot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Bitmap[]) surgeon.surgeon$dispatch("3", new Object[]{originScreenshot});
        }
        Log.d(TAG, "splitVertically start");
        if (originScreenshot == null || (originScreenshot != null && originScreenshot.isRecycled())) {
            Log.e(TAG, "originScreenshot is null or recycled");
            return new Bitmap[]{};
        }
        int width = originScreenshot.getWidth();
        int height = originScreenshot.getHeight();
        int top = 0;
        // The top gets the floor of half the height and the bottom gets the rest; for example, 481
        // rows split into 240 and 241.
        int bottom = height / 2;
        int across = width;
        // Bitmap.createBitmap rejects a zero height, which a 1-row input produces, and the catch
        // turns that into an empty array.
        try {
            Bitmap topBitmap = Bitmap.createBitmap(originScreenshot, 0, top, across, bottom);
            Bitmap bottomBitmap = Bitmap.createBitmap(originScreenshot, 0, bottom, across, height - bottom);

            Log.d(TAG, "splitVertically finish, "
                    + "top size: " + topBitmap.getWidth() + "x" + topBitmap.getHeight()
                    + ", bottom size: " + bottomBitmap.getWidth() + "x" + bottomBitmap.getHeight()
            );
            return new Bitmap[]{topBitmap, bottomBitmap};
        } catch (Exception e) {
            Log.e(TAG, "splitVertically failed: " + e.getMessage());
        }
        return new Bitmap[]{};
    }

    public static Bitmap convertToBlackWhite(Bitmap originScreenshot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap) surgeon.surgeon$dispatch("4", new Object[]{originScreenshot});
        }
        Log.d(TAG, "convertToBlackWhite start");
        // Unlike binarization, this method checks for a null or recycled input and returns null
        // for it.
        if (originScreenshot == null || (originScreenshot != null && originScreenshot.isRecycled())) {
            Log.e(TAG, "originScreenshot is null or recycled");
            return null;
        }
        int width = originScreenshot.getWidth();
        int height = originScreenshot.getHeight();
        int[] pix = new int[width * height];
        originScreenshot.getPixels(pix, 0, width, 0, 0, width, height);

        int alpha; // 透明度
        int red; // 红色
        int green; // 绿色
        int blue; // 蓝色
        int gray; // 灰度

        for (int i = 0, len = pix.length; i < len; i++) {
            // 把灰度值转换为黑白两级
            alpha = pix[i] & 0xFF000000;
            red = ((pix[i] >> 16) & 0xFF);
            green = ((pix[i] >> 8) & 0xFF);
            blue = ((pix[i]) & 0xFF);
            // A plain channel average with integer division. Above 204 becomes white, so
            // (210,210,210) turns white and (204,204,204) turns black.
            gray = ((red + green + blue) / 3); // 阀值设定

            gray = gray <= 204 ? 0 : 255; // 255：白色背景，0：黑色背景
            // Keeps the original alpha byte, which the ARGB_8888 output below can hold.
            pix[i] = alpha | (gray << 16) | (gray << 8) | gray;
        }

        Bitmap blackWhiteBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blackWhiteBitmap.setPixels(pix, 0, width, 0, 0, width, height);
        Log.d(TAG, "convertToBlackWhite finish, size: " + width + "x" + height);
        return blackWhiteBitmap;
    }
}
