/*
 * Maps a requested service name to its delegate: only the global-param file-provider service name
 * resolves, to a fixed string, and any other name resolves to null.
 */
package com.alibaba.wireless.launch.init.home;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyBase;

public class GlobalParamServiceProxy extends ServiceProxyBase {

    public GlobalParamServiceProxy(Context context) {
        super(null);
        setApplicationContext(context);
    }

    @Override
    protected Object createServiceDelegate(String serviceName) {
        if(TextUtils.equals(serviceName, "global_param_file_provider_service")) {
            return "com.alibaba.wireless.fileProvider";
        }

        return null;
    }
}
