// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.widget.richtext.span.MUSCustomStyleSpan. The engine itself is not here.
package com.taobao.android.muise_sdk.widget.richtext.span;

public class MUSCustomStyleSpan {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public MUSCustomStyleSpan() {
    }
    public MUSCustomStyleSpan(int p0, int p1, String p2) {
        this.args = new Object[] {p0, p1, p2};
    }
}
