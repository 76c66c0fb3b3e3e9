package com.alibaba.wireless.weex.data;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.dcenter.service.IDService;
import com.alibaba.wireless.dcenter.service.IDServiceMappingHandler;

/**
 * Roc 服务的映射类。
 */
public class RocServiceMappingHandler implements IDServiceMappingHandler {

    @Override
    public String keyMapping(Uri uri) {
        if ("weexroc".equals(uri.getScheme()) && !TextUtils.isEmpty(uri.getPath())) {
            return "weexroc_" + uri.getPath();
        } else {
            return null;
        }
    }

    @Override
    public IDService serviceMapping(Uri uri) {
        if ("weexroc".equals(uri.getScheme()) && !TextUtils.isEmpty(uri.getPath())) {
            // A new RocDService is created on each call.
            return new RocDService();
        } else {
            return null;
        }
    }

}
