/*
 * Applies Lottie compositions and static images to bottom-bar tab views. One shared instance comes
 * from getInstance. scheduleImageLoad wraps a view in a LottieCompositionListener and registers an
 * asset-based or URL-based loader with HomeApmMonitor, so animations load only once the home page
 * is interactive. Compositions can arrive on any thread; dispatchComposition runs applyComposition
 * on the main thread. loadBarImage covers static images: circular network images, built-in icon
 * resources, or network images with a resource fallback. Each method first offers the call to the
 * surgeon hook and skips its own body when the hook takes it.
 */
package com.alibaba.wireless.launch.home.bar;

import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.tab.SafeLottieView;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;

import app.bitmap.CircleBitmapProcessor;
import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;

public final class BarAnimationHelper {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile BarAnimationHelper instance;

    public static BarAnimationHelper getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BarAnimationHelper) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The unsynchronized check avoids locking after the first creation. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (BarAnimationHelper.class) {
                if (instance == null) {
                    instance = new BarAnimationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Static entry point used by LottieCompositionListener: i is the repeat count, z is passed on
     * as the reversed flag and z2 as autoPlay.
     */
    public static void dispatchComposition(BarAnimationHelper barAnimationHelper, final LottieComposition lottieComposition, final LottieAnimationView lottieAnimationView, final int i, final boolean z, final boolean z2) {
        // Calling getClass() throws NullPointerException straight away for a null helper, before
        // anything is posted.
        barAnimationHelper.getClass();
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{barAnimationHelper, lottieComposition, lottieAnimationView, Integer.valueOf(i), Boolean.valueOf(z), Boolean.valueOf(z2)});
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            barAnimationHelper.applyComposition(lottieComposition, lottieAnimationView, i, z, z2);
        } else {
            // Views may only be touched on the main thread
            Handler_.getMainHandler().post(() -> barAnimationHelper.applyComposition(lottieComposition, lottieAnimationView, i, z, z2));
        }
    }

    public final void applyComposition(LottieComposition lottieComposition, LottieAnimationView lottieAnimationView, int repeatCount, boolean reversed, boolean autoPlay) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, lottieComposition, lottieAnimationView, Integer.valueOf(repeatCount), Boolean.valueOf(reversed), Boolean.valueOf(autoPlay)});
            return;
        }
        lottieAnimationView.setComposition(lottieComposition);
        // The repeat count goes straight to Lottie, so 0 plays the animation once and
        // LottieDrawable.INFINITE (-1) loops it.
        lottieAnimationView.setRepeatCount(repeatCount);
        // Speed -1 plays the animation from its last frame back to its first; speed 1 plays it
        // forward at normal rate.
        if (reversed) {
            lottieAnimationView.setSpeed(-1.0f);
        } else {
            lottieAnimationView.setSpeed(1.0f);
        }
        // Without autoPlay the composition is only attached, and it waits for a later
        // playAnimation call.
        if (autoPlay) {
            lottieAnimationView.playAnimation();
        }
    }

    /**
     * Chooses one of three paths. Circular requests are loaded with cropping processors.
     * Otherwise, a URL that HomeBarTabs maps to a bundled icon resource uses that resource. Any
     * other URL is loaded from the network, and fallbackKey is used if that load fails.
     */
    public final void loadBarImage(SafeLottieView safeLottieView, String imageUrl, boolean circular, String fallbackKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, safeLottieView, imageUrl, Boolean.valueOf(circular), fallbackKey});
        } else if (circular) {
            ImageLoadRequest load = ImageLoader2.getInstance().load(imageUrl);
            // Adds a circle crop plus a rounded-corner processor built from 40dp converted to
            // pixels for the screen density, applied to all corners.
            load.addProcessors(new CircleBitmapProcessor(), new RoundedCornersBitmapProcessor(DisplayUtil.dipToPixel(40.0f), DisplayUtil.dipToPixel(40.0f), 0, RoundedCornersBitmapProcessor.CornerType.ALL));
            load.into(safeLottieView, 1.0f);
        } else if (HomeBarTabs.getTabIconRes(imageUrl) != -1) {
            safeLottieView.setImageResource(HomeBarTabs.getTabIconRes(imageUrl));
        } else {
            ImageLoadRequest load2 = ImageLoader2.getInstance().load(imageUrl);
            // Both listeners are set before start(). On failure, ResourceFallbackListener takes
            // over with fallbackKey; on success, DrawableSetListener puts the bitmap on the view.
            load2.failureListener = new ResourceFallbackListener(fallbackKey, safeLottieView);
            load2.successListener = new DrawableSetListener(safeLottieView);
            load2.start();
        }
    }

    /**
     * Passes true for play-on-load, with i as the repeat count and str2 as the fallback asset key.
     */
    public final void showImage(SafeLottieView safeLottieView, String str, int i, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, safeLottieView, str, Integer.valueOf(i), str2});
        } else {
            scheduleImageLoad(safeLottieView, str, i, true, str2);
        }
    }

    public final void scheduleImageLoad(SafeLottieView safeLottieView, String str, int i, boolean z, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, safeLottieView, str, Integer.valueOf(i), Boolean.valueOf(z), Boolean.FALSE, str2});
            return;
        }
        // A single listener carries the view, repeat count and play flag to whichever loader is
        // chosen below.
        LottieCompositionListener lottieCompositionListener = new LottieCompositionListener(this, safeLottieView, i, z);
        // If the key names a bundled Lottie file, it is loaded from assets. Otherwise str is
        // treated as a download URL and str2 is kept for the failure fallback. In both cases
        // nothing loads until HomeApmMonitor reports the home page interactive.
        if (HomeBarTabs.getTabLottieFile(str) != null) {
            HomeApmMonitor.getInstance().addHomeInteractiveListener(new AssetOnInteractiveLoader(str, lottieCompositionListener));
        } else {
            HomeApmMonitor.getInstance().addHomeInteractiveListener(new UrlOnInteractiveLoader(str, lottieCompositionListener, str2, safeLottieView));
        }
    }
}
