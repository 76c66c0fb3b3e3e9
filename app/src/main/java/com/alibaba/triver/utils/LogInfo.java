/*
 * Serializable base for log records, holding the time stamp, app id, process name and extra text
 * inherited by its subclasses.
 */
package com.alibaba.triver.utils;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class LogInfo implements Serializable {
    public long timeStamp;
    public String appId;
    public String processName;
    public String ext;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }
}
