/*
 * Runs on the UI thread after SelectedImageListener has posted it. It stores the decoded bitmap as
 * the item's selected drawable and then asks the item to rebuild its icon.
 */
package com.alibaba.wireless.widget.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class SelectedDrawableTask implements Runnable {
	private static transient ISurgeon $surgeonFlag;

	public final SelectedImageListener listener;
	public final Bitmap bitmap;

	public SelectedDrawableTask(SelectedImageListener listener, Bitmap bitmap) {
		this.listener = listener;
		this.bitmap = bitmap;
	}

	@Override
	final public void run() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[] { this });
			return;
		}
		// The bounds are set to the bitmap's size. If the normal drawable is still missing,
		// setIconDrawable leaves the icon unchanged for now.
		listener.item.selectedDrawable = new BitmapDrawable(listener.item.getResources(), bitmap);
		listener.item.selectedDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		listener.item.setIconDrawable();
	}
}
