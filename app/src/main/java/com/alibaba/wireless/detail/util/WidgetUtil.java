/*
 * Layout helpers for fitting text beside a neighbouring view: two compare a view's right edge with
 * the next view's left edge, and one shrinks a TextView's paint until a string fits.
 */
package com.alibaba.wireless.detail.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class WidgetUtil {
    /**
     * getRight and getLeft are parent-relative, so the views should share a parent; touching edges
     * count as a collision.
     */
    public static boolean isViewCollision(View preView, View afterView) {
		if (preView == null || afterView == null) {
			return false;
		}
		if (preView.getRight() >= afterView.getLeft()) {
			return true;
		}
		return false;
	}

	/**
	 * textView 放不下的时候，改textView字体的大小
	 */
	public static void autoSizeTextView(TextView textView, String titleStr, int outWidth) {
		if (textView == null) {
			return;
		}
		if (TextUtils.isEmpty(titleStr)) {
			return;
		}
		Paint paint = textView.getPaint();
		int originWidth = (int) paint.getTextSize();
		// Steps down 2 px at a time: from size 15 with no fit it tries 15, 13, ..., 1 and leaves
		// size 1.
		for (int fontSize = originWidth; fontSize >= 1; fontSize = fontSize - 2) {
			paint.setTextSize(fontSize);
			float textLength = paint.measureText(titleStr);
			if(textLength <= outWidth) {
				break;
			}
		}
	}
	
	/**
	 * textView放不下时，返回超出的长度
	 */
	public static int getViewCollision(View textView, View afterView) {
		if (textView == null || afterView == null) {
			return -1;
		}
		int textRight = textView.getRight();
		// A positive result is pixels of overlap, and a negative one is the size of the gap.
		return textRight - afterView.getLeft();
	}

}
