package com.alibaba.wireless.weex.prefetchx;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.dcenter.service.IDService;
import com.alibaba.wireless.dcenter.service.IDServiceMappingHandler;

public class PrefetchXServiceMappingHandler implements IDServiceMappingHandler {

    @Override
    public String keyMapping(Uri uri) {
        String scheme = uri.getScheme();
        if (PrefetchXService.SCHEMA.equals(scheme)) {
            if (!TextUtils.isEmpty(uri.getPath())) {
                return PrefetchXService.SCHEMA + "_" + uri.getPath();
            }
        }
        return null;
    }

    @Override
    public IDService serviceMapping(Uri uri) {
        String scheme = uri.getScheme();
        if (PrefetchXService.SCHEMA.equals(scheme)) {
            if (!TextUtils.isEmpty(uri.getPath())) {
                // A new service instance is created on every call.
                return new PrefetchXService();
            }
        }
        return null;
    }
}
