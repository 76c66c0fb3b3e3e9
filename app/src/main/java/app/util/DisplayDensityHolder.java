package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Reads stored JSON text (the cached index of page manifest headers) back into an object. */
public final class DisplayDensityHolder {
    private DisplayDensityHolder() {
    }

    /** The object the text holds; null for empty text, text that is not JSON, or a non-object. */
    public static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
