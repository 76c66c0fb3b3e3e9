/*
 * Parses a match mode by exact name, defaulting to fuzzy for null, empty or unrecognized strings.
 */
package com.alipay.mobile.rapidsurvey.behavior;

public enum MatchMode {
    fuzzy,
    accurate;

    public static MatchMode fromString(String s) {
        MatchMode[] modes = MatchMode.values();
        for (MatchMode mode : modes) {
            if (mode.toString().equals(s)) {
                return mode;
            }
        }
        return MatchMode.fuzzy;
    }
}
