/*
 * Zooms a view out to the right, mirroring the left variant: the view shrinks to a tenth, fades,
 * nudges 42 px left, then slides right.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZoomOutRightAnimator extends BaseEaseAnimate {

	@Override
	protected void prepare(View view) {
		ViewGroup parent = (ViewGroup) view.getParent();
		// Needs a ViewGroup parent; for example, a parent width of 1080 and a parent left of 0
		// give a 1080 px slide.
		int right = parent.getWidth() - parent.getLeft();
		getEaseAnimateProxy().playTogether(
				ObjectAnimator.ofFloat(view, "alpha", 1, 1, 0),
				ObjectAnimator.ofFloat(view, "scaleX", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(view, "scaleY", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(view, "translationX", 0, -0.1f * 420, right));
	}
}
