/*
 * Draws a filled triangle spanning the view's bounds, pointing left or right, in the color given
 * to setProp; nothing is drawn while that color is 0.
 */
package com.alibaba.wireless.v5.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleView extends View {

	private Paint mPaint;
	private int mColor;
	private boolean mIsLeft;

	public TriangleView(Context context) {
		super(context);
		init();
	}

	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TriangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setColor(Color.RED);
	}

	public void setProp(int color, boolean isleft) {
		mColor = color;
		mIsLeft = isleft;
		// postInvalidate schedules the redraw on the UI thread, so setProp can be called from
		// other threads.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The red set in init is replaced here before any drawing, so only setProp's color is ever
		// painted.
		if (mColor != 0) {
			mPaint.setColor(mColor);
			int width = getWidth();
			int height = getHeight();
			mPaint.setStyle(Paint.Style.FILL);
			Path triangle = new Path();
			if (mIsLeft) {
				// Tip at the left middle; for width 20 and height 10 the points are (0,5), (20,0)
				// and (20,10).
				triangle.moveTo(0, height / 2);
				triangle.lineTo(width, 0);
				triangle.lineTo(width, height);
			} else {
				triangle.moveTo(0, 0);
				triangle.lineTo(width, height / 2);
				triangle.lineTo(0, height);
			}
			triangle.close();
			canvas.drawPath(triangle, mPaint);
		}
	}

}
