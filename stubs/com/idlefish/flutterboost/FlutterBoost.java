// Stand-in for the outside class FlutterBoost (com.idlefish.flutterboost, not served): the members that the app calls, with plain default answers.
package com.idlefish.flutterboost;

public class FlutterBoost {
    public FlutterBoost() {
    }

    public static FlutterBoost instance() {
        return new FlutterBoost();
    }

    public void open(FlutterBoostRouteOptions a0) {
    }
}
