/*
 * Sizes each image in a multi-image row as a square whose side is one seventh of half the screen
 * width less 2dp.
 */
package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class V6SearchBigMultiImgView extends MultiImgView{
	static {
		ReportUtil.addClassCallTime(-1953758867);
	}

	public V6SearchBigMultiImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getItemWidth() {
		// At density 3, where 2dp is 6px, a 1080px-wide screen gives (540 - 6) / 7 = 76px after
		// integer division.
		return (DisplayUtil.getScreenWidth() / 2 - DisplayUtil.dipToPixel(2f)) / 7;
	}

	@Override
	protected int getItemHeight() {
		return (DisplayUtil.getScreenWidth() / 2 - DisplayUtil.dipToPixel(2f)) / 7;
	}
}
