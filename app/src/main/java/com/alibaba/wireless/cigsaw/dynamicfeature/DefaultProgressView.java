/*
 * Draws a circular progress indicator: a full background circle, a foreground arc in proportion to
 * progress, and the bold percentage in the middle. onProgress stores the value and calls
 * postInvalidate, which may be called off the UI thread, and onDraw then reads it. init runs from
 * the constructor and must precede onDraw, because it creates the paint and resolves colours and
 * sizes. Each method first checks the ISurgeon hook, and when InstrumentAPI reports support for
 * its key the call goes to surgeon$dispatch and its own body is skipped.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class DefaultProgressView extends View {
    private static transient ISurgeon $surgeonFlag;

    private float mRoundWidth;
    private int mTextColor;
    private float mTextSize;
    private Paint paint;
    private int mIconBellowColor;
    private int mIconUpColor;
    private int progress = 0;
    /**
     * Progress is read as a count out of MAX, and nothing clamps values above it.
     */
    private static final int MAX = 100;

    public DefaultProgressView(Context context) {
        this(context, null);
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 6dp gives 6*2+0.5 = 12.5, which truncates to
     * 12.
     */
    private int dp2px(float dp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this, dp});
        }
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public DefaultProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        paint = new Paint();
        mTextColor = getResources().getColor(R.color.df_progressbar_white);
        mIconBellowColor = getResources().getColor(R.color.df_progressbar_icon_bellow_color);
        mIconUpColor = getResources().getColor(R.color.df_progressbar_icon_up_color);
        mTextSize = dp2px(16);
        mRoundWidth = dp2px(6);
    }

    @Override
    public void onDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        int centerX = this.getWidth() / 2;
        int centerY = this.getWidth() / 2;
        // The radius is pulled in by half the stroke width because the stroke is centred on the
        // path; a 100px-wide view with a 12px stroke gives 50 - 6 = 44.
        float radiusFloat = centerY - (mRoundWidth / 2);
        int radius = (int) radiusFloat;
        paint.setColor(mIconBellowColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRoundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setStrokeWidth(mRoundWidth);
        paint.setColor(mIconUpColor);
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX
                + radius, centerY + radius);
        // The sweep starts at -90 degrees (the top) and uses integer arithmetic, so progress 33
        // gives 360*33/100 = 11880/100 = 118 degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
        // Resetting clears the stroke style and width, so the label below is drawn filled.
        paint.reset();

        paint.setColor(mTextColor);
        paint.setTextSize(mTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float progressPercent = (float) progress / (float) MAX;
        int percent = (int) (progressPercent * 100);
        float textWidth = paint.measureText(percent + "%");
        // At zero percent only the ring is drawn, and no label appears.
        if (percent != 0) {
            // Subtracting half the measured width centres the text horizontally; the baseline is
            // moved down by half the text size to sit near the vertical centre.
            canvas.drawText(percent + "%", centerX - textWidth
                    / 2.0f, centerY + mTextSize / 2.0f, paint);
        }
    }

    public synchronized void onProgress(int p) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, p});
            return;
        }
        // Only negative values are rejected; zero and values above MAX are accepted and drawn.
        if (p < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        } else {
            this.progress = p;
            postInvalidate();
        }
    }

}
