/*
 * Makes the manager's web view visible, since the view starts invisible. It does nothing if reset
 * has already dropped the view.
 */
package com.alibaba.wireless.v5.detail;

import android.view.View;

public final class ShowViewTask implements Runnable {
    public final WebFloatViewManager manager;

    public ShowViewTask(WebFloatViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.webView != null) {
            manager.webView.setVisibility(View.VISIBLE);
        }
    }
}
