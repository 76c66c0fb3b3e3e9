package com.alibaba.wireless.windvane.pha;

import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * The app's PHA downgrade handler, set up by PhaInitializer. The container asks it first when a
 * page has to fall back to plain H5 with a non-zero error code (DefaultPHAContainer.downgrade):
 * answering true would mean the handler had opened another page itself. The app keeps no page of
 * its own for this, so the handler records the error code and leaves the container to open the
 * page's own downgrade URL.
 */
public class TBDowngradeHandler implements IDowngradeHandler {

    private static final String TAG = "PHADowngrade";

    @Override
    public boolean downgrade(int errorCode) {
        AdapterForTLog.logw(TAG, "PHA page downgraded to H5, errorCode=" + errorCode);
        // Not handled here: the container follows the page's downgrade URL.
        return false;
    }
}
