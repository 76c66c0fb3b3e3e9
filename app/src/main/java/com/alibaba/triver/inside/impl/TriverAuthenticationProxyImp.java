/*
 * Extends the default tiny-app URL permission check with a fixed set of allowed hosts. A URL whose
 * parsed host is in the set returns IGNORE; any other URL, including one that cannot be parsed or
 * has no host, goes to the default check.
 */
package com.alibaba.triver.inside.impl;

import android.net.Uri;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.permission.service.DefaultAuthenticationProxyImpl;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashSet;
import java.util.Set;

public class TriverAuthenticationProxyImp extends DefaultAuthenticationProxyImpl {

    private static final Set<String> TRIVER_WHITE_DOMAIN_SET = new HashSet<>();
    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        TRIVER_WHITE_DOMAIN_SET.add("whitelist-one.example");
        TRIVER_WHITE_DOMAIN_SET.add("whitelist-two.example");
    }
    @Override
    public ApiPermissionCheckResult interceptUrlForTiny(String url, String api, Page page, boolean interceptConfig) {
        Uri uri = UrlUtils.parseUrl(url);
        if(uri != null){
            String host = uri.getHost();
            // Matching is an exact string lookup, so a subdomain of a listed host is not in the
            // set and falls through to the default check.
            if(host != null && TRIVER_WHITE_DOMAIN_SET.contains(host)){
                return ApiPermissionCheckResult.IGNORE;
            }
        }

        return super.interceptUrlForTiny(url, api, page, interceptConfig);
    }
}
