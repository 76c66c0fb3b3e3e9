/*
 * Pull-to-refresh header that plays a looping flip animation over four logo images while a refresh
 * runs. refreshing() and reset() only post messages to a handler on the main looper. That handler
 * alone changes shouldRefresh and starts or cancels the AnimatorSet, so these state changes happen
 * on the UI thread. The flag is true while idle and false while the loop runs. Each time the set
 * ends while the flag is false, the end listener posts another start, and a reset cancels the loop
 * and restores every image.
 */
package com.alibaba.wireless.v5.newhome.component.homebanner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public class LogoAnimView extends RefreshBaseView {
	private AnimatorSet anim;
	/**
	 * Message codes for the handler: refreshing begins, return to idle, and one run of the
	 * animation set.
	 */
	private static final int HEADER_REFRESHING = 0;
	private static final int HEADER_RESET = 1;
	private static final int HEADER_ANIMATION_START = 2;
	/**
	 * Length in milliseconds of each flip. Eight flips run one after another, so one loop takes 8
	 * × 300 = 2400 ms.
	 */
	private static final int DURATION = 300;
	private final LayoutInflater inflater;
	private Drawable drawable1n;
	private ImageView iv1, iv6, iv8_0, iv8_1;

	public LogoAnimView(Context context) {
		super(context);
		
		inflater = LayoutInflater.from(context);

		inflater.inflate(R.layout.home_logo_anim, this);

		iv1 = (ImageView) findViewById(R.id.loading1688_1);
		iv6 = (ImageView) findViewById(R.id.loading1688_6);
		iv8_0 = (ImageView) findViewById(R.id.loading1688_8_1);
		iv8_1 = (ImageView) findViewById(R.id.loading1688_8_2);

		drawable1n = getResources().getDrawable(R.drawable.ptr_loading_1_w);

		initAnimation();
	}

	/**
	 * Builds the set once. A forward wave flips iv1, iv6, iv8_0 and iv8_1 in turn, then a reverse
	 * wave flips them back in the opposite order, and each flip has a fade running alongside it.
	 */
	private void initAnimation() {
		if (anim == null) {

			anim = new AnimatorSet();

			ObjectAnimator rotateYAnimator1F = createAnimator(iv1,
					"rotationY", false);
			ObjectAnimator rotateYAnimator6F = createAnimator(iv6,
					"rotationY", false);
			ObjectAnimator rotateYAnimator8_1F = createAnimator(iv8_0,
					"rotationY", false);
			ObjectAnimator rotateYAnimator8_2F = createAnimator(iv8_1,
					"rotationY", false);

			ObjectAnimator alphaAnimator1F = createAnimator(iv1, "alpha",
					false);
			ObjectAnimator alphaAnimator6F = createAnimator(iv6, "alpha",
					false);
			ObjectAnimator alphaAnimator8_1F = createAnimator(iv8_0,
					"alpha", false);
			ObjectAnimator alphaAnimator8_2F = createAnimator(iv8_1,
					"alpha", false);

			ObjectAnimator rotateYAnimator8_2B = createAnimator(iv8_1,
					"rotationY", true);
			ObjectAnimator rotateYAnimator8_1B = createAnimator(iv8_0,
					"rotationY", true);
			ObjectAnimator rotateYAnimator6B = createAnimator(iv6,
					"rotationY", true);
			ObjectAnimator rotateYAnimator1B = createAnimator(iv1,
					"rotationY", true);

			ObjectAnimator alphaAnimator8_2B = createAnimator(iv8_1, "alpha",
					true);
			ObjectAnimator alphaAnimator8_1B = createAnimator(iv8_0, "alpha",
					true);
			ObjectAnimator alphaAnimator6B = createAnimator(iv6, "alpha",
					true);
			ObjectAnimator alphaAnimator1B = createAnimator(iv1, "alpha",
					true);

			anim.play(rotateYAnimator1F).with(alphaAnimator1F);
			anim.play(rotateYAnimator6F).with(alphaAnimator6F);
			anim.play(rotateYAnimator8_1F).with(alphaAnimator8_1F);
			anim.play(rotateYAnimator8_2F).with(alphaAnimator8_2F);

			anim.play(rotateYAnimator1F).before(rotateYAnimator6F);
			anim.play(rotateYAnimator6F).before(rotateYAnimator8_1F);
			anim.play(rotateYAnimator8_1F).before(rotateYAnimator8_2F);

			// The reverse wave starts after the last forward step.
			anim.play(rotateYAnimator8_2F).before(rotateYAnimator8_2B);

			anim.play(rotateYAnimator8_2B).with(alphaAnimator8_2B);
			anim.play(rotateYAnimator8_1B).with(alphaAnimator8_1B);
			anim.play(rotateYAnimator6B).with(alphaAnimator6B);
			anim.play(rotateYAnimator1B).with(alphaAnimator1B);

			anim.play(rotateYAnimator8_2B).before(rotateYAnimator8_1B);
			anim.play(rotateYAnimator8_1B).before(rotateYAnimator6B);
			anim.play(rotateYAnimator6B).before(rotateYAnimator1B);

			// An interpolator set on the AnimatorSet applies to every child animator, so all
			// sixteen share this easing.
			anim.setInterpolator(new AccelerateInterpolator(0.5f));

			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// keep looping while still refreshing
					if (!shouldRefresh) {
						safeHandler.obtainMessage(HEADER_ANIMATION_START).sendToTarget();
					}
				}
			});
		}
	}

	/**
	 * Forward runs rotationY 0 to 360 and alpha 1 to 0.3. Reverse swaps the ends, so the reverse
	 * wave leaves each image at 0 degrees and full opacity.
	 */
	private ObjectAnimator createAnimator(View target, String type, boolean isReverse) {
		ObjectAnimator animator = null;
		if (type.equals("rotationY")) {
			animator = ObjectAnimator.ofFloat(target, type, isReverse ? 360 : 0, !isReverse ? 360 : 0);
		} else if (type.equals("alpha")) {
			animator = ObjectAnimator.ofFloat(target, type, isReverse ? 0.3f : 1, !isReverse ? 0.3f : 1);
		}

		animator.setDuration(DURATION);
		return animator;
	}

	/**
	 * Cancelling leaves the images at whatever angle and alpha they had reached, so this puts each
	 * one back to alpha 1 and rotation 0.
	 */
	public void reset1688Loading(){
		iv1.clearAnimation();
		iv1.setAlpha(1f);
		iv1.setRotationY(0);
		
		iv6.clearAnimation();
		iv6.setAlpha(1f);
		iv6.setRotationY(0);
		
		iv8_0.clearAnimation();
		iv8_0.setAlpha(1f);
		iv8_0.setRotationY(0);
		
		iv8_1.clearAnimation();
		iv8_1.setAlpha(1f);
		iv8_1.setRotationY(0);
	}

	@Override
	public void pullToRefresh() {

	}

	@Override
	public void releaseToRefresh() {

	}

	/**
	 * True while idle and false while the refresh loop runs. The end listener and pulling both
	 * read it.
	 */
	private boolean shouldRefresh = true;

	@Override
	public void refreshing() {
		safeHandler.obtainMessage(HEADER_REFRESHING).sendToTarget();
	}

	@Override
	public void reset() {
		safeHandler.obtainMessage(HEADER_RESET).sendToTarget();
	}

	@Override
	public void error() {

	}

	@Override
	public void pulling(int state) {
		if (shouldRefresh) {
			int height = (drawable1n.getIntrinsicHeight() * state ) / getMeasuredHeight();
			
		}
	}

	/**
	 * Bound to the main looper, so animation and view changes run on the UI thread whichever
	 * thread calls refreshing or reset.
	 */
	private SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HEADER_REFRESHING:
				// Only the first refreshing message while idle starts the loop, and repeats are
				// ignored until a reset.
				if (shouldRefresh) {
					shouldRefresh = false;
					
					if (anim != null) {
						safeHandler
								.obtainMessage(HEADER_ANIMATION_START)
								.sendToTarget();
					}
				}
				break;
			case HEADER_RESET:
				if (!shouldRefresh) {
					// The flag is set back before cancel because cancelling fires onAnimationEnd,
					// which would otherwise post another start.
					shouldRefresh = true;

					if (anim != null) {
						anim.cancel();
					}

					// Drops any start the end listener has already queued, so the loop cannot
					// resume after the reset.
					this.removeMessages(HEADER_ANIMATION_START);
					
					reset1688Loading();
				}
				break;

			case HEADER_ANIMATION_START:

				anim.start();

				break;
			}
		}
	};

	@Override
	public void setRefreshingLabel(String loading) {
		
	}

	@Override
	public void setReleaseLabel(String release) {
		
	}

	@Override
	public void setPullLabel(String pullLabel) {
		
	}
}
