/*
 * Draws a square ring progress indicator: a full white ring, an orange arc that sweeps clockwise
 * from the top in proportion to progress over maxProgress, and two centred lines of white text, a
 * status label above a whole-number percentage. Either progress setter triggers a redraw.
 * setProgress must run on the UI thread, while setProgressNotInUiThread posts the redraw so it can
 * be called from another thread.
 */
package com.alibaba.wireless.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View{

    /**
     * 最大进度
     */
    private int maxProgress = 100;

    /**
     * 当前进度
     */
    private int progress = 0;

    /**
     * 进度圈的宽度
     * */
    private int progressStrokeWidth = 4;

    /**
     * Reused on every draw; its bounds are rewritten each time from the current size.
     */
    RectF oval = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Drawing uses the smaller side for both dimensions, so on a 200 by 300 view the ring and
        // text lay out in a 200 square at the top left.
        if (viewWidth != viewHeight) {
            int min = Math.min(viewWidth, viewHeight);
            viewWidth = min;
            viewHeight = min;
        }

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        canvas.drawColor(Color.TRANSPARENT);
        p.setStrokeWidth(progressStrokeWidth); // 设置圆环的宽度
        p.setStyle(Paint.Style.STROKE);  // 设置空心
        // Insetting by half the stroke keeps the whole ring inside the square; with width 4 the
        // oval runs from 2 to size minus 2.
        oval.left = progressStrokeWidth / 2;
        oval.top = progressStrokeWidth / 2;
        oval.right = viewWidth - progressStrokeWidth / 2;
        oval.bottom = viewHeight - progressStrokeWidth / 2;
        canvas.drawArc(oval, -90, 360, false, p);
        p.setColor(Color.parseColor("#ff7300"));
        // The sweep is 360 times the fraction, so progress 30 of 100 gives 108 degrees.
        canvas.drawArc(oval, -90, 360 * ((float) progress / maxProgress), false, p);

        Paint textP = new Paint();
        textP.setStrokeWidth(1);
        textP.setColor(Color.WHITE);
        // The percentage is truncated, not rounded, so 2 of 3 shows 66%.
        String progressStr = (int) (100f * progress / maxProgress) + "%";
        String statusStr = "上传中";
        // Text size is a sixth of the side, 33 px on a 200 square; the status baseline then sits
        // at 100 - 16 = 84 and the percentage baseline at 100 + 33 = 133.
        int textSize = viewHeight / 6;
        textP.setTextSize(textSize);
        int textWidth = (int)textP.measureText(progressStr, 0, progressStr.length());
        int statusWidth = (int)textP.measureText(statusStr, 0, statusStr.length());
        textP.setStyle(Paint.Style.FILL);
        canvas.drawText(statusStr, viewWidth / 2 - statusWidth / 2, viewHeight / 2 - textSize / 2, textP);
        canvas.drawText(progressStr, viewWidth / 2 - textWidth / 2, viewHeight / 2 + textSize, textP);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
