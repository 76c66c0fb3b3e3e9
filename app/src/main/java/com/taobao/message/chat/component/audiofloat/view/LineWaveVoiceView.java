/*
 * Draws a centered row of thin vertical bars whose heights scroll as a wave to show voice
 * activity. The constructor loads the bar color and screen density, seeds the bars from the
 * default height pattern and starts a main-thread Handler loop. Every 100 ms the runnable steps
 * each height, requests a redraw and reposts itself. reset stops the loop and restores the
 * pattern. restart resumes the loop only when isRunning shows it is stopped.
 */
package com.taobao.message.chat.component.audiofloat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public class LineWaveVoiceView extends View {

    private static final String TAG = "LineWaveVoiceView";

    private static final float MIN_WAVE_H = 4f; // 波形最小高度
    private static final float MAX_WAVE_H = 15.5f; // 波形最大高度
    /**
     * With these bounds STEP is 2.875, so heights take only the five values 4, 6.875, 9.75, 12.625
     * and 15.5. Each of these is exact in binary floating point, which lets refreshElement compare
     * them with ==.
     */
    private static final float STEP = (MAX_WAVE_H-MIN_WAVE_H)/4f; // 波形步长

    private static final float LINE_W = 1.87f; // 线的宽度

    /**
     * Delay in milliseconds between wave steps, used both for the first post and for every repost.
     */
    private static final int UPDATE_INTERVAL_TIME = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Holds two full rise-and-fall cycles over 17 bars. The list is seeded from this array, so its
     * length sets how many bars are drawn.
     */
    private final float[] DEFAULT_WAVE_HEIGHT = {
            MIN_WAVE_H, MIN_WAVE_H+STEP*1, MIN_WAVE_H+STEP*2, MIN_WAVE_H+STEP*3,
            MIN_WAVE_H+STEP*4, MIN_WAVE_H+STEP*3, MIN_WAVE_H+STEP*2, MIN_WAVE_H+STEP*1,
            MIN_WAVE_H, MIN_WAVE_H+STEP*1, MIN_WAVE_H+STEP*2, MIN_WAVE_H+STEP*3,
            MIN_WAVE_H+STEP*4, MIN_WAVE_H+STEP*3, MIN_WAVE_H+STEP*2, MIN_WAVE_H+STEP*1,
            MIN_WAVE_H
    };

    /**
     * Current bar heights in unscaled units; density is applied only in onDraw. refreshElement
     * replaces the contents on every tick.
     */
    private final List<Float> mList = new ArrayList<Float>();

    private Paint paint;
    private int lineColor;
    private float mDim;

    private RectF rect = new RectF();
    /**
     * Lets restart skip posting when a loop is already pending, so two runnables never drive the
     * wave at once through these methods.
     */
    private boolean isRunning;

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This constructor sets up paint, color, density and the animation. The other constructors
     * delegate to it.
     */
    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();

        TypedArray ted = context.obtainStyledAttributes(attrs,
                R.styleable.LineWaveVoiceView);
        lineColor = ted.getColor(R.styleable.LineWaveVoiceView_voiceLineColor, Color.parseColor("#FFFFFF"));
        ted.recycle();
        mDim = context.getResources().getDisplayMetrics().density;
        mList.clear();
        {
            for (int idx = 0; idx < DEFAULT_WAVE_HEIGHT.length; idx++) {
                mList.add(DEFAULT_WAVE_HEIGHT[idx]);
            }
        }

        mHandler.postDelayed(mRunable, UPDATE_INTERVAL_TIME);

        isRunning = true;
    }

    private Runnable mRunable = new Runnable() {

        @Override
        public void run() {
            refreshElement();
            // postInvalidate is used because the runnable could be called off the UI thread; the
            // Handler here uses the main looper.
            postInvalidate();
            // Reposting itself keeps the animation going until reset removes the callback.
            mHandler.postDelayed(mRunable, UPDATE_INTERVAL_TIME);
        }
    };

    private void refreshElement() {
        List<Float> newList = new ArrayList<Float>();

        // The direction carries from one bar to the next and starts rising on each call. A bar at
        // MAX turns it downward for that bar and the following ones, and a bar at MIN turns it
        // upward. For example, 4, 6.875, 9.75, 12.625, 15.5, 12.625 ... becomes 6.875, 9.75,
        // 12.625, 15.5, 12.625, 9.75 ..., which is the pattern shifted one bar left.
        int dir = 1;
        for (Float val : mList) {
            if (val == MAX_WAVE_H) {
                dir = -1;
            } else if (val == MIN_WAVE_H) {
                dir = 1;
            }
            // The step is applied in the current direction.
            val = val + STEP * dir;
            newList.add(val);
        }
        mList.clear();
        mList.addAll(newList);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each bar is centered on the vertical middle, LINE_W wide and placed every 4 LINE_W,
        // which leaves a gap of three line widths. At density 3, bar 2 starts at 2*7.48*3 = 44.88
        // px and is 5.61 px wide. A height of 15.5 spans 46.5 px, half above and half below y.
        int y = getHeight() / 2;
        int count = mList.size();
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(LINE_W*mDim);
        paint.setAntiAlias(true);
        for(int idx=0; idx <count; idx++) {
            rect.left = (idx * (4 * LINE_W))*mDim;
            rect.top = y - mList.get(idx) / 2*mDim;
            rect.right = rect.left + LINE_W*mDim;
            rect.bottom = y + mList.get(idx) / 2*mDim;
            canvas.drawRect(rect, paint);
        }
    }

    public void updateVolumRate(int rate) {
    }

    /**
     * Stops the loop and restores the default heights. No redraw is requested here, so the old
     * bars remain until the view is next invalidated.
     */
    public void reset() {
        isRunning = false;
        mHandler.removeCallbacks(mRunable);
        mList.clear();
        for(float val : DEFAULT_WAVE_HEIGHT) {
            mList.add(val);
        }
    }

    /**
     * Does nothing while running. Otherwise it restores the defaults and resumes the loop after
     * one interval.
     */
    public void restart() {
        if(!isRunning) {
            mList.clear();
            for(float val : DEFAULT_WAVE_HEIGHT) {
                mList.add(val);
            }
            isRunning = true;
            mHandler.postDelayed(mRunable, UPDATE_INTERVAL_TIME);
        }
    }

}
