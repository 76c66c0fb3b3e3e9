package com.alibaba.wireless.launch.home;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.home.bar.HomeBarView;

import app.bar.HomeBarHeightEvent;

import de.greenrobot.event.EventBus;

/**
 * Publishes the bar height as a sticky event, so subscribers that register later still get it. It
 * runs after layout via View.post.
 */
public final class BarHeightPostTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final HomeBarView view;

    public BarHeightPostTask(HomeBarView homeBarView) {
        this.view = homeBarView;
    }

    @Override // java.lang.Runnable
    public void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            EventBus.getDefault().postSticky(new HomeBarHeightEvent(view.getHeight()));
        }
    }
}
