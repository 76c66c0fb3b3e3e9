/*
 * Runnable that performs the last step of a TargetPositionCallback move. It is posted on the
 * ViewPager after the optional instant jump next to the target, and its setCurrentItem uses the
 * default smooth scroll, so only the final page change animates.
 */
package com.alibaba.wireless.video.shortvideo.impl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.video.core.BaseMediaController;

public final class PositionScrollTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final CollectionShortVideoFragment.TargetPositionCallback owner;
    public final Integer position;

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The fragment is reached through the owner's getController, because this class sits
        // outside CollectionShortVideoFragment.
        BaseMediaController controller = this.owner.getController();
        controller.viewPager.setCurrentItem(this.position.intValue());
    }

    public PositionScrollTask(CollectionShortVideoFragment.TargetPositionCallback targetPositionCallback, Integer num) {
        this.owner = targetPositionCallback;
        this.position = num;
    }
}
