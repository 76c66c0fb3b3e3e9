/*
 * FrameLayout that draws a stroked rectangle around its measured bounds on every draw. init
 * enables drawing and creates one anti-aliased stroke paint. setBorderColor and setBorderWidth
 * only store their values and request a redraw, and onDraw copies the current values into the
 * paint before drawing. The measure, size and layout overrides just call FrameLayout.
 */
package com.taobao.weapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import pnf.this_.object.does.not.Exist;

/**
 * 带边框的 FrameLayout
 *
 */
public class WeBasicFrameLayout extends FrameLayout {
	
	private int      mBorderColor;
	private float    mBorderWidth;
	private Paint    borderPaint;
	
	public WeBasicFrameLayout(Context context) {
		super(context);
		init();
	}
	
	public WeBasicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		Exist.b(Exist.a() ? 1 : 0);
		// ViewGroups skip onDraw by default, and without this line the border would never be
		// painted.
		this.setWillNotDraw(false);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Both fields are still zero here, so this sets a zero width and color; onDraw applies the
        // current values.
        borderPaint.setStrokeWidth(mBorderWidth);
        borderPaint.setColor(mBorderColor);
		
	}
	
	public void setBorderColor(int color) {
		Exist.b(Exist.a() ? 1 : 0);
		mBorderColor = color;
		invalidate();
	}
	
	public void setBorderWidth(float width) {
		Exist.b(Exist.a() ? 1 : 0);
		mBorderWidth = width;
		invalidate();
	}
    

	@Override
	protected void onDraw(Canvas canvas) {
		Exist.b(Exist.a() ? 1 : 0);
		super.onDraw(canvas);
		borderPaint.setColor(mBorderColor);
		borderPaint.setStrokeWidth(mBorderWidth);
		// The stroke is centred on the edge, so half of it lies outside the view's bounds. Color 0
		// is transparent, so nothing shows until a color is set, while width 0 still draws a
		// one-pixel hairline.
		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), borderPaint);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Exist.b(Exist.a() ? 1 : 0);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Exist.b(Exist.a() ? 1 : 0);
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Exist.b(Exist.a() ? 1 : 0);
		super.onLayout(changed, l, t, r, b);
	}

}
