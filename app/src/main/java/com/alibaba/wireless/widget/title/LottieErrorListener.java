/*
 * Lottie failure listener that casts the result to Throwable before checking the hook, then passes
 * it to the surgeon hook only when id "1" is supported.
 */
package com.alibaba.wireless.widget.title;

import com.airbnb.lottie.LottieListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class LottieErrorListener implements LottieListener {
    private static transient ISurgeon $surgeonFlag;

    // Load failures are ignored.
    @Override
    public final void onResult(Object obj) {
        Throwable throwable = (Throwable) obj;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, throwable});
        }
    }
}
