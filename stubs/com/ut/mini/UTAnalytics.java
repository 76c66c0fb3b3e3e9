// Stand-in for the UT user-tracking SDK class UTAnalytics: the entry point that holds the
// trackers and the app's tracking settings. There is no server here: trackers write their hits
// to the log, and the settings are kept so they can be asked for.
package com.ut.mini;

import android.app.Application;
import android.util.Log;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import java.util.HashMap;
import java.util.Map;

public class UTAnalytics {
    private static final String TAG = "UTAnalytics";
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker();
    private final Map<String, UTTracker> trackers = new HashMap<>();
    private final UTSceneTracker sceneTracker = new UTSceneTracker();
    private final Map<String, String> sessionProperties = new HashMap<>();
    private Application application;
    private IUTApplication appInfo;
    private IUTRequestAuthentication requestAuthentication;
    private boolean debug;
    private boolean autoPageTrack = true;
    private boolean crashHandler = true;
    private String userNick;
    private String userId;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    public synchronized UTTracker getTracker(String trackId) {
        UTTracker tracker = trackers.get(trackId);
        if (tracker == null) {
            tracker = new UTTracker(trackId);
            trackers.put(trackId, tracker);
        }
        return tracker;
    }

    public UTSceneTracker getUTSceneTracker() {
        return sceneTracker;
    }

    public synchronized boolean isInit() {
        return application != null;
    }

    public synchronized void setAppApplicationInstance(Application app) {
        application = app;
    }

    public synchronized void setAppApplicationInstance(Application app, IUTApplication info) {
        application = app;
        appInfo = info;
        if (info != null) {
            debug = info.isUTLogEnable();
            crashHandler = !info.isUTCrashHandlerDisable();
            if (info.getUTRequestAuthInstance() != null) {
                requestAuthentication = info.getUTRequestAuthInstance();
            }
        }
    }

    public synchronized void setContext(Application app) {
        application = app;
    }

    public synchronized void setRequestAuthentication(IUTRequestAuthentication authentication) {
        requestAuthentication = authentication;
    }

    public synchronized void turnOnDebug() {
        debug = true;
    }

    public synchronized boolean isDebug() {
        return debug;
    }

    public synchronized void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }

    public synchronized void turnOffCrashHandler() {
        crashHandler = false;
    }

    // Hits are written to the log as they are sent; nothing waits to be dispatched.
    public void dispatchLocalHits() {
    }

    public synchronized void updateUserAccount(String nick, String id) {
        updateUserAccount(nick, id, null);
    }

    public synchronized void updateUserAccount(String nick, String id, String openId) {
        userNick = nick;
        userId = id;
        Log.d(TAG, "user account " + nick + "/" + id);
    }

    public synchronized void updateSessionProperties(Map<String, String> properties) {
        if (properties != null) {
            sessionProperties.putAll(properties);
        }
    }

    public synchronized Map<String, String> getSessionProperties() {
        return new HashMap<>(sessionProperties);
    }
}
