// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ViewBinder: finds a view of a
// widget by its id, as the type asked for (null when there is none or it is of another type).
package com.alibaba.security.biometrics.build;

import android.view.View;

public class ViewBinder {

    public static <T extends View> T findView(View parent, int id, Class<T> type) {
        View view = parent == null ? null : parent.findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }
}
