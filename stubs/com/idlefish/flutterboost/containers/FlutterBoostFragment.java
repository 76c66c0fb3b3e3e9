// Stand-in for the outside class FlutterBoostFragment (com.idlefish.flutterboost.containers, not served): the members that the app calls, with plain default answers.
package com.idlefish.flutterboost.containers;

public class FlutterBoostFragment {
    public FlutterBoostFragment() {
    }
}
