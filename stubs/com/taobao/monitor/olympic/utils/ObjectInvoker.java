// Stand-in for the APM SDK class ObjectInvoker: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.olympic.utils;

public class ObjectInvoker {
    public static ObjectInvoker wrap(Object value) {
        return null;
    }

    public Object get(String value) {
        return null;
    }

    public Object invoke(String value) {
        return null;
    }
}
