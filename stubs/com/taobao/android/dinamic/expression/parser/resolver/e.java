// Stand-in for the Dinamic (first-generation template) SDK class com.taobao.android.dinamic.expression.parser.resolver.e: the value resolver that reads one step of a data path.
package com.taobao.android.dinamic.expression.parser.resolver;

import java.util.List;
import java.util.Map;

public class e {
    /**
     * One path step: a map gives the value under key, a list gives the element at the index the
     * key spells; anything else, a bad index or a null source gives null.
     */
    public static Object a(Object source, String key) {
        if (source == null || key == null) {
            return null;
        }
        if (source instanceof Map) {
            return ((Map) source).get(key);
        }
        if (source instanceof List) {
            List list = (List) source;
            int index;
            try {
                index = Integer.parseInt(key);
            } catch (NumberFormatException ex) {
                return null;
            }
            return index >= 0 && index < list.size() ? list.get(index) : null;
        }
        return null;
    }
}
