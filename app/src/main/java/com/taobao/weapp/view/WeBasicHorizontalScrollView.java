/*
 * HorizontalScrollView that strokes a border rectangle over its visible area, in a colour and
 * width set by the setters; both start at 0, and each setter only stores its value and requests a
 * redraw.
 */
package com.taobao.weapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class WeBasicHorizontalScrollView extends HorizontalScrollView{
	
	private int mBorderColor;
	private float mBorderWidth;
	private Paint paint;
	
	public WeBasicHorizontalScrollView(Context context) {
		super(context);
		init();
	}
	
	public WeBasicHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
	    // ViewGroups skip onDraw by default; clearing this flag lets the border be drawn.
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
		// Offsetting by getScrollX keeps the border on the visible window while the content
		// scrolls beneath it.
		canvas.drawRect(getScrollX(), 0, getScrollX() + getMeasuredWidth(), getMeasuredHeight() - 1, paint);
	}
}
