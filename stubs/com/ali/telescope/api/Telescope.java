// Stand-in for the telescope performance SDK class Telescope: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.api;

import android.app.Application;
import android.util.Log;

public class Telescope {
    public static void start(TelescopeConfig telescopeConfig) {
        Log.d("Telescope", "start: " + String.valueOf(telescopeConfig));
    }

    // The settings of one start, set one after another (each setter returns the config).
    public static class TelescopeConfig {
        public Application application;
        public int logLevel;
        public boolean strictMode;
        public String appKey;
        public String appVersion;
        public String utdid;
        public String packageName;
        public Object nameConverter;
        public String channel;

        public TelescopeConfig application(Application application) {
            this.application = application;
            return this;
        }

        public TelescopeConfig logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public TelescopeConfig strictMode(boolean strictMode) {
            this.strictMode = strictMode;
            return this;
        }

        public TelescopeConfig appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public TelescopeConfig appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public TelescopeConfig utdid(String utdid) {
            this.utdid = utdid;
            return this;
        }

        public TelescopeConfig packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public TelescopeConfig nameConverter(Object nameConverter) {
            this.nameConverter = nameConverter;
            return this;
        }

        public TelescopeConfig channel(String channel) {
            this.channel = channel;
            return this;
        }
    }
}
