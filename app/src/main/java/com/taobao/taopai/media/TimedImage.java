/*
 * Extends AtomicRefCounted with the given instance and Recycler, and pairs it with a timestamp, a
 * surface rotation and a size. configure copies orientation, width and height from an
 * ImageDescription, optionally rotating the orientation by a hint.
 */
package com.taobao.taopai.media;

import android.view.Surface;

import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.tixel.graphics.OrientationSupport;

public class TimedImage<T> extends AtomicRefCounted<T> {
	private long timestamp;
	/**
	 * ROTATION_0 until configure or setOrientation changes it.
	 */
	private int orientation = Surface.ROTATION_0;
	private int width;
	private int height;

	public TimedImage(T instance, Recycler<T> recycler) {
		super(instance, recycler);
	}

	public final void setTimestamp(long value) {
		timestamp = value;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int surfaceRotation) {
		this.orientation = surfaceRotation;
	}

	public int getWidth() {
		return width;
	}


	public int getHeight() {
		return height;
	}

	public void configure(ImageDescription imageDescription) {
		orientation = imageDescription.orientation;
		width = imageDescription.width;
		height = imageDescription.height;
	}

	public void configure(ImageDescription imageDescription, final int orientationHint) {
		// The hint is combined with the description's orientation through
		// OrientationSupport.rotate.
		orientation = OrientationSupport.rotate(imageDescription.orientation, orientationHint);
		width = imageDescription.width;
		height = imageDescription.height;
	}
}
