/*
 * Forwards the host activity's resume to the container's WebView while registered, which is from
 * setupLifecycle until dismissal removes the observer.
 */
package com.alibaba.wireless.telmelia.container;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class H5LifecycleObserver implements LifecycleEventObserver {
    private static transient ISurgeon $surgeonFlag;

    public final H5CellContainer container;

    public H5LifecycleObserver(H5CellContainer container) {
        this.container = container;
    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            ipChange.surgeon$dispatch("1", new Object[]{this, source, event});
            return;
        }

        // Every other lifecycle event is ignored, and the null check skips the call once dismissal
        // has destroyed and cleared the WebView.
        if (event == Lifecycle.Event.ON_RESUME && container.webView != null) {
            container.webView.onResume();
        }
    }

}
