/*
 * Image-loader success callback that puts the loaded bitmap onto a bottom-bar tab view;
 * BarAnimationHelper.loadBarImage attaches it to network requests for non-circular icons.
 */
package com.alibaba.wireless.launch.home.bar;

import android.graphics.drawable.BitmapDrawable;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.tab.SafeLottieView;
import com.taobao.phenix.intf.event.IPhenixListener;

import imageevent.BitmapLoadEvent;
import imageevent.ImageEvent;

public final class DrawableSetListener implements IPhenixListener<ImageEvent> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Typed as the LottieAnimationView base class, but holds the SafeLottieView passed to the
     * constructor.
     */
    public final LottieAnimationView view;

    public DrawableSetListener(SafeLottieView safeLottieView) {
        this.view = safeLottieView;
    }

    @Override
    public final boolean onHappen(ImageEvent imageEvent) {
        BitmapLoadEvent bitmapLoadEvent = (BitmapLoadEvent) imageEvent;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, bitmapLoadEvent})).booleanValue();
        }
        BitmapDrawable bitmapDrawable = bitmapLoadEvent.drawable;
        // When the event carries no drawable, the view keeps its current image and false is
        // returned.
        if (bitmapDrawable == null) {
            return false;
        }
        view.setImageDrawable(bitmapDrawable);
        return true;
    }
}
