/*
 * Holds an optional top and bottom line for a list item, each a Line sized in pixels. A null line
 * means no bar and no reserved space on that side.
 */
package com.alibaba.wireless.roc.mvvm.list.decoration;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * roc 分割线
 *
 */
public class Divider {
	private static transient ISurgeon $surgeonFlag;
	public Line top;
	public Line bottom;

	/**
	 * width is the bar thickness and the paddings move its horizontal ends; a color of 0 makes
	 * CTItemDecoration skip drawing.
	 */
	public static class Line {
		public int width = 0;
		public int paddingStart = 0;
		public int paddingEnd = 0;
		public int color = 0;
	}

	public Line getBottom() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (Line) surgeon.surgeon$dispatch("3", new Object[]{this});
		}
		return bottom;
	}

	public Line getTop() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (Line) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return top;
	}

	public void setBottom(Line bottom) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, bottom});
			return;
		}
		this.bottom = bottom;
	}

	public void setTop(Line top) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, top});
			return;
		}
		this.top = top;
	}
}
