/*
 * Names four hand grips, each tied to a lower-case string, and maps such strings back to a grip,
 * falling back to UNKNOWN.
 */
package com.alibaba.wireless.divine_behavior.model;

import androidx.annotation.Keep;

/**
 * 手势类型枚举
 */
@Keep
public enum HandGripType {

    LEFT_HAND("left"),

    RIGHT_HAND("right"),

    BOTH_HANDS("both"),

    UNKNOWN("unknown");

    private final String value;

    HandGripType(String value) {
        this.value = value;
    }

    @Keep
    public static HandGripType fromValue(String value) {
        if (value == null) return UNKNOWN;
        for (HandGripType type : values()) {
            // Exact, case-sensitive match: "both" gives BOTH_HANDS, while "Both" falls through to
            // UNKNOWN.
            if (type.value.equals(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    @Keep
    public String getValue() {
        return value;
    }
}
