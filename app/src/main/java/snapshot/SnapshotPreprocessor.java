/*
 * Prepares bitmaps for later processing with three independent static helpers. binarize turns an
 * image into pure black and white, using a threshold searched between the mean grays of the dark
 * and light pixels. scale resizes through a Matrix, and splitVertically cuts an image into a top
 * and a bottom half. None of them modifies the input bitmap, and each logs debug lines at start
 * and finish.
 */
package snapshot;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import logging.AppLog;

/**
 * 用于图片预处理，如灰度处理、二值化、缩放、分割
 */
public final class SnapshotPreprocessor {
    //二值化处理
    public static Bitmap binarize(Bitmap bm){
        AppLog.logDebug("SnapshotPreprocessor", "binarization start");

        int width = bm.getWidth();
        int height = bm.getHeight();
        int area = width * height;
        int RED, GREEN, BLUE, gray;
        // pixels is indexed [x][y] while pixels_temp is row-major, so the index y * width + x maps
        // between the two.
        int[][] pixels = new int[width][height];
        int[] pixels_temp = new int[area];

        bm.getPixels(pixels_temp, 0, width, 0, 0, width, height);
        int alpha_dividend = 0;

        int o = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                o = pixels_temp[y * width + x];
                RED = (o >> 16) & 0xFF;
                GREEN = (o >> 8) & 0xFF;
                BLUE = (o) & 0xFF;
                // Gray weights red, green and blue by 0.3, 0.59 and 0.11 and ignores alpha; e.g.
                // pure red (255, 0, 0) gives 76.
                gray = (int)((float)RED * 0.3 + (float)GREEN * 0.59 + (float)BLUE * 0.11);
                pixels[x][y] = (gray << 16) | (gray << 8) | gray;

                alpha_dividend += gray;
            }
        }
        // This integer mean gray serves both as the first split and as the reference point for the
        // variance below.
        alpha_dividend = alpha_dividend / (width * height);  // 作为区分图的分界值

        int main_area = 0, main_value = 0, other_area = 0, other_value = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if ((pixels[x][y] & 0xFF) < alpha_dividend) { // 比划位置
                    main_value += (pixels[x][y] & 0xFF);
                    main_area += 1;
                } else {
                    other_value += (pixels[x][y] & 0xFF);
                    other_area += 1;
                }
            }
        }
        // 剩下的部分是空白，通过这两种颜色算出最优解
        main_value = main_area == 0 ? alpha_dividend : main_value / main_area;
        other_value = other_value / other_area;
        int limit = other_value - main_value + 1;
        float[] variances = new float[limit];
        // 求最大类间离散度
        int index = 0;
        // Each candidate rescans the whole image, so the cost grows with the pixel count times the
        // gap between the two means.
        for (int K = main_value; K < other_value + 1; K++) { // K 分割颜色值，O1 比K小的函数， O2 比K大的函数
            // 1.通过k分两类 2.求O1与O2的平均值 3.求类间离散度
            int area1 = 0, value1 = 0, area2 = 0, value2 = 0;
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // "< K + 1" puts pixels equal to K in the dark class.
                    if ((pixels[x][y] & 0xFF) < K + 1) {
                        area1 += 1;
                        value1 += (pixels[x][y] & 0xFF);
                    } else {
                        area2 += 1;
                        value2 += (pixels[x][y] & 0xFF);
                    }
                }
            }
            value1 = value1 / area1;
            value2 = area2 == 0 ? 0 : value2 / area2;
            // g is the area-weighted spread of the two class means around the overall mean; the K
            // with the largest g separates the classes best.
            float g = (area1 / (float) area) * (value1 - alpha_dividend) * (value1 - alpha_dividend) + (area2 / (float) area) * (value2 - alpha_dividend) * (value2 - alpha_dividend);
            variances[index] = g;
            index++;
        }

        float temp = variances[0];
        int max_index = 0;
        // The strict comparison keeps the lowest K on ties.
        for (int i = 1; i < limit; i++) {
            if (temp < variances[i]) {
                temp = variances[i];
                max_index = i;
            }
        }

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // max_index is an offset from main_value, so the chosen threshold is main_value +
                // max_index; pixels at or below it turn black.
                if ((pixels[x][y] & 0xFF) < (max_index + main_value + 1)) {
                    pixels_temp[y * width + x] = Color.rgb(0, 0, 0); // 黑色
                } else {
                    pixels_temp[y * width + x] = Color.rgb(255, 255, 255); // 白色
                }
            }
        }
        // RGB_565 is enough here because only pure black and pure white are written.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        result.setPixels(pixels_temp, 0, width, 0, 0, width, height);

        AppLog.logDebug("SnapshotPreprocessor", "binarization finish");

        return result;
    }

    //缩放
    public static Bitmap scale(Bitmap bm, float scaleX, float scaleY){
        AppLog.logDebug("SnapshotPreprocessor", "scale start");

        //缩放
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);//设置缩放比例
        // The filter flag smooths the resampled pixels, and the result size follows the scale;
        // e.g. 1000x500 with 0.5 and 0.5 gives 500x250.
        Bitmap result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

        AppLog.logDebug("SnapshotPreprocessor", "scale finished");

        return result;
    }

    /**
     * 以图片高度的一半为界，将图片上下分为两个Bitmap
     * 上半部分为一个Bitmap，即top Bitmap；下半部分为一个Bitmap，即bottom Bitmap。
     *
     * @return 源图为null、已回收或异常失败则结果的array size为0
     */
    public static Bitmap[] splitVertically(Bitmap originScreenshot) {
        AppLog.logDebug("SnapshotPreprocessor", "splitVertically start");
        if (null == originScreenshot || originScreenshot.isRecycled()) {
            AppLog.errorText("SnapshotPreprocessor", "originScreenshot is null or recycled");
            return new Bitmap[0];
        }
        int originScreenshotWidth = originScreenshot.getWidth();
        int originScreenshotHeight = originScreenshot.getHeight();

        // Integer halving puts any odd row into the bottom part; e.g. height 1081 gives a 540-row
        // top and a 541-row bottom.
        int height = originScreenshotHeight / 2; //计算中间位置

        try {
            //先截图上面一半
            Bitmap top = Bitmap.createBitmap(
                    originScreenshot,
                    0,
                    0,
                    originScreenshotWidth,
                    height);
            //再截图下面一半
            Bitmap bottom = Bitmap.createBitmap(
                    originScreenshot,
                    0,
                    height,
                    originScreenshotWidth,
                    originScreenshotHeight - height);

            AppLog.logDebug("SnapshotPreprocessor", "splitVertically finish"
                    + ", top size: " + top.getWidth() + "x" + top.getHeight()
                    + ", bottom size: " + bottom.getWidth() + "x" + bottom.getHeight());
            return new Bitmap[] {top, bottom};
        } catch (Exception e) {
            AppLog.errorText("SnapshotPreprocessor", "splitVertically failed: " + e);
        }
        return new Bitmap[0];
    }

}
