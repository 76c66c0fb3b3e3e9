// Stand-in for the Unicorn (Weex 2 render engine) interface io.unicorn.plugin.platform.PlatformView: a native view shown
// inside a Unicorn page; it gives its view, hears the host view and activity lifecycle, messages and attribute updates.
// The engine itself is not here.
package io.unicorn.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();

    default void onFlutterViewAttached(io.unicorn.embedding.android.FlutterView flutterView) { }

    default void onFlutterViewDetached() { }

    default void onActivityStart() { }

    default void onActivityResume() { }

    default void onActivityPause() { }

    default void onActivityStop() { }

    default void onActivityDestroy() { }

    default void onReceivedMessage(String method, org.json.JSONArray args, Object callback) { }

    default void onUpdateAttrs(java.util.HashMap<String, String> attrs) { }
}
