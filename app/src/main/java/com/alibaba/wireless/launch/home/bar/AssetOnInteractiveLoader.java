/*
 * Defers loading a Lottie animation bundled in the app's assets until the home page reports it is
 * interactive. The loader is registered with HomeApmMonitor as an interactive listener. When that
 * callback fires, it turns the asset key into a file name through HomeBarTabs and passes the
 * parsed composition to the stored listener.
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

public final class AssetOnInteractiveLoader implements HomeApmMonitor.HomeInteractiveListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Typed as a plain LottieListener but always built from a LottieCompositionListener, which
     * applies the composition to a tab view.
     */
    public final LottieListener listener;
    public final String assetKey;

    public AssetOnInteractiveLoader(String assetKey, LottieCompositionListener listener) {
        this.assetKey = assetKey;
        this.listener = listener;
    }

    @Override // com.alibaba.wireless.home.v9.monitor.HomeApmMonitor.HomeInteractiveListener
    public final void onHomeInteractive() {
        // When the surgeon hook supports id "1", the hook handles the call and the asset is not
        // loaded here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        LottieTask<LottieComposition> fromAsset = LottieCompositionFactory.fromAsset(AppUtil.getApplication(), HomeBarTabs.getTabLottieFile(assetKey));
        // The listener is attached only when Lottie returned a task; Lottie calls it with the
        // composition once parsing succeeds.
        if (fromAsset != null) {
            fromAsset.addListener(listener);
        }
    }
}
