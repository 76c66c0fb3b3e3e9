/*
 * Holds a pattern fill source, either an image or an integer media id, each paired with a mode
 * string; the source not chosen keeps its default.
 */
package com.taobao.gcanvas.view;

import com.alibaba.wireless.belrevia.Dog;

public class GPattern {

	GImage mImage;
	String mMode;
	int logicTextureId;

	static {
		Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
	}

	public GPattern(GImage image, String mode) {
		this.mImage = image;
		this.mMode = mode;
	}

	public GPattern(int mediaID, String mode) {
		this.logicTextureId = mediaID;
		this.mMode = mode;
	}
}
