/*
 * Receives the countdown view's progress and finish callbacks and ignores both, so expiry triggers
 * nothing.
 */
package com.alibaba.wireless.buyerorder.widget;

public final class OfferCountDownListener implements NewChtCountDownView.CountDownListener {

    @Override
    public final void onCountDownProcess(long startTime, long endTime) {
        // no-op
    }

    @Override
    public final void onFinish() {
        // no-op
    }
}
