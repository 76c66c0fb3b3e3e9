/*
 * Receives a loaded Lottie composition and either plays it at once in the owning
 * LottiePlatformView or hands it off. When any image asset is a remote file without a bitmap, the
 * composition and its image map go to a BitmapLoadTask on TaskExecutor2 instead of being played
 * here.
 */
package com.alibaba.wireless.weex2.widget.lottie;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Iterator;
import java.util.Map;

import logging.TaskExecutor2;

public final class CompositionLoadedListener implements LottieListener {
    private static transient ISurgeon $surgeonFlag;
    public final LottiePlatformView platformView;

    @Override
    public final void onResult(Object obj) {
        LottieComposition composition = (LottieComposition) obj;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, composition});
            return;
        }
        Map<String, LottieImageAsset> imageMap = composition.getImages();
        // Remote images without a bitmap must be fetched before the composition can play
        boolean needLoad = false;
        // A null image map counts as nothing to load, so the composition plays directly. Otherwise
        // the scan stops at the first asset that has no bitmap and whose file name begins with
        // "http".
        if (imageMap != null) {
            Iterator it = imageMap.keySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                LottieImageAsset value = imageMap.get((String) it.next());
                if (value != null && !value.hasBitmap() && value.getFileName().startsWith("http")) {
                    needLoad = true;
                    break;
                }
            }
        }
        if (needLoad) {
            TaskExecutor2.execute(new BitmapLoadTask(this, imageMap, composition));
            return;
        }
        LottiePlatformView lottiePlatformView = this.platformView;
        // The composition is set before playAnimation, so the view has content when playback
        // starts.
        lottiePlatformView.lottieAnimationView.setComposition(composition);
        lottiePlatformView.lottieAnimationView.playAnimation();
    }

    public CompositionLoadedListener(LottiePlatformView platformView) {
        this.platformView = platformView;
    }
}
