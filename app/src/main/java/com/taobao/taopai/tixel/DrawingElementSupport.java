/*
 * Picks a color from a 2D paint: a SolidColor paint gives its own color, and any other paint,
 * including null, gives the caller's default.
 */
package com.taobao.taopai.tixel;

import androidx.annotation.ColorInt;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.v1.canvas.Paint2D;

public class DrawingElementSupport {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @ColorInt
    public static int getSolidColor(Paint2D paint, @ColorInt int defaultColor) {
        if (paint instanceof SolidColor) {
            return ((SolidColor) paint).getColor();
        }

        return defaultColor;
    }

}
