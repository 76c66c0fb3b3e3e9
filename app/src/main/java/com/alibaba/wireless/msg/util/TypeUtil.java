/*
 * Checks whether an id appears in a comma-separated list string by comparing each trimmed entry
 * exactly. Both methods defer to the ISurgeon hook when it supports their key.
 */
package com.alibaba.wireless.msg.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TypeUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 判断dataId是否配置在type中
     */
    public static final boolean isContainType(String dataId, String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{dataId, type})).booleanValue();
        }

        // A null list contains nothing; dataId itself must be non-null because equals is called on
        // it. E.g. list "a, b ,c" with dataId "b" matches once " b " is trimmed.
        if (type == null) {
            return false;
        }
        String[] types = split(type);
        for (String t : types) {
            if (dataId.equals(t.trim())) {
                return true;
            }
        }
        return false;
    }

    public static final String[] split(String cvs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String[]) surgeon.surgeon$dispatch("1", new Object[]{cvs});
        }

        if (cvs == null) {
            return null;
        }
        // String.split drops trailing empty entries, so "a,b," yields two items, while an empty
        // string yields one empty item.
        return cvs.split(",");
    }

}
