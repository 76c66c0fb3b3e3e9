/*
 * Seek bar that paints small square marks at given positions along its track. setTicks stores the
 * positions, creates the paint and requests a redraw. onMeasure turns the track width into a
 * pixel-per-unit step and reads the progress drawable's height, which onDraw then uses to place
 * and size each mark. Marks stay at the padding edge until the first measure sets the step.
 */
package com.alibaba.wireless.video.shortvideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class TickSeekBar extends SeekBar {
    /**
     * Held by reference to the caller's list, so edits the caller makes appear at the next redraw;
     * null means no marks.
     */
    private List<Integer> mTicks;

    private Paint mPaint;

    /**
     * Pixels per progress unit across the padded track, set in onMeasure.
     */
    private float mStep;
    private int mProgressHeight;

    public TickSeekBar(Context context) {
        super(context);
    }

    private void initPaint() {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
    }

    private void initTicks(List<Integer> ticks) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag.surgeon$dispatch("4", new Object[]{this, ticks});
            return;
        }
        // Whichever branch runs, the field ends up as the given list itself, not a copy.
        if (mTicks == null) {
            mTicks = new ArrayList<>();
        } else {
            mTicks = new ArrayList<>();
        }
        mTicks = ticks;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag.surgeon$dispatch("1", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // mPaint is only created by setTicks, the same call that sets mTicks, so any non-empty
        // list here already has a paint.
        if (mTicks != null && mTicks.size() != 0) {
            float left;
            float top;
            float right;
            float bottom;
            for (int i = 0; i < mTicks.size(); i++) {
                // A tick counts as 1000 progress units. For example, with a track of 600 px, max
                // 60000 and tick 30: step 0.01, centre 300 px plus padding. The multiply by 1000
                // is int arithmetic. The halves use integer division, so an odd height 5 gives a 4
                // px square.
                left = mTicks.get(i) * 1000 * mStep + getPaddingLeft() - mProgressHeight / 2;
                top = getHeight() / 2 - mProgressHeight / 2;
                right = mTicks.get(i) * 1000 * mStep + getPaddingLeft() + mProgressHeight / 2;
                bottom = getHeight() / 2 + mProgressHeight / 2;
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag.surgeon$dispatch("2", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cast makes this float division, so a track of 600 px and max 60000 gives 0.01 px per
        // unit.
        mStep = (float) (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / getMax();
        Drawable progress = getProgressDrawable();
        // The marks use this height for both their width and their height, so they are squares as
        // thick as the track.
        mProgressHeight = progress.getMinimumHeight();
    }

    public void setTicks(List<Integer> ticks) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag.surgeon$dispatch("3", new Object[]{this, ticks});
            return;
        }
        // Called after super.onDraw, so the marks are painted over the track and thumb.
        initPaint();
        initTicks(ticks);
        invalidate();
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private transient static ISurgeon surgeonFlag;
}
