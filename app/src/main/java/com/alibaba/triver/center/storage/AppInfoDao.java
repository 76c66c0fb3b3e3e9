/*
 * One cached app record as read from or written to the cached_app_info2 table;
 * lastRequestTimeStamp is compared with the current time in milliseconds when old rows are
 * cleared.
 */
package com.alibaba.triver.center.storage;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class AppInfoDao implements Serializable {
    public String appId;
    public AppModel appInfo;
    public long lastUsedTimeStamp;
    public long lastRequestTimeStamp;
    public String version;
    public String type;
    public String extra;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }
}
