package com.alibaba.wireless.dynamic.protocol;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attributes (such as "src" or "value") of a template node, by name. A value written as "$key" is bound to the data: it is
 * kept in {@link #mBindingMap} (name to data key "key") and replaced by the data's value when the
 * data is applied; any other value is used as it is.
 */
public class AttrModel extends HashMap<String, Object> {

    /** Name to data key of each bound value; null while nothing is bound. */
    public Map<String, String> mBindingMap;

    @Override
    public Object put(String key, Object value) {
        if (value instanceof String && (mBindingMap == null || !mBindingMap.containsKey(key))) {
            String text = (String) value;
            if (text.length() > 1 && text.startsWith("$")) {
                if (mBindingMap == null) {
                    mBindingMap = new LinkedHashMap<String, String>();
                }
                mBindingMap.put(key, text.substring(1));
            }
        }
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ?> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<? extends String, ?> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }
}
