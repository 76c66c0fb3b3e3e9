/*
 * Runs one forwarded load event on the main thread. A ResultEvent whose first value is not null is
 * first applied through the owner's handleData in the forwarder's mode. For a reset load,
 * handleData is followed by notifyDataChanged, onDataLoaded and notifySyncManager. Every event,
 * with or without a result, is then passed to the owner view's onDataEvent.
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.extra.view.IView;

import logging.GlobalFlags;

public final class EventDispatchTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    public final IView.DataEvent dataEvent;

    public final DataEventForwarder forwarder;

    @Override // java.lang.Runnable
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        try {
            IView.DataEvent event = this.dataEvent;
            boolean isResult = event instanceof IView.ResultEvent;
            if (isResult) {
                Object obj = ((IView.ResultEvent) event).values[0];
                if (obj != null) {
                    DataEventForwarder source = this.forwarder;
                    source.owner.handleData(source.mode, obj);
                    // loadMore results skip the notify calls; only the list field updated in
                    // handleData reflects them.
                    if (this.forwarder.mode == APagingVM.Mode.reset) {
                        this.forwarder.owner.notifyDataChanged();
                        this.forwarder.owner.onDataLoaded();
                        this.forwarder.owner.notifySyncManager();
                    }
                }
            }
            this.forwarder.owner.getView().onDataEvent(this.dataEvent);
        } catch (Throwable th) {
            // Failures from handleData or the view are printed; they are rethrown out of run only
            // when GlobalFlags reports a debuggable build.
            th.printStackTrace();
            // Only debug builds let the failure propagate
            if (GlobalFlags.isDebuggable()) {
                throw th;
            }
        }
    }

    public EventDispatchTask(DataEventForwarder forwarder2, IView.DataEvent dataEvent2) {
        this.forwarder = forwarder2;
        this.dataEvent = dataEvent2;
    }
}
