/*
 * RelativeLayout that strokes a border rectangle over its full measured size, in a colour and
 * width set by the setters; both start at 0, and each setter stores its value and requests a
 * redraw.
 */
package com.taobao.weapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WeBasicRelativeLayout extends RelativeLayout{

	private int mBorderColor;
	private float mBorderWidth;
	private Paint paint;
	
	public WeBasicRelativeLayout(Context context) {
		super(context);
		init();
	}
	
	public WeBasicRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
	    // Needed for onDraw to run at all, since ViewGroups skip it by default.
	    setWillNotDraw(false);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mBorderWidth);
		paint.setColor(mBorderColor);
	}
	
	public void setBorderColor(int color) {
		mBorderColor = color;
		invalidate();
	}

	public void setBorderWidth(float width) {
		mBorderWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(mBorderColor);
		paint.setStrokeWidth(mBorderWidth);
		// Unlike the linear and scroll variants, this rectangle runs to the full measured height.
		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
