/*
 * Animation binding that carries a view model alongside the event data from AnimateEvent.
 * executeSync finds the IAnimateSync registered for the bound view's class or its nearest
 * registered superclass, falling back to the entry for View. It then hands itself and the view
 * model to that sync.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.AnimateEvent;

public class AnimateBinding extends AnimateEvent {
    private static transient ISurgeon $surgeonFlag;
    private IViewModel iViewModel;

    public AnimateBinding(String attrName, View view, String type, long duration, IViewModel iViewModel) {
        super(attrName, view, type, duration);
        this.iViewModel = iViewModel;
    }

    public void executeSync(SyncRegister syncRegister) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, syncRegister});
            return;
        }
        // Requires a sync registered for the view's class, one of its ancestors, or View.
        IAnimateSync animateSync = findAnimateSync(this.view.getClass(), syncRegister);
        animateSync.executeSync(this, this.iViewModel);
    }

    private IAnimateSync findAnimateSync(Class cls, SyncRegister syncRegister) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (IAnimateSync) surgeon.surgeon$dispatch("2", new Object[]{this, cls, syncRegister});
        }
        // Walk up the class hierarchy until a registered sync is found, falling back to View
        while (true) {
            // For a Button with only View registered, this tries Button, then TextView, then
            // returns the View entry; a null class goes straight to the View lookup.
            if (cls != null && View.class != cls) {
                IAnimateSync animateSync = syncRegister.getAnimateSync(cls);
                if (animateSync != null) {
                    return animateSync;
                }
                cls = cls.getSuperclass();
            } else {
                return syncRegister.getAnimateSync(View.class);
            }
        }
    }
}
