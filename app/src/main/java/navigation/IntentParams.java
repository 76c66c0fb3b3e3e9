package navigation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads a page parameter from the intent that opened it: the string extra of that name, else the
 * query parameter of the intent's url.
 */
public final class IntentParams {
    private IntentParams() {
    }

    public static String getString(Intent intent, String name) {
        if (intent == null || name == null) {
            return null;
        }
        String value = intent.getStringExtra(name);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            return data.getQueryParameter(name);
        }
        return value;
    }

    public static String getKeywords(Intent intent) {
        return getString(intent, "keywords");
    }
}
