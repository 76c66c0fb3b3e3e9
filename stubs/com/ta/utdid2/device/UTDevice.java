// Stand-in for the UTDID device-id SDK class com.ta.utdid2.device.UTDevice (not served): the
// device's id for statistics. Made once here (a random UUID, kept in SharedPreferences
// "utdid_stand_in") and answered the same from then on.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public final class UTDevice {
    private static final String PREFS = "utdid_stand_in";
    private static final String KEY = "utdid";
    private static String cached;

    private UTDevice() {
    }

    public static synchronized String getUtdid(Context context) {
        if (cached != null) {
            return cached;
        }
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        cached = id;
        return id;
    }
}
