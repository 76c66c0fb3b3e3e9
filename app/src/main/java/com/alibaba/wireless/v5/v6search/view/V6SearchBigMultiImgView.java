/*
 * Sizes each image of a multi-image view as a square whose side is one seventh of half the screen
 * width, less 2dp. On a 1080px screen at density 3, that is (540 - 6) / 7 = 76px.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.util.DisplayUtil;

public class V6SearchBigMultiImgView extends MultiImgView {

	public V6SearchBigMultiImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}

	@Override
	protected int getItemWidth() {
		int offerHeight = (DisplayUtil.getScreenWidth() / 2) - DisplayUtil.dipToPixel(2);
		return offerHeight / 7;
	}

	@Override
	protected int getItemHeight() {
		int offerHeight = (DisplayUtil.getScreenWidth() / 2) - DisplayUtil.dipToPixel(2);
		return offerHeight / 7;
	}
}
