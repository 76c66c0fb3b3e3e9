package storage;

import android.content.Context;

import support.PrefsStore;

/** Stores a string setting (e.g. an expiry time from a deep link) among the app's small settings. */
public final class KeyValueStorage {
    private KeyValueStorage() {
    }

    public static void stroageKeyValue(Context context, String key, String value) {
        PrefsStore.put(context, key, value);
    }
}
