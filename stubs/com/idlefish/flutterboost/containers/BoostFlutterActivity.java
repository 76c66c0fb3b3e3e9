// Stand-in for the outside class BoostFlutterActivity (com.idlefish.flutterboost.containers, not served): FlutterBoost; no Flutter engine is present here: the members that the app calls, with plain default answers.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import io.flutter.embedding.android.SplashScreen;

public class BoostFlutterActivity {
    public BoostFlutterActivity() {
    }

    public Object CustomAliFlutter;

    public Object FlutterManager;

    public void finish() {
    }

    public android.graphics.drawable.Drawable getDrawable(int a0) {
        return null;
    }

    public android.graphics.drawable.Drawable getDrawable(int a0, Object a1) {
        return null;
    }

    public BoostFlutterActivity getResources() {
        return this;
    }

    public <T> T getTheme() {
        return null;
    }

    protected void onCreate(Bundle a0) {
    }

    public void overridePendingTransition(int a0, int a1) {
    }

    public SplashScreen provideSplashScreen() {
        return null;
    }

    public static class BackgroundMode {
        public BackgroundMode() {
        }

        public static Object opaque;
    }

    public static class NewEngineIntentBuilder {
        public NewEngineIntentBuilder() {
        }

        public NewEngineIntentBuilder(Class a0) {
        }

        public void url(String a0) {
        }
    }
}
