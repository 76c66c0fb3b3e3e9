/*
 * Draws a run of text as a tag: the text is measured at the span's own size over a background band
 * of fixed height, centred vertically in the line. The background is either a solid colour (type
 * 0) or a drawable stretched over the band (type 1), chosen by which constructor runs. Sizes are
 * converted from dip to pixels, except when the first constructor is told not to.
 */
package com.alibaba.wireless.favorite.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class TagSpan extends ReplacementSpan {
	private int backgroundHeight;
	private int backgroundColor;
	private int foregroundColor;
	private int textSize;

	/**
	 * Stays 0 (solid colour) unless a drawable constructor sets it to 1.
	 */
	private int type = 0;
	private Drawable backgroundDrawable;

	public TagSpan(int backgroundColor, int foregroundColor, int textSize, int backgroundHeight, boolean useDipUnit)
	{
		this.backgroundColor = backgroundColor;
		this.foregroundColor = foregroundColor;

		if (useDipUnit) {
			this.textSize = DisplayUtil.dipToPixel(textSize);
			this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
		} else {
			this.textSize = textSize;
			this.backgroundHeight = backgroundHeight;
		}
	}

	public TagSpan(int textSize, int backgroundHeight){
		// Defaults to grey background, white text, with both sizes in dip.
		this(Color.parseColor("#bfbfbf"), Color.parseColor("#ffffff"), textSize, backgroundHeight, true);
	}
	
	public TagSpan(int textSize, int foregroundColor, int resId, int backgroundHeight){
		this.textSize = DisplayUtil.dipToPixel(textSize);
		this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
		this.foregroundColor = foregroundColor;
		this.backgroundDrawable = AppUtil.getApplication().getResources().getDrawable(resId);
		this.type = 1;
	}
	
	public TagSpan(int textSize, int foregroundColor, Drawable backgroundDrawable, int backgroundHeight) {
		this.textSize = DisplayUtil.dipToPixel(textSize);
		this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
		this.foregroundColor = foregroundColor;
		this.backgroundDrawable = backgroundDrawable;
		this.type = 1;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// The text size is set on the shared paint before measuring, and fm is left alone, so line
		// height comes from the surrounding text; draw does not set the size itself and uses
		// whatever size the paint carries then.
		paint.setTextSize(this.textSize);
		return Math.round(paint.measureText(text, start, end));
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		
		final int allHeight = bottom - top;
		final int offsetHeight = (allHeight - this.backgroundHeight) / 2;
		
		int startX = (int) x;
		int startY = top+offsetHeight;
		int endX = startX + (int) paint.measureText(text, start, end);
		int endY = bottom-offsetHeight;
		
		Rect rect = new Rect(startX, startY, endX, endY);
		if (type == 0) {
			paint.setColor(this.backgroundColor);
			canvas.drawRect(rect, paint);
		} else {
			backgroundDrawable.setBounds(rect);
			backgroundDrawable.draw(canvas);
		}

		paint.setColor(this.foregroundColor);
		int middle = top + allHeight / 2;
		// ascent is negative, so half of descent plus ascent is the distance from the baseline to
		// the glyphs' visual centre; subtracting it from the line's middle puts that centre on the
		// middle.
		float verticalOffset = ( paint.descent() + paint.ascent()) / 2.0f;
		canvas.drawText(text, start, end, x, (int)(middle - verticalOffset), paint);
	}

}
