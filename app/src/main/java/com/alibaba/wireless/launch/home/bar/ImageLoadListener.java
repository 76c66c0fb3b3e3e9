/*
 * Waits for the home bar image prefetch started by HomeBarPresenter.deliverBar. Once the
 * PrefetchEvent reports completion, it hands the stored bar to the callback with needExpose true.
 */
package com.alibaba.wireless.launch.home.bar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarDataBean;
import com.taobao.phenix.intf.event.IPhenixListener;

import imageevent.PrefetchEvent;

public final class ImageLoadListener implements IPhenixListener<PrefetchEvent> {
    private static transient ISurgeon $surgeonFlag;
    public final NewHomeBarViewManager.ViewModelCallback callback;
    public final HomeBarDataBean bar;

    public ImageLoadListener(NewHomeBarViewManager.ViewModelCallback viewModelCallback, HomeBarDataBean homeBarDataBean) {
        this.callback = viewModelCallback;
        this.bar = homeBarDataBean;
    }

    @Override
    public final boolean onHappen(PrefetchEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{
                    this,
                    event
            })).booleanValue();
        }
        // Events that are not completed are ignored, so onDataBack fires only on the completion
        // event; the local path returns true in both branches.
        if (event.completed) {
            this.callback.onDataBack(this.bar, true);
            return true;
        }
        return true;
    }
}
