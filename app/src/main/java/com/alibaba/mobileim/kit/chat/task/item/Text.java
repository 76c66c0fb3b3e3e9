/*
 * Breaks a string into at most maxLineCount lines that fit maxLineWidth when constructed,
 * ellipsizing the last line when text remains, and draws those lines at x, y. Subclasses such as
 * PriceText replace lines after this constructor runs. Drawing only reads lines, so the layout is
 * fixed once built.
 */
package com.alibaba.mobileim.kit.chat.task.item;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class Text extends Weight {
	public float textSize;

	static {
		ReportUtil.addClassCallTime(1232212213);
	}

	/**
	 * One laid-out piece of text with its own offset and size relative to the Text's position; y
	 * is passed to drawText as the baseline.
	 */
	protected static class Line {
		float x;
		float y;
		String content;
		float textSize;

		static {
			ReportUtil.addClassCallTime(-1081429405);
		}

		public Line(float x, float y, String content, float textSize) {
			this.x = x;
			this.y = y;
			this.content = content;
			this.textSize = textSize;
		}
	}

	public ArrayList<Line> lines = new ArrayList<Line>();
	public String content;
	public int lineCount;
	public int bgColor;
	public int textColor;
	public float textPadding;
	public float paddingLeft;
	public float maxLineWidth;
	/**
	 * Read only by the constructor, so changing it afterwards does not re-wrap the text.
	 */
	public int maxLineCount = 2;

	public Text(int textColor, float x, float y, String content,
			float textSize, float paddingLeft, float maxLineWidth) {
		this.textColor = textColor;
		this.x = x;
		this.y = y;
		this.content = content;
		this.textSize = textSize;
		this.paddingLeft = paddingLeft;
		this.maxLineWidth = maxLineWidth;

		int index = 0;
		String newContent = content;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		// breakText counts how many leading characters fit within maxLineWidth at this text size.
		int count = paint.breakText(newContent, true, maxLineWidth, null);// 每行可容纳字符数
		lineCount = 1;
		// With maxLineCount 2, at most one full line is cut here. For example, 30 characters with
		// 12 fitting per line cut 12, leave 18 and end with lineCount 2.
		while (count < newContent.length() && lineCount < maxLineCount) { // 文本折行
			String line = newContent.substring(0, count);// 折掉的一行
			lines.add(new Line(paddingLeft, textSize * (lineCount - 1), line,
					textSize));
			newContent = newContent.substring(count);
			count = paint.breakText(newContent, true, maxLineWidth, null);
			lineCount++;
		}

		// Compares against the remaining text's length, so only text that overflows the final
		// line gets "..." on it.
		if (paint.breakText(newContent, true, maxLineWidth, null) < newContent
				.length()) { // 检查最后一行的情况
			// Continuing that example, the 18 remaining characters do not fit. The line keeps as
			// many as fit in the width minus the width of "...", and "..." is appended.
			int ellipsisCount = paint.breakText(newContent, true,
					maxLineWidth - paint.measureText("..."), null);
			String line = newContent.substring(0, ellipsisCount);
			line = line + "...";
			lines.add(new Line(paddingLeft, textSize * (lineCount - 1), line,
					textSize));
		} else { // 最后一行直接加入Lines
			lines.add(new Line(paddingLeft, textSize * (lineCount - 1),
					newContent, textSize));
		}
		// Width estimates one text size per character from the last breakText count; height is one
		// text size per line.
		this.width = count * textSize;
		this.height = lineCount * textSize;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		drawTest(canvas, paint);
		// Save and restore keep this translation from shifting items drawn afterwards with the
		// same canvas.
		canvas.save();
		canvas.translate(x, y);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		drawContent(canvas, paint);
		canvas.restore();

	}

	private void drawTest(Canvas canvas, Paint paint) {
		if (!this.isTest) {
			return;
		}
		canvas.drawRGB(0xab, 0xcd, 0xef);
	}

	/**
	 * Each line sets its own text size on the shared paint, which is how PriceText mixes sizes
	 * within one item.
	 */
	private void drawContent(Canvas canvas, Paint paint) {
		paint.setColor(textColor);
		paint.setAntiAlias(true);// 抗锯齿
		paint.setDither(true);
		for (Iterator<Line> it = lines.iterator(); it.hasNext();) {
			Line l = it.next();
			paint.setTextSize(l.textSize);
			canvas.drawText(l.content, l.x, l.y, paint);
		}

	}
}
