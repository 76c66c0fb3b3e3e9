/*
 * Image-data callback that decodes downloaded bytes into the normal-state icon of an ImageTab,
 * then hands the holder to ImageTab.applyIconStates. When the static $surgeonFlag hook supports
 * key "1", the call goes to surgeon$dispatch with the same arguments and none of this runs.
 */
package com.alibaba.wireless.widget.banner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.util.BitmapUtils;

public final class NormalIconLoadListener implements ImageDataListener {
	private static transient ISurgeon $surgeonFlag;
	public final ImageTabBarLayout.ImageTab holder;

	public NormalIconLoadListener(ImageTabBarLayout.ImageTab holder) {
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
		// requestSucceeded is not read. Only whether the bytes decode matters, and a null bitmap
		// leaves the holder untouched.
		Bitmap iconBitmap = BitmapUtils.decodeBitmap(bytes);
		if (iconBitmap == null)
			return;

		holder.normalIcon = new BitmapDrawable(iconBitmap);
		// Bounds match the bitmap's pixel size, so a 64x48 bitmap gives bounds (0, 0, 64, 48).
		holder.normalIcon.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
		ImageTabBarLayout.ImageTab.applyIconStates(holder);
	}
}
