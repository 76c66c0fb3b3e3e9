// Stand-in for the outside interface INativeRouter (com.idlefish.flutterboost.interfaces, not served): FlutterBoost; no Flutter engine is present here: the members that the app calls, with plain default answers.
package com.idlefish.flutterboost.interfaces;

public interface INativeRouter {
    /** Opens the native page or container for a url that a Flutter page asked for. */
    void openContainer(android.content.Context context, String url, java.util.Map<String, Object> urlParams, int requestCode, java.util.Map<String, Object> exts);
}
