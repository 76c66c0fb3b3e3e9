package app.beltelio;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import app.landanor.util.CanaryUtils;

/**
 * Where the ANR canary saves a pending biz error before it is sent: one file per key in a folder
 * beside the canary's dumps in the external cache.
 */
public final class BizErrorFiles {
    private BizErrorFiles() {
    }

    /**
     * Returns "" when the key is empty or the canary has no context yet (init has not run), so
     * nothing is written.
     */
    public static String getErrorFilePath(String key) {
        Context context = CanaryUtils.appContext;
        if (TextUtils.isEmpty(key) || context == null) {
            return "";
        }
        File dir = context.getExternalCacheDir();
        return dir + File.separator + "landaNor" + File.separator + "bizError" + File.separator + key + ".txt";
    }
}
