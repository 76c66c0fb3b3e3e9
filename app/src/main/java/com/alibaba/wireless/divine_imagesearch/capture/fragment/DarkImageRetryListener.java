/*
 * Handles a dialog button click by dismissing the dialog passed in and doing nothing else.
 */
package com.alibaba.wireless.divine_imagesearch.capture.fragment;

import com.alibaba.wireless.v5.search.searchimage.capture.view.SearchImageDailog;

public final class DarkImageRetryListener implements SearchImageDailog.DialogClickListener {
    @Override
    public final void onClick(SearchImageDailog dailog) {
        dailog.dismiss();
    }
}
