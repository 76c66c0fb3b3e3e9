/*
 * Zooms a view out to the left, shrinking it to a tenth of its size, fading it, and sliding it
 * past its parent's left edge.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZoomOutLeftAnimator extends BaseEaseAnimate {

	@Override
	protected void prepare(View view) {
		getEaseAnimateProxy().playTogether(
				ObjectAnimator.ofFloat(view, "alpha", 1, 1, 0),
				ObjectAnimator.ofFloat(view, "scaleX", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(view, "scaleY", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(view, "translationX", 0, 0.1f * 420, -(float)view.getRight()));
	}
}
