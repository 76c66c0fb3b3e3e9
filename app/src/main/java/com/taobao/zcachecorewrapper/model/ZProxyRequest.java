/*
 * Plain mutable description of a request to proxy: headers, URL, a temporary file path and a
 * timeout, all set directly by callers.
 */
package com.taobao.zcachecorewrapper.model;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class ZProxyRequest {
    public HashMap<String, String> headers;
    public String                  url;
    public String                  tempFilePath;
    public int                     timeout;

    static {
        Dog.watch(323, "com.taobao.android:zcachecorewrapper");
    }
}
