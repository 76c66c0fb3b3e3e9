/*
 * Draws a filled, rounded background rectangle at its own position, then draws each child on top
 * in insertion order. Children are drawn after the canvas translation is undone, so their x and y
 * are not offset by the container's position.
 */
package com.alibaba.mobileim.kit.chat.task.item;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class Container extends Weight {
	public int bgColor;
	public ArrayList<Weight> weights = new ArrayList<Weight>();
	public boolean withoutTopRadius;
	public float radius;

	static {
		ReportUtil.addClassCallTime(-399139399);
	}

	public Container(float width, float height, int bgColor, float x, float y,
			float radius) {
		this.bgColor = bgColor;
		this.height = height;
		this.width = width;
		this.x = x;
		this.y = y;
		this.radius = radius;
	}

	public void addWeight(Weight weight) {
		weights.add(weight);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// The debug fill comes first, then the background, then the children over it.
		drawTest(canvas, paint);
		drawSelf(canvas, paint);
		drawChildren(canvas, paint);

	}

	private void drawTest(Canvas canvas, Paint paint) {
		if (!this.isTest) {
			return;
		}
		canvas.drawRGB(0xab, 0xcd, 0xef);
	}

	private void drawSelf(Canvas canvas, Paint paint) {
		canvas.save();
		canvas.translate(x, y);
		paint.setColor(bgColor);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		RectF rect = new RectF(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// Paints a radius-sized square over the top-left corner, so that one corner is square
		// instead of rounded.
		if (withoutTopRadius) {
			canvas.drawRect(new RectF(0, 0, radius, radius), paint);
		}
		canvas.restore();

	}

	private void drawChildren(Canvas canvas, Paint paint) {
		Weight w = null;
		for (Iterator<Weight> it = weights.iterator(); it.hasNext();) {
			w = it.next();
			w.onDraw(canvas, paint);
		}

	}
}
