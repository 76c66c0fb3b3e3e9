/*
 * Lists the behavior kinds and maps a name to its constant by exact, case-sensitive match,
 * returning unknown for null or unmatched input.
 */
package com.alipay.mobile.rapidsurvey.behavior;

public enum BehaviorType {
    click,
    nonClick,
    openPage,
    exposure,// 曝光
    pageMonitor, // 页面监控
    unknown;

    public static BehaviorType fromString(String s) {
        BehaviorType[] types = BehaviorType.values();
        for (BehaviorType type : types) {
            if (type.toString().equals(s)) {
                return type;
            }
        }
        return unknown;
    }
}
