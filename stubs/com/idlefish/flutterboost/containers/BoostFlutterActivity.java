// Stand-in for the outside class BoostFlutterActivity (com.idlefish.flutterboost.containers, not served): FlutterBoost; no Flutter engine is present here: the members that the app calls.
// An Activity that would host a Flutter page; with no Flutter engine it shows nothing of its own. Its intent builder
// makes the Intent that opens such an activity with the page's url, parameters and background mode as extras.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.android.SplashScreen;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BoostFlutterActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PARAMS = "params";
    private static final String EXTRA_BACKGROUND_MODE = "background_mode";

    public BoostFlutterActivity() {
    }

    /** The splash shown while the Flutter page starts; none by default. */
    public SplashScreen provideSplashScreen() {
        return null;
    }

    public enum BackgroundMode {
        opaque,
        transparent
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends Activity> activityClass;
        private String url = "";
        private Map<String, ?> params = new HashMap<String, Object>();
        private BackgroundMode backgroundMode = BackgroundMode.opaque;

        public NewEngineIntentBuilder(Class<? extends Activity> activityType) {
            activityClass = activityType;
        }

        public NewEngineIntentBuilder url(String pageUrl) {
            url = pageUrl;
            return this;
        }

        public NewEngineIntentBuilder params(Map<String, ?> paramMap) {
            params = paramMap;
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(BackgroundMode a0) {
            backgroundMode = a0;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name());
            if (params != null) {
                intent.putExtra(EXTRA_PARAMS, params instanceof Serializable ? (Serializable) params : new HashMap<String, Object>(params));
            }
            return intent;
        }
    }
}
