/*
 * Runs a looping flip animation over four images while the view is attached to a window, and stops
 * it on detach. Each cycle rotates the images around Y and dims them one after another, 1, 6, 8_1,
 * 8_2, then undoes them in reverse order. When the set ends, a main-looper handler restarts it 100
 * ms later. animatorSet is shared between the start, restart and stop paths. initView must have
 * run before attach, because the animators target its image fields.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.loadinglayout.DrawableUtil;
import com.alibaba.wireless.widget.view.mergeview.LinearLayoutMergeView;

import pnf.this_.object.does.not.Exist;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class V6MyAliPluginUpdateAnimationView extends LinearLayoutMergeView {
	/**
	 * Per-flip length in ms; it equals the stagger between images, so each image starts as the
	 * previous one finishes.
	 */
	private static final int DURATION = 300;
	private ImageView mImage_1, mImage_6, mImage_8_1, mImage_8_2;
	private DrawableUtil mDrawableUtil1, mDrawableUtil6, mDrawableUtil8;
	private Drawable mDrawable_1_p, mDrawable_6_p, mDrawable_8_p, mDrawable_1_n, mDrawable_6_n, mDrawable_8_n;
	
	public V6MyAliPluginUpdateAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public V6MyAliPluginUpdateAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onFinishChildInflate() {
		super.onFinishChildInflate();
		initView();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		doActionRefreshingAnimation();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		doActionEndRefreshingAnimation();
	}
	
	@Override
	public int onCreateView() {
		return R.layout.v6_myali_plugin_update_animaition_layout;
	}
	
	private void initView() {
		mImage_1 = (ImageView) findViewById(R.id.loading1688_1);
		mImage_6 = (ImageView) findViewById(R.id.loading1688_6);
		mImage_8_1 = (ImageView) findViewById(R.id.loading1688_8_1);
		mImage_8_2 = (ImageView) findViewById(R.id.loading1688_8_2);
	}
	
	/**
	 * Replaced with a new set on every attach; the handler always restarts whichever set this
	 * field holds at that moment.
	 */
	private AnimatorSet animatorSet = new AnimatorSet();
	
	/**
	 * Flips the digits one after another, then back in reverse order,
	 * and restarts shortly after the whole set has ended.
	 */
	private void doActionRefreshingAnimation() {
		// Forward flips start at 0, 300, 600 and 900 ms, so the forward pass ends at 1200. Reverse
		// flips start at 1300, leaving a 100 ms pause, and the last one ends at 2500 ms.
		ObjectAnimator rotateYAnimator1F=	createAnimator(mImage_1, "rotationY",0, false);
		ObjectAnimator rotateYAnimator6F=	createAnimator(mImage_6, "rotationY",300, false);
		ObjectAnimator rotateYAnimator8_1F=	createAnimator(mImage_8_1, "rotationY",600, false);
		ObjectAnimator rotateYAnimator8_2F=	createAnimator(mImage_8_2, "rotationY",900, false);
		ObjectAnimator alphaAnimator1F=	createAnimator(mImage_1, "alpha",0, false);
		ObjectAnimator alphaAnimator6F=	createAnimator(mImage_6, "alpha",300, false);
		ObjectAnimator alphaAnimator8_1F=	createAnimator(mImage_8_1, "alpha",600, false);
		ObjectAnimator alphaAnimator8_2F=	createAnimator(mImage_8_2, "alpha",900, false);
		ObjectAnimator rotateYAnimator8_2B=	createAnimator(mImage_8_2, "rotationY",1300, true);
		ObjectAnimator rotateYAnimator8_1B=	createAnimator(mImage_8_1, "rotationY",1600, true);
		ObjectAnimator rotateYAnimator6B=	createAnimator(mImage_6, "rotationY",1900, true);
		ObjectAnimator rotateYAnimator1B=	createAnimator(mImage_1, "rotationY",2200, true);
		ObjectAnimator alphaAnimator8_2B=	createAnimator(mImage_8_2, "alpha",1300, true);
		ObjectAnimator alphaAnimator8_1B=	createAnimator(mImage_8_1, "alpha",1600, true);
		ObjectAnimator alphaAnimator6B=	createAnimator(mImage_6, "alpha",1900, true);
		ObjectAnimator alphaAnimator1B=	createAnimator(mImage_1, "alpha",2200, true);
		
		// Building a fresh set on each attach keeps end listeners from earlier attaches off the
		// running set.
		animatorSet = new AnimatorSet();
		animatorSet.playTogether(rotateYAnimator1F,alphaAnimator1F,
				rotateYAnimator6F,alphaAnimator6F,
				rotateYAnimator8_1F,alphaAnimator8_1F,
				rotateYAnimator8_2F,alphaAnimator8_2F,
				rotateYAnimator8_2B,alphaAnimator8_2B,
				rotateYAnimator8_1B,alphaAnimator8_1B,
				rotateYAnimator6B,alphaAnimator6B,
				rotateYAnimator1B,alphaAnimator1B);
		animatorSet.setInterpolator(new AccelerateInterpolator(0.5f));
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Uses message code 0, which doActionEndRefreshingAnimation removes to stop the
				// loop.
				mAnimationHandler.sendEmptyMessageDelayed(0, 100);
			}
		});
		animatorSet.start();
	}
	
	private SafeHandler mAnimationHandler = new SafeHandler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			animatorSet.start();
		};
	};
	
	/**
	 * rotationY goes 0 to 360 forward and 360 to 0 reversed; alpha goes 1 to 0.3 forward and 0.3
	 * to 1 reversed. Any other property name leaves animator null, and setDuration then throws.
	 */
	private ObjectAnimator createAnimator(View target,String type, int delay, boolean isReverse) {
		ObjectAnimator animator = null;
		if (type.equals("rotationY")) {
			animator = ObjectAnimator.ofFloat(target, type,isReverse?360:0, !isReverse?360:0);
		}else if (type.equals("alpha")) {
			animator = ObjectAnimator.ofFloat(target, type,isReverse?0.3f:1f, !isReverse?0.3f:1f);
		}
		animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        return animator;
	}
	
	private void doActionEndRefreshingAnimation() {
		if (animatorSet != null) {
			// end() fires onAnimationEnd, which posts a restart message. Removing messages after
			// end(), not before, is what cancels that restart.
			animatorSet.end();
			mAnimationHandler.removeMessages(0);
		}
		reset1688Loading();
	}
	
	/**
	 * Clears any view animation on the four images; it needs initView to have set them.
	 */
	private void reset1688Loading() {
		mImage_1.clearAnimation();
		mImage_6.clearAnimation();
		mImage_8_1.clearAnimation();
		mImage_8_2.clearAnimation();
	}
}
