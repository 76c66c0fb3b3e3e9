// Stand-in for the outside class AliImageOptions (com.taobao.android, not served): the members that the app calls, with plain default answers.
package com.taobao.android;

public class AliImageOptions {
    public AliImageOptions() {
    }

    public void addLoaderExtra(String a0, String a1) {
    }

    private Object openTraceContext;

    /** The trace that the picture request is followed under. */
    public void setOpenTraceContext(Object openTraceContext) {
        this.openTraceContext = openTraceContext;
    }
}
