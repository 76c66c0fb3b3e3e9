/*
 * String status values for AlarmArg; AlarmMonitor times from a COMMIT to the next record with
 * another status and the same id.
 */
package com.alibaba.android.halo.base.monitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ArgStatus {

    public static final String COMMIT = "commit";
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    public static final String CANCEL = "cancel";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ArgStatusDef {
    }
}
