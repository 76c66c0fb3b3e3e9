/*
 * Runnable, posted to the main thread by UrlImageSpan's download listener, that refreshes the
 * span's TextView after a downloaded image is installed and then notifies the span's image
 * listener.
 */
package com.alibaba.wireless.detail_ng.view;

public final class InvalidateRunnable implements Runnable {

    public InvalidateRunnable(UrlImageSpan span) {
        this.span = span;
    }
    @Override
    public final void run() {
        if (span.textView != null) {
            // Setting the same text again makes the TextView lay it out anew, so the span is
            // measured with its new drawable; invalidate then redraws it.
            span.textView.setText(span.textView.getText());
            span.textView.invalidate();
        }
        if (span.imageListener != null){
            span.imageListener.onImageLoaded();
        }

    }
    public final UrlImageSpan span;
}
