/*
 * Returns the app's private SharedPreferences file with the given name, using ACPrefUtils for a
 * null or empty name. Returns null when CanaryUtils.init has not set the context or when the
 * lookup throws.
 */
package app.landanor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;

public final class PrefUtils {
    @Nullable
    public static SharedPreferences getSharedPreferences(@Nullable String spName) {
        final Context appContext = CanaryUtils.appContext;
        if (appContext != null) {
            if (TextUtils.isEmpty(spName)) {
                spName = "ACPrefUtils";
            }
            try {
                return appContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
            } catch (Throwable e) {
                ACLog.c(e.getLocalizedMessage(), e);
            }
        }
        return null;
    }
}
