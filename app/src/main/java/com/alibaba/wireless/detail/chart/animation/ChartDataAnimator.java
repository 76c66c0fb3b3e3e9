package com.alibaba.wireless.detail.chart.animation;

/**
 * Handles chart data animation.
 */
public interface ChartDataAnimator {
	/**
	 * Default duration in milliseconds, half a second.
	 */
	public static final long DEFAULT_ANIMATION_DURATION = 500L;

	/**
	 * Starts animation.
	 * 
	 * @param duration animation duration in ms.
	 */
	public void startAnimation(long duration);

	/**
	 * Tells if animation have been started and is not finished yet.
	 * 
	 * @return true if animation was started and is not finished.
	 */
	public boolean isAnimationStarted();

	/**
	 * Cancels animation.
	 */
	public void cancelAnimation();

	/**
	 * Set new chart animation listener.
	 */
	public void setChartAnimationListener(ChartAnimationListener animationListener);
}
