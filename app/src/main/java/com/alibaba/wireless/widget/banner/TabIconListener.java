/*
 * Image-data callback that turns downloaded bytes into a top compound icon on one TabBarLayout
 * tab. It decodes and sizes the drawable on the thread that delivers the callback, then posts the
 * view change through the shared Handler_ instance. Bytes that fail to decode return early and
 * leave the tab without an icon.
 */
package com.alibaba.wireless.widget.banner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.BitmapUtils;

public final class TabIconListener implements ImageDataListener {
	private static transient ISurgeon $surgeonFlag;
	public final TabBarLayout.TabView tabView;

	public TabIconListener(TabBarLayout.TabView paramTabView) {
		this.tabView = paramTabView;
	}

	@Override
	public final void onResponse(byte[] bytes, boolean requestSucceeded) {
		final ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[] { this, bytes, Boolean.valueOf(requestSucceeded) });
			return;
		}
		Bitmap iconBitmap = BitmapUtils.decodeBitmap(bytes);
		if (iconBitmap == null)
			return;
		
		final BitmapDrawable drawable = new BitmapDrawable(iconBitmap);
		// setCompoundDrawables draws with the drawable's existing bounds, not its intrinsic size,
		// so without this the icon would have zero size.
		drawable.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
		Handler_.getInstance().post(new Runnable() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public final void run() {
				final ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "1")) {
					surgeon.surgeon$dispatch("1", new Object[] { this });
					return;
				}
				// The drawable goes in the top slot, above the tab's text, and the left, right and
				// bottom slots are cleared.
				tabView.setCompoundDrawables(null, drawable, null, null);
			}
		});

	}
}
