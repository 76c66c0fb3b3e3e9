// Stand-in for the outside class FlutterBoostRouteOptions (com.idlefish.flutterboost, not served): FlutterBoost; no Flutter engine is present here: the members that the app calls, with plain default answers.
package com.idlefish.flutterboost;

public class FlutterBoostRouteOptions {
    public FlutterBoostRouteOptions() {
    }

    public static class Builder {
        public Builder() {
        }

        public void pageName(String a0) {
        }
    }
}
