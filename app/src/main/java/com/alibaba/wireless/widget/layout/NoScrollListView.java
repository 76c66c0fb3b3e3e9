/*
 * A ListView that measures itself tall enough to show every row, so it does not scroll on its own
 * and can be nested in a scrolling parent. When InstrumentAPI reports a $surgeonFlag handler, that
 * handler does the measuring instead.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class NoScrollListView extends ListView {
	private static transient ISurgeon $surgeonFlag;

	public NoScrollListView(Context context) {
		this(context, null, 0);	
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置不滚动
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
			return;
		}
		
		// AT_MOST with a bound that no row total reaches makes the list measure the summed height
		// of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
