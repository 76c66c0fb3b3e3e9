/*
 * Image-data callback that decodes downloaded bytes into an ImageTab's normal icon, then posts a
 * task through the shared Handler_ instance that shows it in the tab's icon view. Decoding and the
 * field assignment happen on the thread that delivers the callback; only the view update goes
 * through the handler.
 */
package com.alibaba.wireless.widget.banner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.BitmapUtils;

public final class NormalIconViewListener implements ImageDataListener {
	private static transient ISurgeon $surgeonFlag;
	public final ImageTabBarLayout.ImageTab holder;

	public NormalIconViewListener(ImageTabBarLayout.ImageTab holder) {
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
		// Undecodable bytes return early, so no task is posted and the icon view keeps its current
		// drawable.
		Bitmap iconBitmap = BitmapUtils.decodeBitmap(bytes);
		if (iconBitmap == null)
			return;
		
		holder.normalIcon = new BitmapDrawable(iconBitmap);
		holder.normalIcon.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
		Handler_.getInstance().post(new Runnable() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public final void run() {
				final ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "1")) {
					surgeon.surgeon$dispatch("1", new Object[] { this });
					return;
				}
				// holder.normalIcon is read when the task runs, not when it was posted, so any
				// later assignment made before then is what appears.
				holder.iconView.setImageDrawable(holder.normalIcon);
			}
		});
	}
}
