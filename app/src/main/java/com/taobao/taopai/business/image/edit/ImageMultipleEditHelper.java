/*
 * Utility methods for the multi-image editor. They read the starting image index from the launch
 * URI and pick an aspect ratio code for an image. checkRationValid measures the image, returns -1
 * when its shape already fits an allowed ratio, and otherwise snaps it to the nearest ratio code.
 * It then uses getTargetSize to choose, among the allowed codes, the one with the largest
 * width-times-height product.
 */
package com.taobao.taopai.business.image.edit;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.util.UriSupport;

class ImageMultipleEditHelper {

    /**
     * Reads the "current_image_index" query parameter; yields 0 when the intent has no data URI
     * or, via the default passed in, when the parameter is absent.
     */
    static int getCurrentImageIndex(Intent intent) {
        int currentItem = 0;
        Uri data = intent.getData();
        if (data != null) {
            currentItem = UriSupport.parseInt(data, "current_image_index", 0);
        }
        return currentItem;
    }

    /**
     * 检查原始比例 与支持的比例相符时返回-1 否则返回面积最大的有效目标比例
     * 无法获取尺寸时 本地图片返回-2 其他返回-1
     */
    @SuppressWarnings("ConstantConditions")
    static int checkRationValid(MediaImage image, TaopaiParams params) {
        int ratio = -1;
        int width = (int) image.getWidth();
        int height = (int) image.getHeight();
        // Dimensions not yet recorded on the image are read from the file header only;
        // inJustDecodeBounds fills outWidth/outHeight without decoding pixels.
        if (width == 0 || height == 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image.getRegularPath(), opts);
            width = opts.outWidth;
            height = opts.outHeight;
        }

        if (width == 0 || height == 0) {
            if (image.isLocal()) {
                ratio = -2;
            }
        } else {
            // Example: 1080x1920 gives 0.5625, within 0.023 of 9/16, so the method returns -1 when
            // code 1 is allowed.
            double originRatio = width * 1.0 / height;
            // 比例值: 2 -> 1:1, 1 -> 9:16, 4 -> 16:9, 8 -> 3:4
            if ((Math.abs(originRatio - 1) < 0.023 && params.hasAspectRatio(2))
                || (Math.abs(originRatio - 9.0 / 16) < 0.023 && params.hasAspectRatio(1))
                || (Math.abs(originRatio - 16.0 / 9) < 0.023 && params.hasAspectRatio(4))
                || (Math.abs(originRatio - 3.0 / 4) < 0.023 && params.hasAspectRatio(8))) {
                return ratio;
            }
            // The thresholds lie between adjacent shapes. Above 25/18 is treated as 16:9, above
            // 7/8 as 1:1, above 21/32 as 3:4, and anything narrower as 9:16.
            int nearestRatio = 1;
            // Example: 800x1000 gives 0.8. That is not within 0.023 of 0.75, not above 7/8, but
            // above 21/32, so the nearest code is 8.
            if (originRatio > 25.0 / 18) {
                nearestRatio = 4;
            } else if (originRatio > 7.0 / 8) {
                nearestRatio = 2;
            } else if (originRatio > 21.0 / 32) {
                nearestRatio = 8;
            }
            // If no code in the ratio array is allowed, this nearest code is returned even though
            // params does not allow it.
            ratio = nearestRatio;

            //获取最大面积的有效目标比例尺寸
            float resultSize = -1;
            int[] ratios = VideoRatio.getVideoRatioArray();
            for (int roundRatio : ratios) {
                float targetSize = getTargetSize(nearestRatio, roundRatio);
                // Strict comparison: a size of -1 from an unknown ratio never wins, and on equal
                // sizes the earlier code in the array is kept.
                if (targetSize > resultSize && params.hasAspectRatio(roundRatio)) {
                    resultSize = targetSize;
                    ratio = roundRatio;
                }
            }
        }

        return ratio;
    }

    /**
     * 获取目标比例 宽*高 的乘积 用于比较大小
     */
    private static float getTargetSize(int originRatio, int targetRatio) {
        // With origin numbers {a,b} and target {c,d}, the result is a*b for the same code.
        // Otherwise one side of the origin is rescaled by the target's proportions before
        // multiplying. If either code has no numbers, -1 is returned.
        float size = -1;
        int[] originRatioNum = VideoRatio.getRatioNum(originRatio);
        int[] targetRatioNum = VideoRatio.getRatioNum(targetRatio);
        if (originRatioNum != null && targetRatioNum != null) {
            float[] sizeArray = new float[]{originRatioNum[0], originRatioNum[1]};
            if (originRatio == targetRatio) {
                //返回原方向的最小符合数
                size = sizeArray[0] * sizeArray[1];
            } else {
                // Direction 0 means the first number is smaller than the second; equal numbers, as
                // for a square, count as direction 1.
                int originDirection = originRatioNum[0] < originRatioNum[1] ? 0 : 1;
                int targetDirection = targetRatioNum[0] < targetRatioNum[1] ? 0 : 1;
                if (originDirection == 0 && targetDirection == 0) {
                    // originSize: 3/4  target: 0.5625
                    sizeArray[0] = sizeArray[0] * targetRatioNum[1] / targetRatioNum[0];
                } else if (originDirection == 1 && targetDirection == 1) {
                    sizeArray[1] = sizeArray[1] * targetRatioNum[0] / targetRatioNum[1];
                } else if (originDirection == 0 && targetDirection == 1) {
                    // Crossing direction replaces the height with one derived from the origin
                    // width. With inputs {3,4} and {16,9} this gives 3 by 3*9/16, about 1.69.
                    sizeArray[1] = sizeArray[0] * targetRatioNum[1] / targetRatioNum[0];
                } else if (originDirection == 1 && targetDirection == 0) {
                    sizeArray[0] = sizeArray[1] * targetRatioNum[0] / targetRatioNum[1];
                }

                size = sizeArray[0] * sizeArray[1];
            }
        }
        return size;
    }
}
