/*
 * Extends RocBaseAdapter so that components implementing IStickComponent learn how far down the
 * list they sit. Each bind of one of the first COMPONENTS positions records that item's height in
 * heights. A sticky component then receives the sum of the recorded heights above it as its stick
 * offset.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.stick.IStickComponent;
import com.alibaba.wireless.util.DensityUtil2;

public class RocStickAdapter extends RocBaseAdapter {
	private static transient ISurgeon $surgeonFlag;
	private static final int COMPONENTS = 20;
	/**
	 * Heights by position. An entry stays 0 until its position is bound, and keeps the value from
	 * an earlier bind until that position is bound again.
	 */
	private int[] heights = new int[COMPONENTS];

	@Override
	public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, holder, Integer.valueOf(position)});
			return;
		}

		super.onBindViewHolder(holder, position);
		if (position < COMPONENTS) {
			View itemView = holder.component.getView();
			int measuredHeight = itemView.getMeasuredHeight();
			// An unmeasured view is measured at the exact screen width with unbounded height, so
			// its natural height can be recorded before layout.
			if (measuredHeight == 0) {
				itemView.measure(
						View.MeasureSpec.makeMeasureSpec(DensityUtil2.getScreenWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				measuredHeight = itemView.getMeasuredHeight();
			}
			heights[position] = measuredHeight;
			if (holder.component instanceof IStickComponent) {
				// Example: recorded heights of 100 and 50 at positions 0 and 1 give a sticky
				// component at position 2 an offset of 150.
				int height = 0;
				for (int x = 0; x < position; x++) {
					height += heights[x];
				}
				((IStickComponent) holder.component).setStickOffset(height);
			}
		}
	}

	@NonNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (BaseViewHolder) surgeon.surgeon$dispatch("1", new Object[]{this, parent, Integer.valueOf(viewType)});
		}
		return super.onCreateViewHolder(parent, viewType);
	}
}
