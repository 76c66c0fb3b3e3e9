/*
 * Base for drawable items: holds a position and size and requires onDraw to paint onto a canvas
 * with a shared Paint.
 */
package com.alibaba.mobileim.kit.chat.task.item;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class Weight {

	public float x;

	public float y;

	public float width;

	public float height;
	/** 测试数据，仅仅用于输出部分控件效果 */
	protected boolean isTest = false;

	static {
		ReportUtil.addClassCallTime(-1169605568);
	}

	public abstract void onDraw(Canvas canvas, Paint paint);

}
