/*
 * Null-safe object-to-string conversion; each method first asks InstrumentAPI.support whether its
 * key is routed to $surgeonFlag, and if so returns that dispatch result instead.
 */
package com.alibaba.wireless.nav.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ObjectUtils {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public static String toString(Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{obj});
        }
        return obj == null ? "" : obj.toString();
    }

    public static String toString(Object obj, String defaultStr) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{obj, defaultStr});
        }
        // defaultStr is returned unchanged, so null input with a null default yields null.
        return obj != null ? obj.toString() : defaultStr;
    }
}
