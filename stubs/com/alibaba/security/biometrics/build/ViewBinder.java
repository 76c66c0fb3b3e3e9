// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ViewBinder: finds a view of a
// widget by its id, as the type asked for (null when there is none or it is of another type).
package com.alibaba.security.biometrics.build;

import android.view.View;

public class ViewBinder {

    public static <T extends View> T findView(View parent, int id, Class<T> type) {
        View view = parent == null ? null : parent.findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** The page's window: kept on while it shows, full screen when asked. */
    public static void configureWindow(android.view.Window window, boolean fullScreen) {
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (fullScreen) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
