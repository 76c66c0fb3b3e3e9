/*
 * Defers downloading a Lottie animation from a URL until the home page is interactive, with a
 * two-step fallback. When HomeApmMonitor calls onHomeInteractive, the composition is fetched from
 * the URL and the shared listener receives it on success. On failure, the fallback key is looked
 * up as a bundled asset and loaded into the same listener. If no such asset exists, the view shows
 * the default bar drawable.
 */
package com.alibaba.wireless.launch.home.bar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.tab.SafeLottieView;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.util.AppUtil;

public final class UrlOnInteractiveLoader implements HomeApmMonitor.HomeInteractiveListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Passed to HomeBarTabs.getTabLottieFile only after the download fails; when it names no
     * asset, the static default image is used instead.
     */
    public final String fallbackAssetKey;
    public final LottieListener listener;
    public final String url;
    public final LottieAnimationView view;

    public UrlOnInteractiveLoader(String str, LottieCompositionListener lottieCompositionListener, String str2, SafeLottieView safeLottieView) {
        this.url = str;
        this.listener = lottieCompositionListener;
        this.fallbackAssetKey = str2;
        this.view = safeLottieView;
    }

    @Override // com.alibaba.wireless.home.v9.monitor.HomeApmMonitor.HomeInteractiveListener
    public final void onHomeInteractive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        LottieTask<LottieComposition> fromUrl = LottieCompositionFactory.fromUrl(AppUtil.getApplication(), url);
        if (fromUrl != null) {
            // On download failure fall back to the bundled asset, else to the default icon
            fromUrl.addListener(listener).addFailureListener(new LottieListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override // com.airbnb.lottie.LottieListener
                public final void onResult(Object obj) {
                    Throwable error = (Throwable) obj;
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "1")) {
                        surgeon2.surgeon$dispatch("1", new Object[]{this, error});
                        return;
                    }
                    // The asset fallback reuses the same listener, so its repeat count and play
                    // flag still apply; this asset task has no failure listener of its own.
                    if (HomeBarTabs.getTabLottieFile(fallbackAssetKey) != null) {
                        LottieCompositionFactory.fromAsset(AppUtil.getApplication(), HomeBarTabs.getTabLottieFile(fallbackAssetKey)).addListener(listener);
                    } else {
                        // The last resort replaces any animation on the view with the bar_default
                        // drawable.
                        view.setImageResource(R.drawable.bar_default);
                    }
                }
            });
        }
    }
}
