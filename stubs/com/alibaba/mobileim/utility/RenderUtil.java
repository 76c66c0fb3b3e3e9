// Stand-in for the IM SDK class RenderUtil (com.alibaba.mobileim.utility.RenderUtil): a quick blur of a bitmap (IMImageUtils blurs a view's picture with it): the picture is shrunk by the radius and drawn back up with filtering, which smooths out the detail; the result is a new bitmap.
package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;

public class RenderUtil {

    public static Bitmap fastBlur(Bitmap source, float radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float scale = radius > 1f ? radius : 1f;
        int smallWidth = Math.max(1, Math.round(width / scale));
        int smallHeight = Math.max(1, Math.round(height / scale));
        Bitmap small = Bitmap.createScaledBitmap(source, smallWidth, smallHeight, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
        if (small != blurred && small != source) {
            small.recycle();
        }
        if (blurred == source) {
            blurred = source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        return blurred;
    }
}
