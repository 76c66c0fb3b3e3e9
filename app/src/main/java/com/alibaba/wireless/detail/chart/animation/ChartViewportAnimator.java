package com.alibaba.wireless.detail.chart.animation;

import lecho.lib.hellocharts.model.Viewport;

/**
 * Viewport animator, handles animation of given viewport.
 */
public interface ChartViewportAnimator {
	/**
	 * Duration in milliseconds, shorter than the 500 ms default used for chart data animation.
	 */
	public static final int FAST_ANIMATION_DURATION = 300;// ms

	/**
	 * Starts animation.
	 * 
	 * @param startViewport animation start viewport
	 * @param targetViewport animation final viewport
	 * @param duration animation duration in ms.
	 */
	public void startAnimation(Viewport startViewport, Viewport targetViewport, long duration);

	/**
	 * Starts animation.
	 * 
	 * @param startViewport animation start viewport
	 * @param targetViewport animation final viewport
	 */
	public void startAnimation(Viewport startViewport, Viewport targetViewport);

	/**
	 * Tells if animation have been started and is not finished yet.
	 * 
	 * @return true if animation was started and is not finished.
	 */
	public boolean isAnimationStarted();

	/**
	 * Cancels animation
	 */
	public void cancelAnimation();

	/**
	 * Set new chart animation listener.
	 */
	public void setChartAnimationListener(ChartAnimationListener animationListener);
}
