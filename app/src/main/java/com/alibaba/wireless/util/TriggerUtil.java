/*
 * Maps the numeric trigger types 9 through 16 to event names and returns an empty string for any
 * other value.
 */
package com.alibaba.wireless.util;

public class TriggerUtil {

    public static String getUnifyTriggerName(int triggerType) {
        switch (triggerType) {
            case 9:
                return "enter";
            case 10:
                return "back";
            case 11:
                return "leave";
            case 12:
                return "click";
            case 13:
                return "expose";
            case 14:
                return "custom";

            case 15:
                return "scrollStart";

            case 16:
                return "scrollEnd";
            // Unknown types give "" rather than null, so callers can concatenate or compare the
            // result without a null check.
            default:
                return "";
        }
    }

}
