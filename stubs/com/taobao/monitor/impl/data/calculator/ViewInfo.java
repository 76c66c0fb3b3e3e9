// Stand-in for the APM SDK class ViewInfo: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

public class ViewInfo {
    public Object left;
    public Object right;
    public Object top;
    public Object bottom;

    public static ViewInfo obtain(View view, View view2) {
        return null;
    }

    public void recycle() {
    }
}
