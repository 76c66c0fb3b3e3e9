/*
 * Runnable that hides a ShortVideoFragment2's guide view. showGuideAnimation posts it on the main
 * handler with a 3000 ms delay, so the swipe guide disappears without user action.
 */
package com.alibaba.wireless.video.shortvideo.impl;

import android.view.View;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class GuideHideTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final ShortVideoFragment2 fragment;

    public GuideHideTask(ShortVideoFragment2 shortVideoFragment2) {
        this.fragment = shortVideoFragment2;
    }

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // If onPagerScrolled has already hidden the view, this changes nothing.
        this.fragment.guideView.setVisibility(View.GONE);
    }
}
