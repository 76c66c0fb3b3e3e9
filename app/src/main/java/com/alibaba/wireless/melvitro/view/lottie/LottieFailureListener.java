/*
 * Logs Lottie load failures: each Throwable passed to onResult is written through AppLog.errorText
 * under the tag "SafeLottieAnimationView", using its localized message, which may be null.
 */
package com.alibaba.wireless.melvitro.view.lottie;

import com.airbnb.lottie.LottieListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.AppLog;

public final class LottieFailureListener implements LottieListener<Throwable> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onResult(Throwable throwable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, throwable});
            return;
        }
        AppLog.errorText("SafeLottieAnimationView", throwable.getLocalizedMessage());
    }
}
