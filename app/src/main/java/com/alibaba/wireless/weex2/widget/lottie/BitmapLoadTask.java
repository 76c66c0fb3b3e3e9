/*
 * Fills in the network images of a Lottie composition and then shows it. run walks the asset map.
 * Each asset with no bitmap whose file name starts with http gets a bitmap, either from
 * LottiePlatformView.BITMAP_CACHE or from a synchronous download through the holder's image
 * service, which is then resized to the asset and cached by URL. Only after the loop does it post
 * setComposition and playAnimation to the main handler, so the composition is shown with its
 * images attached. The download blocks whichever thread calls run.
 */
package com.alibaba.wireless.weex2.widget.lottie;

import android.graphics.Bitmap;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import java.util.Map;

/**
 * Runnable 缓存Lottie动画图片资源
 */
public final class BitmapLoadTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 监听器holder
     */
    public final CompositionLoadedListener holder;

    /**
     * Lottie动画中使用的图片Map
     */
    public final Map assets;

    /**
     * Lottie动画
     */
    public final LottieComposition composition;

    public BitmapLoadTask(CompositionLoadedListener holder, Map assets, LottieComposition composition) {
        super();
        this.holder = holder;
        this.assets = assets;
        this.composition = composition;
    }

    @Override
    public void run() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The raw map is read as names to LottieImageAsset. A null entry, an asset that already
        // holds a bitmap, or a non-http name is left alone.
        for (String key : ((Map<String, LottieImageAsset>) assets).keySet()) {
            LottieImageAsset asset = ((Map<String, LottieImageAsset>) assets).get(key);
            if (null != asset && !asset.hasBitmap() && asset.getFileName().startsWith("http")) {
                String fileName = asset.getFileName();
                Bitmap bitmap;
                // A cache hit skips the download and resize. The same Bitmap object is then shared
                // by every asset with that URL.
                if (LottiePlatformView.BITMAP_CACHE.get(fileName) != null) {
                    bitmap = LottiePlatformView.BITMAP_CACHE.get(fileName);
                } else {
                    bitmap = SafeLottieAnimationView.resize(
                            holder.platformView.imageService.syncDownloadBitmap(asset.getFileName()),
                            asset
                    );
                    LottiePlatformView.BITMAP_CACHE.put(fileName, bitmap);
                }
                asset.setBitmap(bitmap);
            }
        }
        Handler_.getMainHandler().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                holder.platformView.lottieAnimationView.setComposition(composition);
                holder.platformView.lottieAnimationView.playAnimation();
            }
        });
    }
}
