/*
 * Logs a Lottie failure's localized message. The result is cast to Throwable, so any other type
 * throws ClassCastException.
 */
package com.alibaba.wireless.workbench.widget.lottie;

import com.airbnb.lottie.LottieListener;

import logging.AppLog;

public final class FailureLogListener implements LottieListener {

    @Override
    public final void onResult(final Object o) {
        final Throwable obj = (Throwable) o;
        AppLog.errorText("SafeLottieAnimationView", obj.getLocalizedMessage());
    }
}
