// Stand-in for the outside class FlutterBoost (com.idlefish.flutterboost, not served): FlutterBoost; no Flutter engine is present here: the members that the app calls, with plain default answers.
package com.idlefish.flutterboost;

public class FlutterBoost {
    public FlutterBoost() {
    }

    private static FlutterBoost sharedInstance;

    public static FlutterBoost instance() {
        synchronized (FlutterBoost.class) {
            if (sharedInstance == null) {
                sharedInstance = new FlutterBoost();
            }
            return sharedInstance;
        }
    }

    public void open(FlutterBoostRouteOptions a0) {
    }
}
