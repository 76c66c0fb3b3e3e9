// Stand-in for the class com.taobao.android.pissarro.external.AspectRatio of the Pissarro image picker SDK (com.taobao.android.pissarro): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.pissarro.external;

public class AspectRatio {

    public AspectRatio() {
    }

    public AspectRatio(int p0, int p1) {

    }
}
