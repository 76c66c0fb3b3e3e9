// Stand-in for the outside interface INativeRouter (com.idlefish.flutterboost.interfaces, not served): FlutterBoost; no Flutter engine is present here: the members that the app calls, with plain default answers.
package com.idlefish.flutterboost.interfaces;

public interface INativeRouter {

}
