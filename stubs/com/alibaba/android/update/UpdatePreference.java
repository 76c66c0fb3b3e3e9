// Stand-in for the app-update SDK class UpdatePreference: the update's saved state
// (SharedPreferences "update_preference").
package com.alibaba.android.update;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePreference {

    private static volatile UpdatePreference instance;

    private final SharedPreferences preferences;

    private UpdatePreference(Context context) {
        preferences = context.getSharedPreferences("update_preference", Context.MODE_PRIVATE);
    }

    public static UpdatePreference getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdatePreference.class) {
                if (instance == null) {
                    instance = new UpdatePreference(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }
}
