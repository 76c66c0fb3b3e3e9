/*
 * Draws a bitmap scaled to fill a width by height rectangle whose top-left corner is at x, y.
 */
package com.alibaba.mobileim.kit.chat.task.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Image extends Weight {

	public Bitmap bitmap;

	static {
		ReportUtil.addClassCallTime(-466069869);
	}

	public Image(float width, float height, Bitmap bitmap, float x, float y) {
		this.width = width;
		this.height = height;
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		canvas.save();
		canvas.translate(x, y);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		drawImage(canvas, paint);
		canvas.restore();

	}

	private void drawImage(Canvas canvas, Paint paint) {
		RectF r = new RectF(0, 0, width, height);
		// A null source rect takes the whole bitmap; the null paint means the shared paint's
		// settings do not affect the bitmap.
		canvas.drawBitmap(bitmap, null, r, null);
	}

}
