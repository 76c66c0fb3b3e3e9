/*
 * Receives the downloaded bytes of the unselected icon and decodes them into a bitmap. The bitmap
 * is scaled to the requested size when needed and handed to the UI thread through
 * NormalDrawableTask.
 */
package com.alibaba.wireless.widget.component;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.util.BitmapUtils;

public final class NormalImageListener implements ImageDataListener {
	private static transient ISurgeon $surgeonFlag;

	public final CheckItem item;
	public final int width, height;

	public NormalImageListener(CheckItem item, int width, int height) {
		this.item = item;
		this.width = width;
		this.height = height;
	}

	@Override
	final public void onResponse(byte[] data, boolean fromLocal) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[] { this, data, fromLocal });
			return;
		}
		// If decoding yields null, nothing is posted, and the item never gets a normal drawable.
		Bitmap bitmap = BitmapUtils.decodeBitmap(data);
		if (bitmap == null) {
			return;
		}
		final int needHeight = height;
		final int needWidth = width;
		// Scaling needs both sizes to be non-zero and differ from the bitmap. With 0 by 0 the
		// original is kept; a 96 by 96 bitmap requested at 48 by 48 is scaled down.
		if (needWidth != 0 && needHeight != 0
				&& (bitmap.getWidth() != needWidth || bitmap.getHeight() != needHeight)) {
			Bitmap wrapper = BitmapUtils.scaleBitmap(bitmap, needWidth, needHeight);
			bitmap = wrapper;
		}
		// Posting moves the drawable update onto the view's UI thread.
		item.post(new NormalDrawableTask(this, bitmap));
	}
}
