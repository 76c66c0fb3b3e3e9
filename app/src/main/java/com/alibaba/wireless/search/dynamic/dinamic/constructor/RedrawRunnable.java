/*
 * Makes the TextView that holds a UrlImageSpan re-measure and repaint after ImageLoadListener has
 * swapped in the downloaded drawable; the listener's onResponse posts it through Handler_.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class RedrawRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final ImageLoadListener listener;

    public RedrawRunnable(ImageLoadListener imageLoadListener) {
        this.listener = imageLoadListener;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        TextView textView = this.listener.span.textView;
        // A span can be built with a null TextView; in that case nothing is refreshed.
        if (textView != null) {
            // Setting the same text again makes the TextView lay out its spans afresh, so getSize
            // reports the new drawable's width and line height.
            textView.setText(textView.getText());
            this.listener.span.textView.invalidate();
        }
        this.listener.span.getClass();
    }
}
