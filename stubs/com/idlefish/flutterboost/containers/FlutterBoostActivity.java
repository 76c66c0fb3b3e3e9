// Stand-in for the outside class FlutterBoostActivity (com.idlefish.flutterboost.containers, not served): the members that the app calls, with plain default answers.
package com.idlefish.flutterboost.containers;

public class FlutterBoostActivity {
    public FlutterBoostActivity() {
    }
}
