/*
 * Defers fetching a Lottie animation from a URL until the home page reports it is interactive,
 * then attaches the stored failure listener to the returned task. Unlike the asset loader, it
 * passes the URL to LottieCompositionFactory.fromUrl unchanged.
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

public final class LottieUrlLoader implements HomeApmMonitor.HomeInteractiveListener {

    private static transient ISurgeon $surgeonFlag;
    public final String url;
    public final LottieListener<Throwable> failureListener;

    public LottieUrlLoader(String str, LottieErrorListener lottieErrorListener) {
        this.url = str;
        this.failureListener = lottieErrorListener;
    }

    @Override // com.alibaba.wireless.home.v9.monitor.HomeApmMonitor.HomeInteractiveListener
    public final void onHomeInteractive() {
        LottieTask<LottieComposition> fromUrl;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else if ((fromUrl = LottieCompositionFactory.fromUrl(AppUtil.getApplication(), this.url)) != null) {
            fromUrl.addFailureListener(this.failureListener);
        }
    }
}
