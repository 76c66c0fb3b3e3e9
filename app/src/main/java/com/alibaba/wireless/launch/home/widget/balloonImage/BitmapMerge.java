package com.alibaba.wireless.launch.home.widget.balloonImage;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Joins a balloon and its string into one picture: the balloon on top, the string hanging below
 * it, both centred on the wider of the two.
 */
public final class BitmapMerge {

    private BitmapMerge() {
    }

    public static Bitmap merge(Bitmap balloon, Bitmap line) {
        int width = Math.max(balloon.getWidth(), line.getWidth());
        int height = balloon.getHeight() + line.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(balloon, (width - balloon.getWidth()) / 2f, 0f, null);
        canvas.drawBitmap(line, (width - line.getWidth()) / 2f, balloon.getHeight(), null);
        return result;
    }
}
