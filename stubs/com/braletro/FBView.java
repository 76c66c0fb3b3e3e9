// Stand-in for the outside class FBView (com.braletro, not served): the members that the app calls, with plain default answers.
package com.braletro;

public class FBView {
    public FBView() {
    }

    public void c(String a0) {
    }

    public boolean isDestroyed() {
        return false;
    }

    // Calls back into the template engine for a plugin node; no engine is here.
    public static void nativePlatformInvokeCallback(long node, String name, String data) {
    }

    public static void nativePlatformOnMoreClick(Object a0) {
    }
}
