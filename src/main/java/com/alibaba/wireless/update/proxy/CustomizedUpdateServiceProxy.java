/*
 * Serves the update library's state objects by service name: the library's own UndownloadState and
 * DownloadingState, plus CustomDownloadedState for the downloaded state.
 */
package com.alibaba.wireless.update.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyBase;
import com.alibaba.android.update.state.DownloadingState;
import com.alibaba.android.update.state.UndownloadState;

public class CustomizedUpdateServiceProxy extends ServiceProxyBase {

    public CustomizedUpdateServiceProxy(Context applicationContext) {
        super(null);
        setApplicationContext(applicationContext);
    }

    @Override
    protected Object createServiceDelegate(String serviceName) {
        // Names are matched exactly through TextUtils.equals; any other name, null included,
        // yields null.
        if (TextUtils.equals(serviceName, "undownload_state_service")) {
            return new UndownloadState();
        } else if (TextUtils.equals(serviceName, "downloading_state_service")) {
            return new DownloadingState();
        } else if (TextUtils.equals(serviceName, "downloaded_state_service")) {
            return new CustomDownloadedState();
        } else {
            return null;
        }
    }

}
