// Stand-in for the APM SDK class Value: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.procedure;

public class Value {
    public Object properties() {
        return null;
    }

    public Object stages() {
        return null;
    }

    public Object topic() {
        return null;
    }
}
