// Stand-in for the outside class BoostFlutterActivity (com.idlefish.flutterboost.containers, not served): the members that the app calls, with plain default answers.
package com.idlefish.flutterboost.containers;

public class BoostFlutterActivity {
    public BoostFlutterActivity() {
    }

    public static class BackgroundMode {
        public BackgroundMode() {
        }
    }

    public static class NewEngineIntentBuilder {
        public NewEngineIntentBuilder() {
        }
    }
}
