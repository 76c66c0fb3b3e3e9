/*
 * Reads the JSON text from the intent extra "wvInitData" and parses it into a JSONObject.
 */
package app.misc2;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public final class InitDataHelper {
    @Nullable
    public static JSONObject getInitData(@Nullable Intent intent) {
        JSONObject jsonObject = null;

        if (intent == null) {
            Log.w("WVInitDataHelper", "getInitData: intent is null");
            return null;
        }

        String initDataString = intent.getStringExtra("wvInitData");

        // Returns null for a null intent, a missing or empty extra, or text that fastjson cannot
        // parse; parse errors are logged, not thrown.
        if (!TextUtils.isEmpty(initDataString)) {
            try {
                jsonObject = JSON.parseObject(initDataString);
            } catch (JSONException e) {
                Log.e("WVInitDataHelper", "getInitData error", e);
            }
        }

        return jsonObject;
    }
}
