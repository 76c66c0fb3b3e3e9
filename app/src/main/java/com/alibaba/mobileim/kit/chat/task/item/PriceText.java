/*
 * Lays out a price on one baseline: a yuan sign at unitTextSize, the integer part at textSize, and
 * the decimal part including its point at decimalTextSize, side by side. Only the first wrapped
 * line built by Text is kept.
 */
package com.alibaba.mobileim.kit.chat.task.item;

import android.graphics.Paint;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PriceText extends Text {
	public int unitTextColor = 0xff000000;
	public float unitTextSize;
	public int decimalTextColor = 0xff000000;
	public float decimalTextSize;

	static {
		ReportUtil.addClassCallTime(-2113933490);
	}

	public PriceText(int textColor, float x, float y, String content,
			float textSize, float paddingLeft, float maxLineWidth,
			float unitTextSize, float decimalTextSize) {
		super(textColor, x, y, content, textSize, paddingLeft, maxLineWidth);

		if (lines.isEmpty()) {
			return;
		}
		// Line here is the nested Text.Line inherited from Text, not the drawable Line class of
		// this package.
		Line line = lines.get(0);
		lines.clear();
		Paint paint = new Paint();
		lines.add(new Line(0, 0, "\u00a5", unitTextSize));
		int decimalPointIndex = line.content.indexOf(".");
		if (decimalPointIndex != -1) {
			String integer = line.content.substring(0, decimalPointIndex);
			lines.add(new Line(unitTextSize, 0, integer, textSize));
			String decimal = line.content.substring(decimalPointIndex);
			paint.setTextSize(textSize);
			// For "12.50", "12" sits at x = unitTextSize and ".50" starts where the measured width
			// of "12" ends.
			lines.add(new Line(unitTextSize + paint.measureText(integer), 0,
					decimal, decimalTextSize));
		} else {
			line.x = unitTextSize;
			lines.add(line);
		}

		// The height is the largest of the three text sizes.
		this.height = Math.max(
				textSize,
				Math.max(unitTextSize, decimalTextSize));
		// Width is estimated at one text size per character. "12.50" gives unitTextSize + 2 *
		// textSize + 3 * decimalTextSize. lines.get(1) exists in both branches.
		this.width = unitTextSize + lines.get(1).content.length() * textSize;
		if (lines.size() > 2) {
			width += lines.get(2).content.length() * decimalTextSize;
		}

	}

}
