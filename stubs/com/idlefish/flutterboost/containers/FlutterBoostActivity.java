// Stand-in for the outside class FlutterBoostActivity (com.idlefish.flutterboost.containers, not served): FlutterBoost; no Flutter engine is present here: the members that the app calls, with plain default answers.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;

public class FlutterBoostActivity {
    public FlutterBoostActivity() {
    }

    public void finish() {
    }

    public java.util.Map getUrlParams() {
        return null;
    }

    protected void onCreate(Bundle a0) {
    }

    protected void onDestroy() {
    }

    public void onResume() {
    }

    public void overridePendingTransition(int a0, int a1) {
    }
}
