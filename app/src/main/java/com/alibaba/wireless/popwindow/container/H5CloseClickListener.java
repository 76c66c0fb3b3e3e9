/*
 * On a click, reloads the container's web view and then hides its error page through
 * hideErrorPage2.
 */
package com.alibaba.wireless.popwindow.container;

import android.view.View;

public final class H5CloseClickListener implements View.OnClickListener {

    public final H5PageContainer container;

    public H5CloseClickListener(H5PageContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.reloadWebView();
        container.hideErrorPage2();
    }
}
