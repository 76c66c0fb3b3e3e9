/*
 * Request modes; RENDER and ASYNC name AlarmMonitor's performance records, while SUBMIT or any
 * other value gives an empty name.
 */
package com.alibaba.android.halo.base.monitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NetworkType {

    public static final String SUBMIT = "submit";
    public static final String ASYNC = "async";
    public static final String RENDER = "render";

    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkTypeDef {
    }
}
