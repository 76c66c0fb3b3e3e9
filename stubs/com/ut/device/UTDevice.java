// Stand-in for the UT user-tracking SDK class UTDevice: the device id used in tracking records.
// The id is made once on this device (a random UUID) and kept in the app's preferences.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class UTDevice {
    private static final String PREFS = "ut_device";
    private static final String KEY = "utdid";
    private static volatile String utdid;
    private static volatile int collectDelayTime;

    public static String getUtdid(Context context) {
        if (utdid == null && context != null) {
            synchronized (UTDevice.class) {
                if (utdid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                    String id = prefs.getString(KEY, null);
                    if (id == null) {
                        id = UUID.randomUUID().toString().replace("-", "");
                        prefs.edit().putString(KEY, id).apply();
                    }
                    utdid = id;
                }
            }
        }
        return utdid;
    }

    public static void setCollectDelayTime(int delayMillis) {
        collectDelayTime = delayMillis;
    }
}
