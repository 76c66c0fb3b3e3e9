/*
 * LinearLayout that strokes a border around itself. Once a shadow colour or offset is set, it also
 * fills a blurred strip, as tall as the offset, along its bottom edge. Both shadow setters rebuild
 * the blur filter from the current offset, so the blur radius always equals the offset in use.
 */
package com.taobao.weapp.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WeBasicLinearLayout extends LinearLayout{

	private int mBorderColor;
	private float mBorderWidth;
	private int mShadowColor;
	private float mShadowOffsetY;
	private Paint paint;
	BlurMaskFilter  mMaskFilter;
	/**
	 * Becomes true on the first call to either shadow setter and is never cleared.
	 */
	private boolean isShadow = false;
	
	public WeBasicLinearLayout(Context context) {
		super(context);
		init();
	}
	
	public WeBasicLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
	    // ViewGroups skip onDraw unless this flag is cleared, so both the border and the shadow
	    // depend on it.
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

	public void setShadowColor(int shadowColor) {
		mShadowColor = shadowColor;
		isShadow = true;
		mMaskFilter = new BlurMaskFilter(mShadowOffsetY, BlurMaskFilter.Blur.NORMAL);
		invalidate();
	}

	public void setShadowOffsetY(int offSetY) {
		mShadowOffsetY = offSetY;
		isShadow = true;
		mMaskFilter = new BlurMaskFilter(mShadowOffsetY, BlurMaskFilter.Blur.NORMAL);
		invalidate();
	}	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(mBorderColor);
		paint.setStrokeWidth(mBorderWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setMaskFilter(null);
		// The rectangle ends one pixel above the measured height.
		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight() - 1, paint);
		if (isShadow) {
			paint.setColor(mShadowColor);
			// This switches the shared paint to fill with a mask filter. The border draw above
			// resets the style and filter, so the border stays an unblurred stroke on every
			// frame.
			paint.setStyle(Paint.Style.FILL);
			paint.setMaskFilter(mMaskFilter);
			// Example: an offset of 6 fills the bottom 6 pixels, blurred with radius 6.
			canvas.drawRect(0, getHeight() - mShadowOffsetY, getWidth(), getHeight(), paint);
		}
	}
	
}
