/*
 * Draws a ring: a full background circle, with progress arcs in a second paint drawn over it. The
 * attribute constructor reads width, colors and interval from XML into a RingPainter, and
 * onSizeChanged sizes its bounds. While running is true, animateStep switches the stroke between a
 * wide and a narrow width and reposts CircleStepRunnable every 300 ms, which makes the ring pulse.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.security.biometrics.build.CircleStepRunnable;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.facelivenesssdk.R;

public class Circle extends View {
	
	private RingPainter  ringParams;
	private Drawable background;
	private Handler handler;
	
	private int strokeWide = 0;
	private int strokeNarrow = 0;
	private float progressAngle = 0;
	private boolean running = false;
	private boolean enabled = false;
	
    public Circle(Context context) {
        super(context);
        initParams();
    }

    public Circle(Context context, AttributeSet attrs){
        super(context, attrs);
        initParams();
        
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.circle);
        // Both widths are converted from dp to pixels; animateStep switches between exactly these
        // two values.
        strokeWide = DisplayUtil.dip2px(getContext(), 5);
        strokeNarrow = DisplayUtil.dip2px(getContext(), 4);
        
		// Read as a plain int and used as pixels. If the XML gives a width equal to neither
		// strokeWide nor strokeNarrow, animateStep leaves the width unchanged, because both of its
		// comparisons fail.
		int width = a.getInt(R.styleable.circle_facelivnesssdk_process_width, strokeNarrow);
		int color = a.getColor(R.styleable.circle_facelivnesssdk_color, 0xffffff00);
		int process_color = a.getColor(R.styleable.circle_facelivnesssdk_process_color, 0xff0000ff);
		int interval = a.getInt(R.styleable.circle_facelivnesssdk_interval, 1000);
		
		ringParams.setStrokeWidth(width);
		ringParams.setProgressColor(process_color);
		ringParams.setBackgroundColor(color);
		ringParams.setInterval(interval);
		
		a.recycle();
		
		// The Handler is created only in this constructor and is bound to the looper of the thread
		// that inflates the view.
		handler = new Handler();
    }

    private void initParams() {
        ringParams = new RingPainter();
    }
    
    /**
     * These static entry points let CircleStepRunnable, which is in another package, read the
     * running flag and trigger the step, because animateStep itself is private.
     */
    public static boolean isRunning(Circle ring) {
    	return ring.running;
    }

    public static void animateStep(Circle ring) {
		ring.animateStep();
	}
	
	private void animateStep() {
		if (running) {
			// Switches the width, for example from the 4 dp width to the 5 dp width and back on
			// the next step.
			if (ringParams.getStrokeWidth() == strokeNarrow) {
	    		ringParams.setStrokeWidth(strokeWide);
	    	} else if (ringParams.getStrokeWidth() == strokeWide) {
	    		ringParams.setStrokeWidth(strokeNarrow);
	    	}
			// The bounds must be recomputed because their inset depends on the stroke width.
			ringParams.updateBounds();
			postInvalidate(); // trigger onDraw() call
			
			// Removing any pending step before posting keeps at most one step queued, so repeated
			// calls do not speed up the pulse.
			handler.removeCallbacks(stepRunnable);
			handler.postDelayed(stepRunnable, 300);
		}
	}

	private Runnable stepRunnable = new CircleStepRunnable(this);

	float startAngle = 0;
	float sweepAngle = 360;
	float progressSweep = 0;
    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        
        float progressAngle2 = this.progressSweep;
        // The background is a full 360-degree circle starting at -90 degrees, which is the top.
        // The reverse flag is passed as drawArc's useCenter argument, so false draws the bare arc
        // without wedge lines to the center.
        canvas.drawArc(ringParams.bounds, ringParams.startAngle, 360, ringParams.reverse, ringParams.backgroundPaint);
		// Both progress arcs use the same paint and start at the top, sweeping clockwise by their
		// angle in degrees over the background.
		canvas.drawArc(ringParams.bounds, ringParams.startAngle, progressAngle2, ringParams.reverse, ringParams.progressPaint);
		
		/** 圆形增长捕获进度 */
	    canvas.drawArc(ringParams.bounds, ringParams.startAngle, progressAngle, ringParams.reverse, ringParams.progressPaint);
	}
	
	
	/**
	 * Holds the two paints, the drawing bounds and the style values applied from XML. The bounds
	 * are kept in step with the view size and the stroke width.
	 */
	class RingPainter{
		
		private int viewWidth;
		private int viewHeight;
        public  int interval;
		public  RectF bounds = new RectF();
		public  boolean reverse = false;
		public  int padding = 0;
		public  int strokeWidth = 5;
		public  int arcColor = 0xFFFFFF00;
		public  int startAngle = -90;
		
		public  Paint progressPaint;
		public  Paint backgroundPaint;

		public RingPainter(){
			progressPaint = new Paint();
			progressPaint.setAntiAlias(true);
			progressPaint.setStyle(Paint.Style.STROKE);
			progressPaint.setColor(Color.parseColor("#2881ac"));
			
			backgroundPaint = new Paint();
			backgroundPaint.setAntiAlias(true);
			backgroundPaint.setStyle(Paint.Style.STROKE);
			backgroundPaint.setColor(Color.GRAY);
		}
		
		public int getStrokeWidth() {
			return strokeWidth;
		}

		public void setStrokeWidth(int strokeWidth) {
			this.strokeWidth = strokeWidth;
			progressPaint.setStrokeWidth(strokeWidth);
			backgroundPaint.setStrokeWidth(strokeWidth);
		}
		
		public void setSize(int width, int height) {
			viewWidth = width;
		    viewHeight = height;
		    
			// The bounds are inset by half the stroke so the stroke stays inside the view. The
			// halving uses integer division: for a 200x200 view with strokeWidth 5 and padding 0,
			// 5/2 = 2, which gives bounds (2, 2, 198, 198).
			bounds.set(strokeWidth / 2 + padding, strokeWidth /2 + padding, width - strokeWidth / 2 - padding, height - strokeWidth /2 - padding);
		}
		
		public void updateBounds() {
			setSize(viewWidth, viewHeight);
		}

		public void setProgressColor(int color) {
			progressPaint.setColor(color);
		}

		public void setBackgroundColor(int color) {
			backgroundPaint.setColor(color);
		}

		public void setInterval(int interval) {
			this.interval = interval;
		}
	}
	
    
    /**
     * With a background drawable, its minimum size is the desired size; without one, the spec
     * sizes are. resolveSize then applies the spec mode: under AT_MOST 300 with a 100 px
     * background the result is 100, and under EXACTLY the spec size wins.
     */
    @Override 
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	/** 设置宽度 */
    int widthspecSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightspecSize = MeasureSpec.getSize(heightMeasureSpec);
    int widthSize = widthspecSize;
    int heightSize = heightspecSize;

    /** 背景Drawable对象*/
    background=this.getBackground();
    if(background != null) {
            widthSize = background.getMinimumWidth();
            heightSize = background.getMinimumHeight();
    }

    setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec), resolveSize(heightSize, heightMeasureSpec) );
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
          super.onSizeChanged(w, h, oldw, oldh);
          // Until the first size change the RectF stays empty at zero, so nothing visible is
          // drawn.
          ringParams.setSize(w,h);
  }
  
}
