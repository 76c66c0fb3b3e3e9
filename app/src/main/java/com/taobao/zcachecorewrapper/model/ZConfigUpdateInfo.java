/*
 * Plain mutable record of a config update: current location version, next version, URL, and an
 * error message with its code.
 */
package com.taobao.zcachecorewrapper.model;

import com.alibaba.wireless.belrevia.Dog;

public class ZConfigUpdateInfo {
    public String locationVersion;
    public String nextVersion;
    public String url;
    public String errMsg;
    public int    errCode;

    static {
        Dog.watch(323, "com.taobao.android:zcachecorewrapper");
    }
}
