/*
 * Supplies a BitmapConverter whose convertTo returns ImageUtils.getCircleBitmap applied to the
 * input bitmap, with half its width and 0 as the other arguments.
 */
package com.alibaba.wireless.wangwang.util;

import android.graphics.Bitmap;

import com.alibaba.wireless.util.BitmapConverter;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;

public class BitmapConvertorCenter {
    public static BitmapConverter getConvertCricle() {
        return new BitmapConverter() {

            @Override
            public Bitmap convertTo(Bitmap b) {
                return ImageUtils.getCircleBitmap(b, b.getWidth() / 2, 0);
            }
        };
    }
}
