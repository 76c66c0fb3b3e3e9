package com.alibaba.wireless.library.changeAnimation;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class ViewChangeAnimation extends AnimationFloatView {
	private float precision = 1;
	private int duration = 1000;
	private Interpolator interpolator;
	private int finalWidth, finalHeight;
	private float pX, pY;
	private View oldView;
	private float ratio_WdevH = 1;
	private ProgressListener progressListener;
	private Activity context;
	private long startDelay = 0;

	public ViewChangeAnimation(Activity context) {
		super(context);
		this.context = context;
	}

	/**
	 * 初始化动画
	 * 
	 * @param originView
	 *            发起view 动画后view消失
	 * @param layout
	 *            新view 动画后view显示
	 * @return 动画
	 */
	public ViewChangeAnimation setChangeView(View originView, int layout,
			View customerView) {
		// Kept so the original can be hidden and shown again during the animation.
		this.oldView = originView;
		super.setView(originView, layout, customerView);
		return this;
	}

	/**
	 * 设置动画结束尺寸和位置
	 * 
	 * @param finalWeight
	 * @param finalHeight
	 * @param pX
	 * @param pY
	 */
	public ViewChangeAnimation setFinal(int finalWeight, int finalHeight,
			float pX, float pY) {
		this.finalWidth = finalWeight;
		this.finalHeight = finalHeight;
		this.pX = pX;
		this.pY = pY;
		calculate();
		return this;
	}

	/**
	 * 
	 * @param finalWeight
	 * @param finalHeight
	 * @param pX
	 * @param pY
	 * @param ratio_WdevH
	 *            动画结束后view的宽高比
	 * @return 动画
	 */
	public ViewChangeAnimation setFinal(int finalWeight, int finalHeight,
			float pX, float pY, float ratio_WdevH) {
		this.finalWidth = finalWeight;
		this.finalHeight = finalHeight;
		this.pX = pX;
		this.pY = pY;
		this.ratio_WdevH = ratio_WdevH;

		calculate();
		return this;
	}

	/**
	 * 计算
	 */
	public void calculate() {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;

		// -1 means match_parent and -2 means derive this side from the other using ratio_WdevH,
		// which is width divided by height.
		if (finalWidth == -1) // match_parent
			finalWidth = w_screen;
		if (finalHeight == -1) // match_parent
			finalHeight = h_screen;

		// When both sides are -2, only the width is derived, from -2, so it becomes a negative
		// size. A ratio of 0 divides to infinity when deriving height.
		if (finalWidth == -2) { // width from height
			finalWidth = (int) ((float) finalHeight * ratio_WdevH);
		} else if (finalHeight == -2) { // height from width
			finalHeight = (int) ((float) finalWidth / ratio_WdevH);
		}

	}

	@Override
	public void start() {
		super.start();
		// view was added by onCreate through super.start, so setView must have run first or view
		// is null here.
		view.setVisibility(View.VISIBLE);
		anim();
	}

	public abstract static class ProgressListener {
		public void onAnimAt(int percent, float progress) {
		}

		public void onEnd() {
		}
	}

	/**
	 * 动画精度
	 * 
	 * @param precision
	 *            精度
	 * @return 动画
	 */
	public ViewChangeAnimation setPrecision(float precision) {
		this.precision = precision;
		return this;
	}

	/**
	 * 动画周期
	 * 
	 * @param duration
	 *            毫秒
	 * @return 动画
	 */
	public ViewChangeAnimation setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	/**
	 * 监听动画
	 * 
	 * @param progressListener
	 * @return 动画
	 * @see ViewChangeAnimation.ProgressListener
	 */
	public ViewChangeAnimation addProgressListener(
			ProgressListener progressListener) {
		this.progressListener = progressListener;
		return this;
	}

	/**
	 * 设置动画趋势
	 * 
	 * @param interpolator
	 * @return 动画
	 */
	public ViewChangeAnimation setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	/**
	 * 延时
	 * 
	 * @param startDelay
	 * @return 动画
	 */
	public ViewChangeAnimation setStartDelay(long startDelay) {
		this.startDelay = startDelay;
		return this;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void anim() {
		// The size is copied once at start, so later setFinal calls do not change a running
		// animation.
		final int endWidth = finalWidth;
		final int endHeight = finalHeight;

		// The animated value runs from 0 to precision; the frame math treats 1 as the final state.
		ValueAnimator anim = ValueAnimator.ofFloat(0, precision);

		// Set duration
		anim.setDuration(duration);
		// Set a custom listener
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			// Our evaluator
			private IntEvaluator mEvaluator = new IntEvaluator();

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				float cur = (Float) animation.getAnimatedValue();
				// Update size and position for this frame
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				// IntEvaluator interpolates linearly from start to end, so precision above 1
				// overshoots the final size. Example: cur 0.5 from 100 to 300 gives 200.
				lp.width = mEvaluator.evaluate(cur, startWidth, endWidth);
				lp.height = mEvaluator.evaluate(cur, startHeight, endHeight);
				// Start and end positions are truncated to whole pixels before interpolating.
				view.setTranslationX(mEvaluator.evaluate(cur,
						(int) startPx, (int) pX));
				view.setTranslationY(mEvaluator.evaluate(cur,
						(int) startPy, (int) pY));
				view.setLayoutParams(lp);
				view.requestLayout();
				if (progressListener != null) {
					// Percent is elapsed time over duration, not the interpolated value. Example:
					// 250 ms into a 1000 ms run gives 25.
					progressListener.onAnimAt(
							(int) (animation.getDuration() == 0 ? 100 : animation.getCurrentPlayTime() * 100 / animation
									.getDuration()), cur);
					// Hides the original on the early frames, so the copy alone appears to move.
					// Both this and the restore below run only when a listener is set.
					if (cur <= 0.1) {
						oldView.setVisibility(View.INVISIBLE);
					}
					// Exact float equality: the original view comes back and onEnd fires only if
					// the last frame reports exactly precision. With a rounding interpolator this
					// may never happen.
					if (cur == precision) {
						oldView.setVisibility(View.VISIBLE);
						progressListener.onEnd();
					}
				}
			}
		});

		anim.setInterpolator(interpolator);
		anim.setStartDelay(startDelay);
		anim.start();
	}

	public ViewChangeAnimation setAnimationBackground(int drawableId) {
		super.setBackground(drawableId);
		return this;
	}

	public ViewChangeAnimation setAnimationBackgroundColor(int colorId) {
		super.setBackgroundColor(colorId);
		return this;
	}
}
