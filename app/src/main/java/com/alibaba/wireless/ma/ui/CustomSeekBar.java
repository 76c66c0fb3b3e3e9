/*
 * Draws a seek bar turned on its side so it runs vertically. Size and measure callbacks swap width
 * and height, drawing rotates the canvas by -90 degrees, and touch input is ignored, so the value
 * changes only through setProgress. Every override first reads the static $surgeonFlag; when
 * InstrumentAPI.support accepts that method's key, the call and its arguments go to
 * surgeon$dispatch and the normal body is skipped.
 */
package com.alibaba.wireless.ma.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 竖直的seekbar
 * 
 */
public class CustomSeekBar extends SeekBar {
	private static transient ISurgeon $surgeonFlag;
	
	public CustomSeekBar(Context context) {
		super(context);
	}
	
	public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, w, h, oldw, oldh});
            return;
        }
        // Passing height as width makes the parent lay out its track along the view's vertical
        // side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

	@Override
	public synchronized void setProgress(int progress) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, progress});
			return;
		}
		super.setProgress(progress);
		// Re-applies the swapped current size to the parent after each progress change, with zero
		// as the old size.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	ISurgeon surgeon = $surgeonFlag;
    	if (InstrumentAPI.support(surgeon, "3")) {
    		surgeon.surgeon$dispatch("3", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
    		return;
    	}
    	super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The parent measured with swapped specs, so its result is swapped back: a 40x300 slot is
        // measured as 300x40 and reported as 40x300.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, c});
            return;
        }
        c.rotate(-90);
        // The rotation moves the drawing out of the view; shifting by -height brings it back, so
        // drawing x=0 lands at screen y=height, the bottom.
        c.translate(-getHeight(),0);
        super.onDraw(c);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, event});
        }
    	//屏蔽掉滑动事件
        return false;
    }
}
