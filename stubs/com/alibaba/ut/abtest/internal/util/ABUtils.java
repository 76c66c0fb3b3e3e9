// Stand-in for the UT A/B-test SDK class ABUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.util;

public class ABUtils {
    public static String generateExperimentKey(String component, String module) {
        return component + "." + module;
    }
}
