package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The key-value storage of one group: a private preferences file named "rv_local_storage_" +
 * group, the same file the uniapi storage uses for that group.
 */
public class LocalStorage {

    /** Null without a context. */
    public SharedPreferences getLocalStorage(Context context, String group) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("rv_local_storage_" + group, Context.MODE_PRIVATE);
    }
}
