/*
 * Error log record extending LogInfo with sub-type, page name, message and code, all public and
 * set directly by callers. toString prints them together with the inherited appId, processName and
 * ext, but leaves out timeStamp.
 */
package com.alibaba.triver.utils;

import com.alibaba.wireless.belrevia.Dog;

public class ErrorLogInfo extends LogInfo {
    public String subType;
    public String pageName;
    public String errorMsg;
    public String errorCode;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public String toString() {
        return "ErrorLogInfo{" +
                "errorMsg='" + errorMsg + '\'' +
                ", subType='" + subType + '\'' +
                ", appId='" + appId + '\'' +
                ", pageName='" + pageName + '\'' +
                ", processName='" + processName + '\'' +
                ", ext='" + ext + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
