/*
 * String constants for the first-launch page type: "normal" or "amug".
 */
package com.alibaba.wireless.valrilor.log;

public @interface FirstLaunchPageType {
    public static final String NORMAL_TYPE="normal";
    public static final String AMUG_TYPE="amug";
}
