/*
 * Holds a canvas's view size and its canvas size as two separate width/height pairs, set together
 * by the constructor and left public.
 */
package com.alipay.antgraphic.data;

import com.alibaba.wireless.belrevia.Dog;

public class CanvasSize {

    public int viewWidth;

    public int viewHeight;

    public int canvasWidth;

    public int canvasHeight;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public CanvasSize(int viewWidth, int viewHeight, int canvasWidth, int canvasHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }
}
