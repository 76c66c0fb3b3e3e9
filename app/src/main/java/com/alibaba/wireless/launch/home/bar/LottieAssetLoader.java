/*
 * Defers loading a bundled Lottie animation until the home page reports it is interactive. On that
 * callback the stored asset name is mapped through HomeBarTabs.getTabLottieFile, and the
 * composition is requested from the app's assets. The stored listener is then attached to the
 * returned task to receive any load failure.
 */
package com.alibaba.wireless.launch.home.bar;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.util.AppUtil;

public final class LottieAssetLoader implements HomeApmMonitor.HomeInteractiveListener {

    private static transient ISurgeon $surgeonFlag;
    public final String assetName;
    public final LottieListener<Throwable> failureListener;

    /**
     * The error listener is kept only as a LottieListener of Throwable, which is all the failure
     * hook needs.
     */
    public LottieAssetLoader(String str, LottieErrorListener lottieErrorListener) {
        this.assetName = str;
        this.failureListener = lottieErrorListener;
    }

    @Override // com.alibaba.wireless.home.v9.monitor.HomeApmMonitor.HomeInteractiveListener
    public final void onHomeInteractive() {
        LottieTask<LottieComposition> fromAsset;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else if ((fromAsset = LottieCompositionFactory.fromAsset(AppUtil.getApplication(), HomeBarTabs.getTabLottieFile(this.assetName))) != null) {
            fromAsset.addFailureListener(this.failureListener);
        }
    }
}
