/*
 * Serializable holder for an error-guide answer: error texts plus an action type and a button's
 * name and URL, filled from JSON by field name.
 */
package com.alibaba.triver.kit.error;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class ErrorGuideRspData implements Serializable {
    public String errorInfo;
    public String subErrorInfo;
    public String actionType;
    public String buttonName;
    public String buttonUrl;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }
}
