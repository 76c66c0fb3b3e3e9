// Stand-in for the security guard SDK (com.taobao.wireless.security) class HttpUtils2: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.wireless.security.adapter.common;

public class HttpUtils2 {

    public static com.taobao.wireless.security.adapter.common.HttpResponse2 get(java.lang.String p0) {
        return null;
    }
}
