/*
 * Implements a ViewPager page transformer that scales, fades and shifts each page from its scroll
 * position, measured in parent widths. The page width as a fraction of the parent width
 * (scaleFactor) splits positions into bands: below scaleFactor, between scaleFactor and twice it,
 * and above twice it. The page at position scaleFactor gets mMaxScale, and scale falls toward
 * mMinScale on either side. Only pages in the outer bands get alpha and translation changes.
 */
package com.alibaba.wireless.search.dynamic.component.brand.transform.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.util.DisplayUtil;

public class BrandPageTransformer implements ViewPager.PageTransformer {
	private float mMaxScale = 1.0f;
	private float mMinScale = 0.5f;
 
	private float mMaxAlpha = 1.0f;
	private float mMinAlpha = 0.0f;

	public void setMaxScale(float maxScale) {
		mMaxScale = maxScale;
	}
	
	public void setMinScale(float minScale) {
		mMinScale = minScale;
	}
	
	public void setMaxAlpha(float mMaxAlpha) {
		this.mMaxAlpha = mMaxAlpha;
	}

	public void setMinAlpha(float mMinAlpha) {
		this.mMinAlpha = mMinAlpha;
	}
	
	@Override
	public void transformPage(View view, float position) {
		View parent = (View) view.getParent();
				
		// With no parent, the screen width is the fallback, so scaleFactor is still a fraction and
		// never a division by zero.
		float parentWidth = parent != null ? parent.getMeasuredWidth() : DisplayUtil.getScreenWidth();
		
		// page width as a fraction of the parent width, in position units
		float middle = view.getWidth() * 1.0f / parentWidth;
		float scaleFactor = middle;
		
		// Translation is scaled by the page's own width in pixels.
		float translationFactor = view.getWidth();
		
		float scale = 1.0f;
		// Example: a 300px page in a 1000px parent gives scaleFactor 0.3. With the default scales,
		// position 0.15 gives 0.5 + 0.5 * 0.15 / 0.3 = 0.75.
		if (position < scaleFactor) {
			if (position > 0) {
				scale = mMinScale + (mMaxScale - mMinScale) * (Math.max(position, -scaleFactor)) / scaleFactor;
			} else {
				scale = mMinScale;
			}
			
			// Alpha falls linearly from mMaxAlpha at 0 to mMinAlpha at -scaleFactor/2, and goes
			// past mMinAlpha further left.
			if (position <= 0) {
				float alpha = mMaxAlpha - (mMaxAlpha - mMinAlpha) * Math.abs(position) / (scaleFactor / 2);
				view.setAlpha(alpha);
			}
			
			if (position < 0) {
				// Past half a scaleFactor to the left, Float.MAX_VALUE moves the page out of view.
				// Before that, it is shifted right by |position| / scaleFactor page widths.
				if (Math.abs(position) > scaleFactor / 2) {
					view.setTranslationX(Float.MAX_VALUE);
				} else {
					view.setTranslationX((Math.abs(position) / scaleFactor) * translationFactor);
				}
			} else {
				view.setTranslationX(0);
			}
		} else if (position > scaleFactor * 2) {
			if (position <= scaleFactor * 3) {
				scale = mMinScale + (mMaxScale - mMinScale) * (Math.max(scaleFactor * 2 - position, -scaleFactor)) / scaleFactor;
			} else {
				scale = mMinScale;
			}
			
			// Pages beyond three scaleFactors keep whatever alpha and translation they had before.
			if (position <= scaleFactor * 3) {
				float alpha = mMinAlpha + (mMaxAlpha - mMinAlpha) * (scaleFactor * 3 - position - scaleFactor / 2) / (scaleFactor / 2);
				view.setAlpha(alpha);
				
				if (position <= scaleFactor * 2 + scaleFactor / 2) {
					view.setTranslationX(- translationFactor + (scaleFactor * 3 - position) / scaleFactor * translationFactor);
				} else {
					view.setTranslationX(Float.MAX_VALUE);
				}
			}
		} else if (position > scaleFactor && position <= scaleFactor * 2) {
			scale = mMinScale + (mMaxScale - mMinScale) * (Math.min(Math.abs(position - scaleFactor * 2), scaleFactor)) / scaleFactor;
		}
		
		view.setScaleY(scale);
		view.setScaleX(scale);
	}
}
