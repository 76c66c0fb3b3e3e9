/*
 * Page transformer that shrinks a page by up to mScale as it slides out to the left and shifts it
 * right so it stays stacked behind the incoming page; pages at or right of center are shown at
 * full size.
 */
package com.alibaba.wireless.category.component.banner;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.component.LoopViewPager;

public class CardTransformer implements LoopViewPager.PageTransformer{

	private static transient ISurgeon $surgeonFlag;

	/**
	 * 卡片转身器
	 *
	 * @param scale 前一张卡片缩小到scale，默认当做是0.9
	 */
	public CardTransformer(float scale) {
		// A scale of 0 keeps the 0.9 default; field initializers run before this body, so mScale
		// already holds 0.9 here.
		if (scale != 0) {
			mScale = scale;
		}
	}

	@Override
	public void transformPage(View page, float offset) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1",new Object[]{this, page, new Float(offset)});
			return;
		}

		float pageWidth = page.getWidth();
		if (offset < -1){ // [-Infinity,-1)
			// This page is way off-screen to the left.

		} else if (offset <= 0){ // [-1,0]
			// Example with mScale 0.9, offset -0.5 and width 1000: scale = 1 - 0.5 * 0.1 = 0.95,
			// and translationX = 500 - 50 = 450.
			float scale = 1 + offset * (1 - mScale);
			page.setTranslationX(-pageWidth * offset - pageWidth * (1 - scale));
			page.setScaleX(scale);
			page.setScaleY(scale);

		} else if(offset <= 1){ // (0,1]
			// Resetting here clears any scale or shift a page kept from negative offsets; offsets
			// beyond -1 or 1 leave the last values in place.
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
		}
	}

	private float mScale = 0.9f;
}
