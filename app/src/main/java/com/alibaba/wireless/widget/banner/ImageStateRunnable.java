/*
 * Runnable that puts a prepared StateListDrawable into an ImageTab's icon view when run. If
 * InstrumentAPI.support accepts key "1" for the static $surgeonFlag hook, run instead forwards
 * itself to surgeon$dispatch and leaves the view unchanged.
 */
package com.alibaba.wireless.widget.banner;

import android.graphics.drawable.StateListDrawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ImageStateRunnable implements Runnable {
	private static transient ISurgeon $surgeonFlag;
	public final ImageTabBarLayout.ImageTab holder;
	public final StateListDrawable stateDrawable;

	public ImageStateRunnable(ImageTabBarLayout.ImageTab holder, StateListDrawable stateDrawable) {
		super();
		this.holder = holder;
		this.stateDrawable = stateDrawable;
	}

	@Override
	public final void run() {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[] { this });
			return;
		}
		holder.iconView.setImageDrawable(stateDrawable);
	}
}
