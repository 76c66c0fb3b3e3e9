/*
 * Builds ready-made view animations: fades, slides sized relative to the view, a shrink-to-center
 * pop, and a combined fade-and-slide. The tip animation reuses the fade and slide builders and
 * wraps them in one set, so any change to those builders also changes the tip animation. Every
 * builder returns a new, unstarted animation that the caller attaches to a view.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

	/**
	 * 生成透明动画
	 *
	 * @param interpolator
	 *            动画插值器
	 * @param duration
	 *            动画时间
	 * @param fromAlpha
	 *            起始透明度
	 * @param toAlpha
	 *            结束透明度
	 * @return AlphaAnimation动画
	 */
	public static AlphaAnimation alphaAnimation(Interpolator interpolator,
			int duration, float fromAlpha, float toAlpha) {
		// fillBefore applies the starting alpha before the animation runs, for example during a
		// start offset.
		AlphaAnimation alphaAnim = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnim.setInterpolator(interpolator);
		alphaAnim.setDuration(duration);
		alphaAnim.setFillBefore(true);
		return alphaAnim;
	}

	/**
	 * Convenience overload that uses a constant-speed interpolator.
	 */
	public static AlphaAnimation alphaAnimation(int duration, float fromAlpha,
			float toAlpha) {
		return alphaAnimation(new LinearInterpolator(), duration, fromAlpha,
				toAlpha);
	}

	/**
	 * 生成动画
	 *
	 * @param interpolator
	 *            动画插值器
	 * @param duration
	 *            动画时间
	 * @param fromXDelta
	 *            动画开始时距离原来位置X的距离
	 * @param toXDelta
	 *            动画结束时距离原来位置X的距离
	 * @param fromYDelta
	 *            动画开始时距离原来位置Y的距离
	 * @param toYDelta
	 *            动画结束时离原来位置Y的距离
	 * @return Animation动画
	 */
	public static TranslateAnimation translateAnimation(
			Interpolator interpolator, int duration, float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta) {
		// RELATIVE_TO_SELF makes each delta a fraction of the view's own size: 1.0 on X moves the
		// view one full width, and -0.5 on Y moves it up by half its height.
		TranslateAnimation translateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromXDelta,
				Animation.RELATIVE_TO_SELF, toXDelta,
				Animation.RELATIVE_TO_SELF, fromYDelta,
				Animation.RELATIVE_TO_SELF, toYDelta);
		translateAnim.setInterpolator(interpolator);
		translateAnim.setDuration(duration);
		translateAnim.setFillBefore(true);
		return translateAnim;
	}

	// 加速回弹
	public static Animation starOutAnimation(int duration, int delay) {
		// Scales both axes from full size to zero about the view's center (pivot 0.5, 0.5). The
		// anticipate-overshoot interpolator first moves briefly the opposite way and overshoots
		// the end before settling. Because fillAfter is false, the view returns to normal size
		// when the animation ends. delay becomes the start offset in milliseconds.
		ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0f, 1f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setInterpolator(new AnticipateOvershootInterpolator());
		scaleAnim.setDuration(duration);
		scaleAnim.setFillBefore(true);
		scaleAnim.setFillAfter(false);
		scaleAnim.setStartOffset(delay);
		return scaleAnim;
	}

	/**
	 * @return AnimationSet 动画效果 (移动+透明)动画时长：500毫秒
	 */
	public static AnimationSet tipAnimation(float fromAlpha, float toAlpha,
			float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		// Uses fixed defaults of a decelerating interpolator and 500 ms, so the fade lasts 400 ms
		// and the slide 500 ms.
		return tipAnimation(new DecelerateInterpolator(), 500, fromAlpha, toAlpha,
				fromXDelta, toXDelta, fromYDelta, toYDelta);
	}

	/**
	 * 
	 * @param interpolator
	 *            动画的插值器
	 * @param duration
	 *            动画周期
	 * @param fromAlpha
	 *            起始透明度
	 * @param toAlpha
	 *            结束透明度
	 * @param fromXDelta
	 *            动画开始时距离原来位置X的距离
	 * @param toXDelta
	 *            动画结束时距离原来位置X的距离
	 * @param fromYDelta
	 *            动画开始时距离原来位置Y的距离
	 * @param toYDelta
	 *            动画结束时距离原来位置Y的距离
	 * @return AnimationSet 动画效果
	 */
	public static AnimationSet tipAnimation(Interpolator interpolator,
			int duration, float fromAlpha, float toAlpha, float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta) {
		// Passing true makes every child use the set's own interpolator, so the interpolator set
		// below governs both parts.
		AnimationSet animationSet = new AnimationSet(true);
		// 设置动画插值器
		animationSet.setInterpolator(interpolator);
		// 透明动画
		AlphaAnimation alphaAnim = alphaAnimation(interpolator,
				(int) Math.abs(duration * 0.8), fromAlpha, toAlpha);
		// The fade runs for 80% of duration while the slide runs its full length. For example, 500
		// gives a 400 ms fade that finishes before the 500 ms slide. Math.abs keeps the fade
		// length non-negative if a negative duration is passed.
		animationSet.addAnimation(alphaAnim);

		// 移动动画
		TranslateAnimation translateAnim = translateAnimation(interpolator,
				duration, fromXDelta, toXDelta, fromYDelta, toYDelta);
		animationSet.addAnimation(translateAnim);
		return animationSet;
	}
}
