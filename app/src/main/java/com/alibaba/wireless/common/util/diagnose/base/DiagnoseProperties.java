/*
 * A Properties that ignores null keys or values by returning null instead of throwing, and that
 * prints and swallows any exception from the underlying put.
 */
package com.alibaba.wireless.common.util.diagnose.base;

import java.util.Properties;

public class DiagnoseProperties extends Properties {

    @Override
    public synchronized Object put(Object key, Object value) {
        if (key == null || value == null) {
            return null;
        }
        Object res = null;
        try {
            res = super.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
