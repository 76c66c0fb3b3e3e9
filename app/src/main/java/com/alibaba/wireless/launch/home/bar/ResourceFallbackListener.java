/*
 * Replaces a failed image load on a tab view with a local drawable: the icon mapped to the stored
 * key when one exists, otherwise the generic default.
 */
package com.alibaba.wireless.launch.home.bar;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.tab.SafeLottieView;
import com.taobao.phenix.intf.event.IPhenixListener;

import imageevent.ImageEvent;
import imageevent.LocalLoadFailEvent;

/**
 * Image-load failure handler that swaps in a local icon for the given tab key.
 */
public final class ResourceFallbackListener implements IPhenixListener<ImageEvent> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Resolved only when a failure arrives, so it can name a different tab than the image that
     * failed.
     */
    public final String key;
    public final LottieAnimationView view;

    public ResourceFallbackListener(String str, SafeLottieView safeLottieView) {
        this.key = str;
        this.view = safeLottieView;
    }

    @Override
    public final boolean onHappen(ImageEvent imageEvent) {
        // The cast assumes only local-load-fail events reach this listener; any other event type
        // throws ClassCastException.
        LocalLoadFailEvent localLoadFailEvent = (LocalLoadFailEvent) imageEvent;
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports this method, its result replaces the local fallback entirely.
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, localLoadFailEvent})).booleanValue();
        }
        int tabIconRes = HomeBarTabs.getTabIconRes(key);
        LottieAnimationView lottieAnimationView = view;
        // -1 means the key has no built-in icon, so the generic default drawable is used.
        if (tabIconRes != -1) {
            lottieAnimationView.setImageResource(tabIconRes);
            return true;
        }
        lottieAnimationView.setImageResource(R.drawable.bar_default);
        // Both paths return true, so every failure counts as handled.
        return true;
    }
}
