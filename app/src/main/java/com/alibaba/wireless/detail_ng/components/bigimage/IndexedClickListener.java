package com.alibaba.wireless.detail_ng.components.bigimage;

import android.view.View;

import com.alibaba.wireless.im.init.IMCardInterceptor;

/**
 * Shared click listener: the index picks the handler. Index 1 opens the download page of the
 * IM card dialog; other indexes do nothing.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int index;

    public IndexedClickListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 1:
                IMCardInterceptor.openDownloadPage(view);
                return;
            default:
                return;
        }
    }
}
