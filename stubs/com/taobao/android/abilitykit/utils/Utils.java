// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.utils.Utils: puts the entries of a JSON object
// into a bundle (strings, numbers and booleans as themselves, other values as their JSON text).
package com.taobao.android.abilitykit.utils;

import android.os.Bundle;
import java.util.Map;

public class Utils {
    public static Bundle addJson2Bundle(Bundle bundle, Map<String, Object> json) {
        Bundle out = bundle != null ? bundle : new Bundle();
        if (json == null) return out;
        for (Map.Entry<String, Object> e : json.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) out.putString(e.getKey(), (String) v);
            else if (v instanceof Integer) out.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) out.putLong(e.getKey(), (Long) v);
            else if (v instanceof Double) out.putDouble(e.getKey(), (Double) v);
            else if (v instanceof Float) out.putFloat(e.getKey(), (Float) v);
            else if (v instanceof Boolean) out.putBoolean(e.getKey(), (Boolean) v);
            else if (v != null) out.putString(e.getKey(), com.alibaba.fastjson.JSON.toJSONString(v));
        }
        return out;
    }
}
