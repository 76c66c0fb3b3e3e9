/*
 * Observer that pushes a changed value into a view through an ISyncToView, passing the view,
 * attribute path and view model given at construction. On the main looper, update calls syncToView
 * directly. From any other thread it wraps the call in a Runnable posted through Handler_, so the
 * sync happens after update returns.
 */
package com.alibaba.wireless.mvvm.binding;

import android.os.Looper;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.observable.ObservableSubject;
import com.alibaba.wireless.mvvm.observable.Observer;
import com.alibaba.wireless.util.Handler_;

public class AttributeObserver implements Observer {
    private static transient ISurgeon $surgeonFlag;
    private String path;
    protected View view;

    private IViewModel iViewModel;
    private ISyncToView iSyncToView;

    /**
     * iSyncToView may be null, in which case every update is ignored.
     */
    public AttributeObserver(View view, String path, IViewModel iViewModel, ISyncToView iSyncToView) {
        this.view = view;
        this.path = path;
        this.iViewModel = iViewModel;
        this.iSyncToView = iSyncToView;
    }

    @Override
    public void update(ObservableSubject observable, final Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, observable, obj});
            return;
        }
        if (this.iSyncToView != null) {
            // Sync on the main thread; post to it when called from elsewhere
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.iSyncToView.syncToView(this.view, this.path, this.iViewModel, obj);
            } else {
                // obj is final so the Runnable can capture it; the other values are read from this
                // observer when the Runnable runs, not when it is posted.
                Handler_.getInstance().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        // The posted Runnable has its own flag, checked under key 1 before the
                        // sync.
                        ISurgeon runnableSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(runnableSurgeon, "1")) {
                            runnableSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        AttributeObserver.this.iSyncToView.syncToView(AttributeObserver.this.view, AttributeObserver.this.path, AttributeObserver.this.iViewModel, obj);
                    }
                });
            }
        }
    }
}
