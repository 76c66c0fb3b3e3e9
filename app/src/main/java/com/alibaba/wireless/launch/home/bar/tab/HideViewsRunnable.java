/*
 * Hides a tip bubble and its image by setting both to GONE; setTips posts it to run ten seconds
 * after showing them.
 */
package com.alibaba.wireless.launch.home.bar.tab;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class HideViewsRunnable implements Runnable {

    private static transient ISurgeon $surgeonFlag;

    public final FrameLayout layout;
    public final ImageView view;

    public HideViewsRunnable(FrameLayout frameLayout, ImageView imageView) {
        this.layout = frameLayout;
        this.view = imageView;
    }

    /**
     * Hides both views when it runs, unless the static hook handles key "1", in which case nothing
     * else happens.
     */
    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            layout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }
}
