// Stand-in for the UT user-tracking SDK class UTMCStatConfig: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.base;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class UTMCStatConfig {
    private static final UTMCStatConfig INSTANCE = new UTMCStatConfig();

    public static UTMCStatConfig getInstance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public String getAppkey() {
        Object v = values.get("appkey");
        return v instanceof String ? (String) v : null;
    }

    public Context getContext() {
        Object v = values.get("context");
        return v instanceof Context ? (Context) v : null;
    }

    public String getLongLoginUsernick() {
        Object v = values.get("longLoginUsernick");
        return v instanceof String ? (String) v : null;
    }

    public String getLongLoingUserid() {
        Object v = values.get("longLoingUserid");
        return v instanceof String ? (String) v : null;
    }
}
