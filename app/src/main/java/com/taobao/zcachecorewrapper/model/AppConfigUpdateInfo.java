/*
 * Plain mutable record of an app update result: app name, next version, URL, and an error message
 * with its code.
 */
package com.taobao.zcachecorewrapper.model;

import com.alibaba.wireless.belrevia.Dog;

public class AppConfigUpdateInfo {
    public String appName;
    public String nextVersion;
    public String url;
    public String errMsg;
    public int    errCode;

    static {
        Dog.watch(323, "com.taobao.android:zcachecorewrapper");
    }
}
