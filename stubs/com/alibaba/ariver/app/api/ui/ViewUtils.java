// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.ui.ViewUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    /** A MeasureSpec as a layout size: its size when exact, as big as the parent when bounded, else its content's. */
    public static int specToLayoutParam(int spec) {
        switch (View.MeasureSpec.getMode(spec)) {
            case View.MeasureSpec.EXACTLY:
                return View.MeasureSpec.getSize(spec);
            case View.MeasureSpec.AT_MOST:
                return ViewGroup.LayoutParams.MATCH_PARENT;
            default:
                return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
