/*
 * Draws a three-dot loading indicator whose highlighted dot steps from left to right. On each
 * frame, onDraw has refreshCacheCanvas repaint an offscreen 40x8 dp bitmap at most every 200 ms.
 * It then copies that bitmap onto the view and calls invalidate() to schedule the next frame, so
 * the view keeps redrawing until dispose() sets isDisposed. lastFlag holds the index of the
 * highlighted dot, and getCirclePaint maps that index to the light selected paint.
 */
package com.alipay.android.msp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

public class LoopView extends View {

    private Paint selectedPaint;
    private Paint defaultPaint;
    private int radius;
    private static final int LOOP_SELECTED_COLOR = 0xffeeeeee;

    private static final int LOOP_DEFAULT_COLOR = 0xff888888;

    /**
     * Sized 40x8 dp in initializeLoopView; it keeps the last drawn dots between throttled
     * refreshes.
     */
    private Bitmap cacheBitmap = null;
    private Canvas cacheCanvas = null;


    private boolean isDisposed = false;
    /**
     * Index, from 0 to 2, of the dot painted with selectedPaint.
     */
    private int lastFlag = 0;
    /**
     * Time of the last repaint in milliseconds; -1 forces a repaint on the first frame.
     */
    private long lastLoopTime = -1;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLoopView(context);
    }

    public LoopView(Context context) {
        super(context);
        initializeLoopView(context);
    }

    /**
     * 绘制缓存位图并持续刷新
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Once disposed, no bitmap is drawn and invalidate() is no longer called, which ends the
        // redraw loop.
        if (isDisposed) {
            return;
        }
        //刷新缓存canvas
        refreshCacheCanvas();
        canvas.drawBitmap(cacheBitmap, 0, 0, new Paint());
        //请求下一帧重绘
        invalidate();
    }


    private void refreshCacheCanvas() {

        // Frames that arrive within 200 ms reuse the cached bitmap unchanged, so the highlight
        // advances about five times a second whatever the frame rate.
        if (System.currentTimeMillis() - lastLoopTime < 200) {
            return;
        }
        lastLoopTime = System.currentTimeMillis();
        // Dots sit at x = 4, 20 and 36 dp, with y = 4 dp and a radius of 4 dp. They span 0-8,
        // 16-24 and 32-40 dp, exactly filling the 40 dp width with 8 dp gaps.
        int mpixd = toPixel(getContext(), 4);
        cacheCanvas.drawCircle(toPixel(getContext(), 4), mpixd, radius, getCirclePaint(0));
        cacheCanvas.drawCircle(toPixel(getContext(), 20), mpixd, radius, getCirclePaint(1));
        cacheCanvas.drawCircle(toPixel(getContext(), 36), mpixd, radius, getCirclePaint(2));
        cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Cycles 0, 1, 2, 0. For example, after the pass that highlights dot 2, lastFlag wraps
        // back to 0.
        lastFlag = (lastFlag + 1) % 3;
    }

    /**
     * Multiplies by display density and truncates, so 4 dp at density 2.75 gives 11 px. A null
     * context falls back to system resources.
     */
    public static int toPixel(Context context, float dp) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        return (int) (dp * density);
    }

    /**
     * 获取当前笔刷
     *
     * @param index
     */
    private Paint getCirclePaint(int index) {
        if (lastFlag == index) {
            return selectedPaint;
        }
        return defaultPaint;
    }


    /**
     * 初始化View
     *
     * @param context
     */
    private void initializeLoopView(Context context) {
        selectedPaint = new Paint();
        selectedPaint.setColor(LOOP_SELECTED_COLOR);

        defaultPaint = new Paint();
        defaultPaint.setColor(LOOP_DEFAULT_COLOR);
        radius = toPixel(getContext(), 4);


        cacheCanvas = new Canvas();
        cacheBitmap = Bitmap.createBitmap(toPixel(context, 40), toPixel(context, 8), Bitmap.Config.ARGB_8888);
        cacheCanvas.setBitmap(cacheBitmap);
    }


    /**
     * 停止绘制
     */
    public void dispose() {
        isDisposed = true;

    }

}
