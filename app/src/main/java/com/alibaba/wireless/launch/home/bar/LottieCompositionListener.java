/*
 * Receives a parsed Lottie composition and forwards it to BarAnimationHelper.dispatchComposition,
 * together with the target view and play settings captured at construction. dispatchComposition
 * then applies it on the main thread. BarAnimationHelper creates one listener per scheduled load,
 * and both interactive loaders attach it to their Lottie tasks.
 */
package com.alibaba.wireless.launch.home.bar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.tab.SafeLottieView;

public final class LottieCompositionListener implements LottieListener {
    private static transient ISurgeon $surgeonFlag;
    public final boolean playOnLoad;
    public final int repeatCount;
    public final boolean reverse;
    public final BarAnimationHelper helper;
    public final LottieAnimationView view;

    public LottieCompositionListener(BarAnimationHelper barAnimationHelper, SafeLottieView safeLottieView, int i, boolean z) {
        this.helper = barAnimationHelper;
        this.view = safeLottieView;
        this.repeatCount = i;
        // This constructor always sets reverse to false, so compositions delivered through this
        // listener play forward at speed 1.
        this.reverse = false;
        this.playOnLoad = z;
    }

    @Override // com.airbnb.lottie.LottieListener
    public final void onResult(Object obj) {
        // The interface is implemented raw, so the composition arrives as Object and is cast back
        // here.
        LottieComposition composition = (LottieComposition) obj;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, composition});
        } else {
            // Argument order maps reverse to the reversed flag and playOnLoad to autoPlay.
            BarAnimationHelper.dispatchComposition(this.helper, composition, this.view, this.repeatCount, this.reverse, this.playOnLoad);
        }
    }
}
