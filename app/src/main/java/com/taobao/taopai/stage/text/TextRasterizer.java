/*
 * Renders one line of text into a new ARGB_8888 bitmap, sized to the measured text width and the
 * font's full top-to-bottom extent, reusing one canvas and paint across calls.
 */
package com.taobao.taopai.stage.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.taobao.taopai.stage.Typefaces;

public class TextRasterizer {
	private final Canvas canvas;
	private final TextPaint paint;

	public TextRasterizer() {
		this.canvas = new Canvas();
		this.paint = new TextPaint();
	}

	public Bitmap getTextLine(
		String text,
		float fontSize,
		int color,
		int typefaceIndex
	) {
		this.paint.setColor(color);
		this.paint.setAntiAlias(true);
		this.paint.setTypeface(Typefaces.getBuiltin(typefaceIndex));
		this.paint.setTextSize(fontSize);
		this.paint.setStyle(Paint.Style.FILL);

		Paint.FontMetricsInt fontMetrics = this.paint.getFontMetricsInt();
		float textWidth = this.paint.measureText(text);

		int w = (int) Math.ceil(textWidth);
		// top is negative (above the baseline), so with top -20 and bottom 5 the bitmap is 25
		// pixels tall.
		int h = fontMetrics.bottom - fontMetrics.top;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		this.canvas.setBitmap(bitmap);
		// Putting the baseline at -top places the font's top edge at y 0, so with top -20 the
		// baseline sits at y 20.
		this.canvas.drawText(text, 0, -fontMetrics.top, this.paint);

		return bitmap;
	}

}
