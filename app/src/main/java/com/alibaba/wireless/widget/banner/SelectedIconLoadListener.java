/*
 * Image-data callback that decodes downloaded bytes into the selected-state icon of an ImageTab,
 * sizes it to the bitmap and hands the holder to ImageTab.applyIconStates. A $surgeonFlag hook
 * that supports key "1" takes the call instead.
 */
package com.alibaba.wireless.widget.banner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.util.BitmapUtils;

public final class SelectedIconLoadListener implements ImageDataListener {
	private static transient ISurgeon $surgeonFlag;
	public final ImageTabBarLayout.ImageTab holder;

	public SelectedIconLoadListener(ImageTabBarLayout.ImageTab holder) {
		super();
		this.holder = holder;
	}

	@Override
	public final void onResponse(byte[] bytes, boolean requestSucceeded) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[] { this, bytes, Boolean.valueOf(requestSucceeded) });
			return;
		}
		// The outcome depends only on whether the bytes decode, not on requestSucceeded. A null
		// bitmap returns early, so the existing selected icon and icon states stay as they were.
		Bitmap iconBitmap = BitmapUtils.decodeBitmap(bytes);
		if (iconBitmap == null)
			return;
		
		holder.selectedIcon = new BitmapDrawable(iconBitmap);
		holder.selectedIcon.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
		ImageTabBarLayout.ImageTab.applyIconStates(holder);
	}
}
