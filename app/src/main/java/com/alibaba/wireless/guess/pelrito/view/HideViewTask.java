/*
 * Runnable that sets the view it holds to GONE when it runs, for use with delayed posting.
 */
package com.alibaba.wireless.guess.pelrito.view;

import android.view.View;

public final class HideViewTask implements Runnable {
    public final View view;

    public HideViewTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
}
