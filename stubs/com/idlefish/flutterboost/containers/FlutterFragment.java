// Stand-in for the outside class FlutterFragment (com.idlefish.flutterboost.containers, not served): FlutterBoost; no Flutter engine is present here: the members that the app calls, with plain default answers.
package com.idlefish.flutterboost.containers;

public class FlutterFragment {
    public FlutterFragment() {
    }

    public static class NewEngineFragmentBuilder {
        public NewEngineFragmentBuilder() {
        }

        public NewEngineFragmentBuilder(Class a0) {
        }

        public <T> T build() {
            return null;
        }

        public NewEngineFragmentBuilder params(Object a0) {
            return this;
        }

        public NewEngineFragmentBuilder url(String a0) {
            return this;
        }
    }
}
