/*
 * Plain serializable record describing one log entry through public string fields, with logs held
 * as an untyped Object; the LogType enum names three kinds: normal, config and step.
 */
package com.taobao.android.testutils.log;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public final class LogRule implements Serializable {


    public String tag;
    public String module;
    public Object logs;
    public String statusMsg;
    public String arg1;
    public String arg2;
    public String arg3;
    public String type;
    public String lifeCycleId;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public enum LogType {
        normal,
        config,
        step
    }

}
