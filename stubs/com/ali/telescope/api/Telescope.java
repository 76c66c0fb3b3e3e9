// Stand-in for the telescope performance SDK class Telescope: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.api;

import android.app.Application;
import android.util.Log;

public class Telescope {
    public static void start(TelescopeConfig telescopeConfig) {
        Log.d("Telescope", "start: " + String.valueOf(telescopeConfig));
    }

    public static class TelescopeConfig {
        public Object appVersion;

        public Object application(Application application) {
            return null;
        }

        public void utdid(String value) {
            Log.d("TelescopeConfig", "utdid: " + String.valueOf(value));
        }
    }
}
