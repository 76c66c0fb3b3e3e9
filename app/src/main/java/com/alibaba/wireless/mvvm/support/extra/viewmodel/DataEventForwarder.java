/*
 * Relays the events of one APagingVM load to the main thread. Each event is wrapped in an
 * EventDispatchTask, together with this forwarder's fixed mode, and posted to the owner's handler.
 * Events are dropped when the owner's view is a Fragment with no activity; if that check throws,
 * the exception is ignored and the event is still posted.
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.extra.view.IView;

public final class DataEventForwarder implements IView {
    private static transient ISurgeon $surgeonFlag;

    public final APagingVM owner;
    /**
     * The mode the load ran with, which tells the dispatch task how to apply results.
     */
    public final APagingVM.Mode mode;

    public DataEventForwarder(APagingVM APagingVM, APagingVM.Mode mode) {
        this.owner = APagingVM;
        this.mode = mode;
    }

    @Override // com.alibaba.wireless.mvvm.support.extra.view.IView
    public final void onDataEvent(IView.DataEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, event});
            return;
        }
        try {
            // Drop events for a fragment that is no longer attached
            if ((owner.getView() instanceof Fragment) && ((Fragment) owner.getView()).getActivity() == null) {
                return;
            }
        } catch (Throwable th) {
        }
        owner.handler.post(new EventDispatchTask(this, event));
    }
}
