/*
 * Mutable width and height pair used for camera resolutions, with value comparison and copying.
 */
package com.taobao.taolive;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class MSize implements Serializable {
	public int width;
	public int height;

	static {
		Dog.watch(29, "com.taobao.android:tbmediasdk");
	}

	public MSize() {

	}

	public MSize(int w, int h) {
		width = w;
		height = h;
	}

	public boolean equals(int w, int h) {
		return (width == w && height == h);
	}

	/**
	 * This overloads rather than overrides equals(Object), so lists and sets still compare MSize
	 * objects by identity. A null argument gives false.
	 */
	public boolean equals(MSize ms) {
		if (ms != null) {
			return (this.equals(ms.width, ms.height));
		}

		return false;
	}

	/**
	 * A null source leaves this size unchanged.
	 */
	public void copy(MSize ms) {
		if (ms != null) {
			width = ms.width;
			height = ms.height;
		}
	}

	public String toString() {
		return new String("MSize: width = " + width + " height= " + height);
	}

}
