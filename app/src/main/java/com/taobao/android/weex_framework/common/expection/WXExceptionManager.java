/*
 * Passes the page URL and JS version to the registered exception adapter as crash info. When no
 * adapter is registered, it does nothing.
 */
package com.taobao.android.weex_framework.common.expection;

import com.taobao.android.weex.WeexAdapterFactory;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;

import java.util.HashMap;
import java.util.Map;

public class WXExceptionManager {
    public static void setCrashInfo(String pageUrl, String jsVersion, String instanceId) {
        IWeex2ExceptionAdapter iWeex2ExceptionAdapter = WeexAdapterFactory.getExceptionAdapter();
        if (null != iWeex2ExceptionAdapter) {
            Map<String, String> map = new HashMap<>();
            map.put("page_url", pageUrl);
            map.put("js_version", jsVersion);
            iWeex2ExceptionAdapter.setCrashInfo(map);
        }
    }
}
