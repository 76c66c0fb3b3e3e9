/*
 * Lottie failure listener passed to the asset and URL loaders from HomeBarPresenter.deliverBar;
 * onResult does nothing with the error unless a surgeon handler for slot 1 is installed.
 */
package com.alibaba.wireless.launch.home.bar;

import com.airbnb.lottie.LottieListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class LottieErrorListener implements LottieListener<Throwable> {
    private static transient ISurgeon $surgeonFlag;

    public LottieErrorListener(String str) {
    }

    @Override
    public final void onResult(Throwable th) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{
                    this,
                    th
            });
        }
    }
}
