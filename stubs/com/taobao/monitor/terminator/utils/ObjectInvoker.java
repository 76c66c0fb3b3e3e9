// Stand-in for the APM SDK class ObjectInvoker: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.terminator.utils;

import android.view.Window;

public class ObjectInvoker {
    public static Object wrap(Class<?> arg) {
        return null;
    }

    public static ObjectInvoker wrap(Object value) {
        return null;
    }

    public ObjectInvoker get(String value) {
        return this;
    }

    public Window toObject() {
        return null;
    }
}
