/*
 * Slides a view down into place: prepare gives the proxy one animator taking translationY from
 * minus the view's height to 0, so a view with height 0 does not move.
 */
package com.alibaba.wireless.v5.myali.favorite.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TranslationInAnimation extends BaseEaseAnimate {

	@Override
	protected void prepare(View target) {
		getEaseAnimateProxy().playTogether(ObjectAnimator.ofFloat(target, "translationY",
				new float[] { -target.getHeight(), 0 }));
	}

}
