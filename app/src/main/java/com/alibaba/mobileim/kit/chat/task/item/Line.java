/*
 * Draws a straight segment from x, y to endX, endY with its own color and stroke width.
 */
package com.alibaba.mobileim.kit.chat.task.item;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Line extends Weight {

	public float endX;
	public float endY;
	public float strokeWidth = 0;
	public int color;

	static {
		ReportUtil.addClassCallTime(1231977404);
	}

	public Line(float x, float y, float endX, float endY, float strokeWidth,
			int color) {
		this.x = x;
		this.y = y;
		this.endX = endX;
		this.endY = endY;
		this.strokeWidth = strokeWidth;
		this.color = color;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		float previousStrokeWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		canvas.drawLine(x, y, endX, endY, paint);
		// Restores the stroke width so later items that share this paint keep theirs; the color
		// set above is left in place.
		paint.setStrokeWidth(previousStrokeWidth);
		// Width and height are only set here, so they stay zero until the first draw; a line from
		// (10, 5) to (4, 5) gives width 6 and height 0.
		width = Math.abs(endX - x);
		height = Math.abs(endY - y);
	}

}
