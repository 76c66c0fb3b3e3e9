/*
 * One configuration entry: a formatted key, a list of accepted values, and named condition lists.
 * matchValues and matches compare a stored entry against a probe, treating the stored side's
 * strings both as literals and as regular expressions.
 */
package com.uc.webview.export.cd;

import com.pnf.dex2jar3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CDStruct {

    String key;
    ArrayList<String> value;
    Map<String, ArrayList<String>> conditions;

    public CDStruct() {
        value = new ArrayList<>(4);
        conditions = new HashMap<>();
    }

    public final void setKey(String key) {
        this.key = CDUtils.formatKey(key);
    }

    public final void setValue(String values) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        value.clear();
        value.addAll(CDUtils.splitValues(values));
    }

    public final void putCondition(String key, ArrayList<String> value) {
        conditions.put(key, value);
    }

    /**
     * Each probe value in srcArray must equal, or fully match as a regex, at least one entry of
     * dstArray. Example: dst ["1.0", "2\\..*"] accepts src ["1.0", "2.3"] but rejects ["3.0"]. An
     * empty srcArray returns false, and an invalid pattern in dstArray throws
     * PatternSyntaxException.
     */
    public static boolean matchValues(ArrayList<String> dstArray, ArrayList<String> srcArray) {
        boolean ret = false;
        for (String src : srcArray) {
            for (String dst : dstArray) {
                if (dst.equals(src) || src.matches(dst)) {
                    ret = true;
                    break;
                }
                ret = false;
            }
            if (!ret) {
                return ret;
            }
        }
        return ret;
    }

    public final boolean matches(CDStruct that) {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (key.equals(that.key) && matchValues(value, that.value)) {
            // A probe without conditions matches on key and values alone. Otherwise each probe
            // condition must find a same-named condition here whose values accept it; conditions
            // declared here but absent from the probe are ignored.
            if (that.conditions.isEmpty()) {
                return true;
            }
            boolean ret = false;
            for (Map.Entry<String, ArrayList<String>> condition : that.conditions.entrySet()) {
                for (Map.Entry<String, ArrayList<String>> value : conditions.entrySet()) {
                    if (value.getKey().equals(condition.getKey()) && matchValues(value.getValue(), condition.getValue())) {
                        ret = true;
                        break;
                    }
                    ret = false;
                }
                if (!ret) {
                    return ret;
                }
            }
            return ret;
        }
        return false;
    }

    @Override
    public final String toString() {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        return "key: " + key + " value: " + value + " conditons: " + conditions;
    }
}
