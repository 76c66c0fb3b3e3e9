package com.alibaba.wireless.detail.chart.animation;

/**
 * Listener that does nothing on animation events.
 */
public class DummyChartAnimationListener implements ChartAnimationListener {

    /**
     * Used where a listener is required but no reaction to animation events is wanted.
     */
    @Override
    public void onAnimationStarted() {

    }

    @Override
    public void onAnimationFinished() {

    }

}
