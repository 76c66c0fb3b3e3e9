// Stand-in for the outside class FlutterBoostFragment (com.idlefish.flutterboost.containers, not served): FlutterBoost; no Flutter engine is present here: the members that the app calls, with plain default answers.
package com.idlefish.flutterboost.containers;

import android.content.Context;

public class FlutterBoostFragment {
    public FlutterBoostFragment() {
    }

    public Object FlutterManager;

    public java.util.Map getUrlParams() {
        return null;
    }

    public void onAttach(Context a0) {
    }

    public void onResume() {
    }

    public void setUserVisibleHint(boolean a0) {
    }

    public static class CachedEngineFragmentBuilder {
        public CachedEngineFragmentBuilder() {
        }

        public CachedEngineFragmentBuilder(Class a0) {
        }

        public void url(String a0) {
        }
    }
}
