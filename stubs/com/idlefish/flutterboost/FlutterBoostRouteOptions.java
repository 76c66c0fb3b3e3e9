// Stand-in for the outside class FlutterBoostRouteOptions (com.idlefish.flutterboost, not served): FlutterBoost; no Flutter engine is present here: the members that the app calls, with plain default answers.
package com.idlefish.flutterboost;

import java.util.Map;

/** The page to open: its name, arguments, request code and opacity, as the Builder sets them. */
public class FlutterBoostRouteOptions {
    private String pageName;
    private Map<String, Object> arguments;
    private int requestCode;
    private boolean opaque = true;

    public FlutterBoostRouteOptions() {
    }

    public String pageName() {
        return pageName;
    }

    public Map<String, Object> arguments() {
        return arguments;
    }

    public int requestCode() {
        return requestCode;
    }

    public boolean opaque() {
        return opaque;
    }

    public static class Builder {
        private final FlutterBoostRouteOptions options = new FlutterBoostRouteOptions();

        public Builder() {
        }

        public Builder pageName(String pageName) {
            options.pageName = pageName;
            return this;
        }

        public Builder arguments(Map<String, Object> arguments) {
            options.arguments = arguments;
            return this;
        }

        public Builder requestCode(int requestCode) {
            options.requestCode = requestCode;
            return this;
        }

        public Builder opaque(boolean opaque) {
            options.opaque = opaque;
            return this;
        }

        public FlutterBoostRouteOptions build() {
            return options;
        }
    }
}
