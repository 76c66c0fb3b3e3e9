/*
 * Runs after a downloaded image has been put into a UrlImageSpan and makes the span's TextView
 * measure and draw again.
 */
package com.alibaba.wireless.workbench.widget;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class RefreshRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final ImageLoadListener listener;

    public RefreshRunnable(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (listener.owner.textView != null) {
            // Setting the same text again re-measures the spans, so getSize reports the new
            // drawable's width and line metrics.
            listener.owner.textView.setText(listener.owner.textView.getText());
            listener.owner.textView.invalidate();
        }
        listener.owner.getClass();
    }
}
