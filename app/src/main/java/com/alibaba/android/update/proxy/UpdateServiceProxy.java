/*
 * Maps a service name to a new update-state object for the proxy base class, and returns null for
 * any name it does not know. The constructor gives the base class null and then sets the context
 * separately.
 */
package com.alibaba.android.update.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyBase;
import com.alibaba.android.update.state.DownloadedState;
import com.alibaba.android.update.state.DownloadingState;
import com.alibaba.android.update.state.UndownloadState;

public class UpdateServiceProxy extends ServiceProxyBase {

    public UpdateServiceProxy(Context context) {
        super(null);
        setApplicationContext(context);
    }

    @Override
    protected Object createServiceDelegate(String table) {
        // undownload_state_service
        if (TextUtils.equals(table, "undownload_state_service")) {
            return new UndownloadState();
        }
        // downloading_state_service
        if (TextUtils.equals(table, "downloading_state_service")) {
            return new DownloadingState();
        }
        // downloaded_state_service
        if (TextUtils.equals(table, "downloaded_state_service")) {
            return new DownloadedState();
        }
        return null;
    }
}
