/*
 * Floor kinds recorded in render alarms; AlarmMonitor tags every template download with PELRITO.
 */
package com.alibaba.android.halo.base.monitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FloorType {

    public static final String NATIVE = "native";
    public static final String PELRITO = "pelrito";

    @Retention(RetentionPolicy.SOURCE)
    public @interface FloorTypeDef {
    }
}
