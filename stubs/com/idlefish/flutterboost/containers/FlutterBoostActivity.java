// Stand-in for the outside class FlutterBoostActivity (com.idlefish.flutterboost.containers, not served): FlutterBoost; no Flutter engine is present here: the members that the app calls, with plain default answers.
// Like the real one it is an Activity (the Flutter page's container); each instance has its own unique id.
package com.idlefish.flutterboost.containers;

import android.app.Activity;

import java.util.UUID;

public class FlutterBoostActivity extends Activity {
    private final String uniqueId = UUID.randomUUID().toString();

    public FlutterBoostActivity() {
    }

    public java.util.Map getUrlParams() {
        return null;
    }

    /** The id that tells this container apart from the others. */
    public String getUniqueId() {
        return uniqueId;
    }
}
