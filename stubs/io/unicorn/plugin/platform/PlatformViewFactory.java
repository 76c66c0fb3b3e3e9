// Stand-in for the Unicorn (Weex 2 render engine) class io.unicorn.plugin.platform.PlatformViewFactory: makes the
// platform views of one type; the base makes none (the registered class is used instead). The engine itself is not here.
package io.unicorn.plugin.platform;

import android.content.Context;
import java.util.HashMap;
import java.util.HashSet;

public class PlatformViewFactory {
    public PlatformView create(Context context, int viewId) { return null; }

    public PlatformView create(Context context, int viewId, String viewType, HashMap<String, String> attrs,
                               HashMap<String, Object> params, HashSet<String> events) {
        return null;
    }
}
