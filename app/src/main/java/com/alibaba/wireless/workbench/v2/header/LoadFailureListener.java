/*
 * Lottie listener that casts each result to Throwable and otherwise ignores it; a non-Throwable
 * result throws ClassCastException.
 */
package com.alibaba.wireless.workbench.v2.header;

import com.airbnb.lottie.LottieListener;

public final class LoadFailureListener implements LottieListener {

    @Override
    public final void onResult(Object obj) {
        Throwable error = (Throwable) obj;
    }
}
