/*
 * Static helpers for trace data: the first list element under a map key, a tinct lookup with page
 * names normalized, and a JSON rendering of any object.
 */
package app.umbrella.trace;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umbrella.link.j;
import com.alibaba.fastjson.JSON;
import com.taobao.tinct.ITinctOperater;

import java.util.List;
import java.util.Map;

public final class TraceUtils {

    public static String getFirstValue(@NonNull String s, @NonNull Map map) {
        List values = (List) map.get(s);
        if (values != null && !values.isEmpty()) {
            // A null first element becomes the text "null" before the j.b check.
            String value = String.valueOf(values.get(0));
            return j.b(value) ? value : "";
        } else {
            return "";
        }
    }

    public static String getTinctInfo2(String arg) {
        if (TextUtils.isEmpty(arg)) return "";
        try {
            String lowerCase = arg.toLowerCase();
            // Checks run in order on the lowercased text, so "OrderDetail" maps to "detail";
            // unmatched args pass through unchanged, original case kept.
            if (lowerCase.contains("detail")) {
                arg = "detail";
            } else if (lowerCase.contains("order")) {
                arg = "orders";
            } else if (lowerCase.contains("mytaobao")) {
                arg = "mytaobao";
            }

            ITinctOperater operater = ITinctOperater.getInstance();
            lowerCase = operater.getTinctInfo(arg);
            return lowerCase == null ? "" : lowerCase;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String toJsonString(@Nullable Object object) {
        if (object == null) return "";
        // Strings come back unquoted, unlike JSON.toJSONString, which would quote them.
        if (object instanceof String) return object.toString();
        return JSON.toJSONString(object);
    }
}
