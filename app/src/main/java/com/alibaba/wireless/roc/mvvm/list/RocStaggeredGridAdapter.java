/*
 * Adds per-view full-span control to the sticky adapter. Binding passes straight to
 * RocStickAdapter, and when a holder's view is attached, its staggered layout params are set to
 * span all columns exactly when the bound component reports isFullSpan.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class RocStaggeredGridAdapter extends RocStickAdapter {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, holder, Integer.valueOf(position)});
			return;
		}

		super.onBindViewHolder(holder, position);
	}

	@Override
	public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, holder});
			return;
		}
		super.onViewAttachedToWindow(holder);
		int currentPosition = holder.getAdapterPosition();

		// Holder positions can run past mComponents after the data shrinks. A NO_POSITION (-1)
		// holder is filtered out here too.
		if (currentPosition < 0 || currentPosition >= mComponents.size()) {
			return;
		}
		RocUIComponent currentComponent = mComponents.get(currentPosition);
		ViewGroup.LayoutParams currentLayoutParams = holder.itemView.getLayoutParams();
        // The cast requires the list to use a StaggeredGridLayoutManager, such as the one
        // RocStaggeredGridView.initView installs; other layout params throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) currentLayoutParams;
        // Both branches set the flag because holders are recycled: a holder last used for a
        // full-span component would otherwise keep spanning all columns.
        if (currentComponent.isFullSpan()) {
            layoutParams.setFullSpan(true);
        } else {
            layoutParams.setFullSpan(false);
        }
	}
}
