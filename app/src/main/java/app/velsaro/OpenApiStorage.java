/*
 * Stores strings in the private preference file openapi_file_pri under keys prefixed with openApi.
 * Each value goes through b_2.b on write and b_2.d on read, both with b_2.a() as the first
 * argument. All three methods are static and synchronized on the class, so reads, writes and
 * clears never interleave within one process.
 */
package app.velsaro;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.LogHelper;

import com.alibaba.android.split.core.internal.b_2;

public final class OpenApiStorage {
    public static synchronized String getOpenApiValue(Context context, String key) {
        String storeKey = "openApi" + key;
        String str = context.getSharedPreferences("openapi_file_pri", Context.MODE_PRIVATE).getString(storeKey, "");
        // A missing key or a blank result from b_2.d both come back as an empty string.
        if (LogHelper.isBlank(str)) {
            return "";
        } else {
            String v = b_2.d(b_2.a(), str);
            return LogHelper.isBlank(v) ? "" : v;
        }
    }

    public static synchronized void clearOpenApiStore(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("openapi_file_pri", Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.clear();
            editor.commit();
        }

    }

    public static synchronized void putOpenApiValue(Context context, String key, String value) {
        // Any Throwable during the write is swallowed, so a failed store gives no sign to the
        // caller.
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("openapi_file_pri", Context.MODE_PRIVATE).edit();
            if (editor != null) {
                String storeKey = "openApi" + key;
                String enValue = b_2.b(b_2.a(), value);
                editor.putString(storeKey, enValue);
                editor.commit();
            }
        } catch (Throwable e) {
        }

    }
}
