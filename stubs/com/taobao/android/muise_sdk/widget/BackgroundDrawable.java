// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.widget.BackgroundDrawable. The engine itself is not here.
package com.taobao.android.muise_sdk.widget;

public class BackgroundDrawable {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public BackgroundDrawable() {
    }
    public BackgroundDrawable(int p0) {
        this.args = new Object[] {p0};
    }
}
