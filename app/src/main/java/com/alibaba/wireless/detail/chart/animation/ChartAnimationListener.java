package com.alibaba.wireless.detail.chart.animation;

import java.util.EventListener;

/**
 * Animation listener that will receive notifications about starting and stopping view animations.
 */
public interface ChartAnimationListener extends EventListener {

	/**
	 * Called when animation starts.
	 */
	public void onAnimationStarted();

	/**
	 * Called when animation finishes (or was cancelled).
	 */
	public void onAnimationFinished();

}
