/*
 * Holds a width and height pair for video resolutions, with value comparison and copying.
 */
package com.taobao.media.taolive;

import java.io.Serializable;

/** definition of video resolution size, which is a value in width*height */
public class MSize implements Serializable {
	public int width;
	public int height;

	public MSize() {}

	public MSize(int w, int h) {
		width = w;
		height = h;
	}

	public boolean equals(int w, int h) {
		return (width == w && height == h);
	}

	/**
	 * A null other gives false.
	 */
	public boolean equals(MSize other) {
		if (other != null) {
			return equals(other.width, other.height);
		} else {
			return false;
		}
	}

	/**
	 * A null source leaves both fields unchanged.
	 */
	public void copy(MSize other) {
		if (other != null) {
			width = other.width;
			height = other.height;
		}
	}

	@Override
	public String toString() {
		return new String("MSize: width = " + width + " height= " + height);
	}

}
