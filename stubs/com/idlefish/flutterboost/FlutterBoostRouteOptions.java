// Stand-in for the outside class FlutterBoostRouteOptions (com.idlefish.flutterboost, not served): the members that the app calls, with plain default answers.
package com.idlefish.flutterboost;

public class FlutterBoostRouteOptions {
    public FlutterBoostRouteOptions() {
    }

    public static class Builder {
        public Builder() {
        }

        public <T> T pageName(String a0) {
            return null;
        }
    }
}
